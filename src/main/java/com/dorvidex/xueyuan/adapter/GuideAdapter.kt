/*
 * Shows a list of drawable resource ids, one image per row, inflated from item_match_iamge. The
 * layout root must be an ImageView, because onBindView casts the whole item view.
 */
package com.dorvidex.xueyuan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 启动页适配器
 */
class GuideAdapter (val context: Context, list : MutableList<Int>): BaseRecyAdapter<Int>(list) {

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_iamge, parent, false))
    }
    override fun onBindView(itemView: View, bean: Int, position: Int) {
        (itemView as ImageView).setImageResource(bean)
        // Only the final page gets the double-click listener, so with three images only position 2
        // reports to onItemClick.
        if (position== l.size-1){
            itemView.setOnDoubleClickListener { onItemClick?.click(bean,position) }
        }
    }
}
