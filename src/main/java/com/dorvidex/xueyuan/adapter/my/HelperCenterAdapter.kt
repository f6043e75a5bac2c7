/*
 * Binds help-center entries to rows whose root view is itself a TextView showing the entry's bt. A
 * double tap on the row passes the entry and its position to onItemClick's click.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HelperCenterBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class HelperCenterAdapter(
    val context: Context,
    list: MutableList<HelperCenterBean.ListBean>
) : BaseRecyAdapter<HelperCenterBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_helper_center, parent, false))
    }

    override fun onBindView(itemView: View, bean: HelperCenterBean.ListBean, position: Int) {
        // The cast requires item_helper_center's root to be a TextView; any other root type throws
        // ClassCastException when the row is bound.
        val textView = itemView as TextView
        textView.text = bean.bt
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }
}
