/*
 * Lists the "more" menu options, each an icon and a label from ImageTextBean, inflated from
 * item_home_search_more. Taps are reported through the base class's onItemClick.
 */
package com.dorvidex.xueyuan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ImageTextBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 首页获取更多
 */

class PopupMoreAdapter (val context: Context, list : MutableList<ImageTextBean>) : BaseRecyAdapter<ImageTextBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_search_more, parent, false))
    }

    /**
     * The three views are looked up on every bind, because BaseViewHolder keeps no view
     * references.
     */
    override fun onBindView(itemView: View, bean: ImageTextBean, position: Int) {
        itemView.findViewById<ImageView>(R.id.Item_SearchMore_Img).setImageResource(bean.img)
        itemView.findViewById<TextView>(R.id.Item_SearchMore_Text).text = bean.text
        // The listener sits on the row's LinearLayout rather than the item root, and passes the
        // bound item and position to click.
        itemView.findViewById<LinearLayout>(R.id.Item_SearchMore_Gen).setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}
