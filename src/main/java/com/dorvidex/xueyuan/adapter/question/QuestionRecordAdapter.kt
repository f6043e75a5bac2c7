/*
 * Binds one answer-record row: the title comes from bt, a summary line is built from z_ts, zf and
 * df, and add_sj is shown as given. Taps go through setOnDoubleClickListener to the base adapter's
 * onItemClick, with the bean and its position.
 */
package com.dorvidex.xueyuan.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionRecordBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 答题记录
 */
class QuestionRecordAdapter(val context: Context, list: MutableList<QuestionRecordBean.ListBean>) :
    BaseRecyAdapter<QuestionRecordBean.ListBean>(list) {
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_record, p0, false))
    }

    override fun onBindView(itemView: View, bean: QuestionRecordBean.ListBean, position: Int) {
        itemView.findViewById<TextView>(R.id.Item_QuestionRecord_Title).text = bean.bt
        // The three parts are separated by two tab characters each. With z_ts 10, zf 100 and df 80
        // the line reads 总计：10, then 满分：100, then 本次得分：80.
        itemView.findViewById<TextView>(R.id.Item_QuestionRecord_Message).text = "总计：${bean.z_ts}" + "\t\t满分：${bean.zf}" + "\t\t本次得分：${bean.df}"
        itemView.findViewById<TextView>(R.id.Item_QuestionRecord_Time).text = bean.add_sj
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

}
