/*
 * Shows a list of question rows in one of two modes chosen by isError, which only changes the
 * delete label. A tap on a row or on its delete text is passed to onItemClick from the base
 * adapter, so the host decides what opening or removing does. errorQuestion lets the same adapter
 * show error-book data: it copies each row's id and st_id into a MyQuestionCollectBean.ListBean
 * and appends that through add.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ErrorQuestionBean
import com.dorvidex.xueyuan.Bean.MyQuestionCollectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 收藏的试题 / 错题本（isError 为 true）列表
 * */
class MyQuestionCollectAdapter(
        val context: Context,
        list: MutableList<MyQuestionCollectBean.ListBean>,
        private val isError: Boolean = false
) : BaseRecyAdapter<MyQuestionCollectBean.ListBean>(list) {

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_my_question_collect, parent, false)
        return BaseViewHolder(itemView)
    }

    /**
     * The rows carry only ids, so each is labelled by its place in the list. A row tap goes to
     * click(), the delete text to other().
     */
    override fun onBindView(itemView: View, bean: MyQuestionCollectBean.ListBean, position: Int) {
        // position is 0-based, so the first row reads 第1题. The label follows the row's place in
        // the list, not the question, so labels shift when rows are removed and rebound.
        itemView.findViewById<TextView>(R.id.Item_MyQuestionCollect_Title).text = "第${position + 1}题"
        itemView.findViewById<TextView>(R.id.Item_MyQuestionCollect_Delete).text = if (isError) "移出错题本" else "取消收藏"
        itemView.setOnDoubleClickListener {
            // When onItemClick is null, the tap does nothing.
            onItemClick?.click(bean, position)
        }
        itemView.findViewById<TextView>(R.id.Item_MyQuestionCollect_Delete).setOnDoubleClickListener {
            onItemClick?.other(bean, position)
        }
    }

    /**
     * 错题本数据转成收藏试题的数据后追加到列表
     */
    fun errorQuestion(list: List<ErrorQuestionBean.ListBean>) {
        // An empty list adds nothing. Existing rows are not cleared first, so the new rows come
        // after them.
        list.forEach {
            add(MyQuestionCollectBean.ListBean().apply {
                id = it.id
                st_id = it.st_id
            })
        }
    }
}
