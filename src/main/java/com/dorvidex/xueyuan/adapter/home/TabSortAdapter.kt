/*
 * Shows tab titles as sortable chips, each with an icon whose kind and visibility come from two
 * adapter-wide flags. isMySubject picks a delete icon or an add icon, and isShow, set through
 * showAllImage, shows or hides that icon on every row. Double-clicks report to onItemClick.click
 * and long presses report to onItemClick.other, except on the "推荐" row. onMove reorders the items
 * to follow a drag and then reports the move.
 */
package com.dorvidex.xueyuan.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HomeTabTitleBean.DataBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import kotlinx.android.synthetic.main.item_tab_sort.view.*
import java.util.Collections

class TabSortAdapter(val context: Context, list: MutableList<DataBean>) : BaseRecyAdapter<DataBean>(list) {
    var isMySubject = false
    var isShow = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_tab_sort,
                parent,
                false
            )
        )
    }

    override fun onBindView(itemView: View, bean: DataBean, position: Int) {

        // Only items whose lb differs from "推荐" get listeners here; the "推荐" row clears any
        // listeners left from an earlier bind.
        if(bean.lb != "推荐"){
            // Both flags are read only at bind time, so changing isMySubject shows up only after
            // the rows are re-bound.
            if(isMySubject){
                itemView.Item_TabSort_Img.setImageResource(R.mipmap.icon_delete)
            }else{
                itemView.Item_TabSort_Img.setImageResource(R.mipmap.icon_add)
            }
            itemView.Item_TabSort_Text.setBackgroundResource(R.drawable.radius_5_white)
            itemView.Item_TabSort_Text.setTextColor(UIUtils.getColor(R.color.color_333333))
            if(isShow){
                itemView.Item_TabSort_Img.visi()
            }else{
                itemView.Item_TabSort_Img.gone()
            }

            itemView.setOnDoubleClickListener {
                onItemClick?.click(bean,position)
            }

            itemView.setOnLongClickListener {
                onItemClick?.other(bean,position)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }

        }else{
            itemView.Item_TabSort_Img.gone()
            itemView.setOnClickListener(null)
            itemView.setOnLongClickListener(null)
            itemView.Item_TabSort_Text.setBackgroundResource(R.drawable.radius_5_e6e6e6)
            itemView.Item_TabSort_Text.setTextColor(UIUtils.getColor(R.color.black_999999))
        }

        itemView.Item_TabSort_Text.text = bean.lb
    }

    fun showAllImage(show: Boolean){
        isShow=show
        // Notifies each row separately; with no items the range is 0..-1, so nothing is notified.
        for (i in 0..l.size-1){
            notifyItemChanged(i)
        }
    }

    override fun onMove(before: Int, after: Int) {
        // Moves the item one step at a time with adjacent swaps, so the rows in between shift by
        // one. For example, before=1 and after=3 swap 1↔2 and then 2↔3, which puts the old item 1
        // at 3 and the old items 2 and 3 at 1 and 2.
        if(before < after){
            for(i in before until after){
                Collections.swap(l,i,i+1)
            }
        }else{
            // Dragging upward with before=3 and after=1 swaps 3↔2 and then 2↔1; the loop stops at
            // after+1 because each swap already reaches i-1.
            for(i in before downTo  after+1){
                Collections.swap(l,i,i-1)
            }
        }
        // One notifyItemMoved covers the net effect of all the swaps, so the shifted rows in
        // between need no separate notice.
        notifyItemMoved(before,after)
    }
}
