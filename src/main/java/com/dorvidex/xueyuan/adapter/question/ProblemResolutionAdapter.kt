/*
 * Binds a grid of question-number cells for reviewing answers. Each cell shows mIndex plus its
 * position. Its background depends on two things: whether it is the current question (isSelected),
 * and its result in dct, which is empty for unanswered, "对" for correct and "错" for wrong.
 * updateList replaces the data and the starting number together. A tap hands the shown number
 * text, the bean and the position to the listener registered through setItemClickListener.
 */
package com.dorvidex.xueyuan.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionNumBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder

/**
 * 问题解析列表
 */
class ProblemResolutionAdapter(val context: Context, list: MutableList<QuestionNumBean>) : BaseRecyAdapter<QuestionNumBean>(list) {
    /**
     * This is the number shown at position 0, and it must be non-null whenever rows are bound,
     * because onBindView unwraps it with !!.
     */
    var mIndex: Int? = 0;
    var onListener: OnItemClickListener<QuestionNumBean>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_num, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionNumBean, position: Int) {
        //题号
        itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text = (mIndex!! + position).toString()
        // The current question draws from its own set of three drawables and other questions from
        // a different set; every branch sets white text.
        if (bean.isSelected) {  //当前题
            // A dct value other than empty, "对" or "错" matches no branch, so a recycled cell keeps
            // whatever background it had before.
            if (bean.dct.isNullOrEmpty()) {  //未做
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_gray_line_bg)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            } else if (bean.dct == "对") {   //对
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_2595e4_box)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            } else if (bean.dct == "错") {   //错
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_red_padding_line)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            }
        } else {     //非当前题
            if (bean.dct.isNullOrEmpty()) {  //未做
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_gray)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            } else if (bean.dct == "对") {   //对
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_blue)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            } else if (bean.dct == "错") {   //错
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_red)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            }
        }
        itemView.findViewById<LinearLayout>(R.id.Item_Question_Num).setOnClickListener {
            if (onListener != null) {
                // This passes the displayed text rather than recomputing it, so the number
                // reflects the mIndex that was in effect at the last bind.
                onListener?.click(itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text.toString(), bean, position)
            }
        }
    }

    /**
     * 更新列表及起始题号
     */
    fun updateList(index: Int?, list: MutableList<QuestionNumBean>) {
        // The new start number is stored after the list is handed to the base class, and cells
        // show it when they are next bound.
        super.updateList(list);
        this.mIndex = index
    }

    /**
     * 点击事件
     */
    fun setItemClickListener(onItemClick: OnItemClickListener<QuestionNumBean>) {
        this.onListener = onItemClick;
    }

    /**
     * Compared with the bean and position that the inherited onItemClick receives in the other
     * adapters, click also gets the cell's number text.
     */
    interface OnItemClickListener<T> {
        fun click(text: String, bean: T, position: Int)
    }
}
