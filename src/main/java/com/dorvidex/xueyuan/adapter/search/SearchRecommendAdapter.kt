/*
 * Lists recommended hot search terms as single TextView rows, showing each IntStringBean's string.
 * Only a double click is handled, and it passes the bean and its position to the listener's click
 * callback. Unlike the history list, a long press does nothing here.
 */
package com.dorvidex.xueyuan.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class SearchRecommendAdapter(val context: Context, list: MutableList<IntStringBean>) : BaseRecyAdapter<IntStringBean>(list) {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_recommend_hot, p0, false))
    }

    override fun onBindView(itemView: View, bean: IntStringBean, position: Int) {
        // The inflated hot-recommend layout must have a TextView as its root, or this cast fails.
        val textView = itemView as TextView
        textView.text = bean.string
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
        }
    }
}
