/*
 * Shows each collected question paper as a row of item_my_collect_question_pages, with its name
 * and a line of collected count plus zxsj. Taps go to the onItemClick callbacks by area: click for
 * the whole row, other for the Go text and third for the delete icon. The list is held by
 * BaseRecyAdapter, and the context is only used to inflate rows.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionPagesQuestionBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 收藏試卷
 * */
class MyQuestionPagesCollectAdapter(
        val context: Context,
        list: MutableList<QuestionPagesQuestionBean.ListBean>
) : BaseRecyAdapter<QuestionPagesQuestionBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_my_collect_question_pages, parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindView(itemView: View, bean: QuestionPagesQuestionBean.ListBean, position: Int) {

        itemView.findViewById<TextView>(R.id.Item_MyQuestionCollect_Pages_Title).text = bean.sj_name
        // Both fields go into one TextView separated by three spaces, and a null value would
        // appear as "null" in the template.
        itemView.findViewById<TextView>(R.id.Item_MyQuestionCollect_Pages_Msg).text = "收藏题数：${bean.scnum}   ${bean.zxsj}"
        // Each lambda captures this bind's bean and position, and does nothing while onItemClick
        // is null.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
        }
        itemView.findViewById<TextView>(R.id.Item_MyQuestionCollect_Pages_Go).setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.other(bean, position)
            }
        }
        // Nothing is removed from the list here, so any removal and refresh has to happen in the
        // third handler.
        itemView.findViewById<ImageView>(R.id.Item_MyQuestionCollect_Pages_Delete).setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.third(bean, position)
            }
        }

    }
}
