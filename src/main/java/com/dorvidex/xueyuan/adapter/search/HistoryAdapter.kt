/*
 * Shows each saved search record as one TextView row, built on BaseRecyAdapter, which holds the
 * list and the onItemClick listener. onCreateViewHolder inflates the row layout. onBindView sets
 * the text and wires two gestures: a long press goes to the listener's click and a double click
 * goes to its other callback, each with the bean and its position.
 */
package com.dorvidex.xueyuan.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.SearchRecordBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class HistoryAdapter(val context: Context, list: MutableList<SearchRecordBean>) : BaseRecyAdapter<SearchRecordBean>(list) {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_record_textview, p0, false))
    }

    override fun onBindView(itemView: View, bean: SearchRecordBean, position: Int) {
        // The cast throws ClassCastException unless the inflated layout's root is a TextView.
        val textView = itemView as TextView
        textView.text = bean.record
        itemView.setOnLongClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
            // Returning true consumes the long press, so it is not also handled as an ordinary
            // click.
            true
        }
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.other(bean, position)
            }
        }
    }
}
