/*
 * Binds rows of the exam list: name, question count, score, a star image for difficulty, an
 * optional correct rate, and a start button whose label and color follow the answer state. Each
 * bind sets these from the bean. The title color is reset first, so a grey title from a recycled
 * row does not carry over. The start button's listener, installed with setOnDoubleClickListener,
 * forwards the bean and position to the inherited onItemClick.
 */
package com.dorvidex.xueyuan.adapter.question

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionListBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi

/**
 * 考试列表
 */
class QuestionAdapter(val context: Context, list: MutableList<QuestionListBean.ListBean>) : BaseRecyAdapter<QuestionListBean.ListBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_list, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionListBean.ListBean, position: Int) {
        itemView.findViewById<TextView>(R.id.Item_Question_Title).text = bean.sj_name
        // The count and the score are inserted into format strings taken from resources, so the
        // wording lives in the string resources rather than in code.
        itemView.findViewById<TextView>(R.id.Item_Question_Num).text = String.format(context.getString(R.string.text_list_num), bean.num)
        itemView.findViewById<TextView>(R.id.Item_Question_Sum).text = String.format(context.getString(R.string.text_list_sum), bean.fz)
        //难度等级
        if (bean.sjnd == 2) {
            itemView.findViewById<ImageView>(R.id.Item_Question_level_Img).setImageResource(R.mipmap.level_star_two)
        } else if (bean.sjnd == 3) {
            itemView.findViewById<ImageView>(R.id.Item_Question_level_Img).setImageResource(R.mipmap.level_star_three)
        } else if (bean.sjnd == 4) {
            itemView.findViewById<ImageView>(R.id.Item_Question_level_Img).setImageResource(R.mipmap.level_star_four)
        } else if (bean.sjnd == 5) {
            itemView.findViewById<ImageView>(R.id.Item_Question_level_Img).setImageResource(R.mipmap.level_star_five)
        } else {
            itemView.findViewById<ImageView>(R.id.Item_Question_level_Img).setImageResource(R.mipmap.level_star_one)
        }
        //正确率
        if (TextUtils.isEmpty(bean.zql)) {
            itemView.findViewById<TextView>(R.id.Item_Question_Rate).gone()
        } else {
            itemView.findViewById<TextView>(R.id.Item_Question_Rate).visi()
            // The percent sign is appended after formatting, so zql "85" yields the formatted rate
            // text followed by "%".
            itemView.findViewById<TextView>(R.id.Item_Question_Rate).text = String.format(context.getString(R.string.text_list_rate), bean.zql) + "%"
        }
        //答题状态
        itemView.findViewById<TextView>(R.id.Item_Question_Title).setTextColor(UIUtils.getColor(R.color.color_333333))
        // utzt null or "" means not answered, "1" means answered but not submitted, and "0" or "2"
        // means submitted; any other value changes neither the button's text nor its color.
        if (TextUtils.isEmpty(bean.utzt)) {              //未作答
            itemView.findViewById<Button>(R.id.Item_Question_Start).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            itemView.findViewById<Button>(R.id.Item_Question_Start).text = UIUtils.getString(R.string.text_question_start)
        } else if (TextUtils.equals("1", bean.utzt)) {   //做过，未提交
            // Only this branch greys the title; its normal color is set before the branches.
            itemView.findViewById<TextView>(R.id.Item_Question_Title).setTextColor(UIUtils.getColor(R.color.black_999999))
            itemView.findViewById<Button>(R.id.Item_Question_Start).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            itemView.findViewById<Button>(R.id.Item_Question_Start).text = UIUtils.getString(R.string.text_question_restart)
        } else if (TextUtils.equals("0", bean.utzt) || TextUtils.equals("2", bean.utzt)) {         //已提交
            // Only this state uses the grey button color; the other two states set blue
            // explicitly, since a recycled button may still carry grey.
            itemView.findViewById<Button>(R.id.Item_Question_Start).text = UIUtils.getString(R.string.text_question_subon)
            itemView.findViewById<Button>(R.id.Item_Question_Start).setTextColor(UIUtils.getColor(R.color.gray_666666))
        }
        itemView.findViewById<Button>(R.id.Item_Question_Start).setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}
