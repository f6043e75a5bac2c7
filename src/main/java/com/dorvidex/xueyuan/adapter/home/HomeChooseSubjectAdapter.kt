/*
 * Shows subject titles as rows, giving the chosen row a blue rounded background and the rest a
 * gray one. A tap notifies onItemClick, then moves the selection and rebinds the new row and the
 * one named by lastChoose.
 */
package com.dorvidex.xueyuan.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HomeTabTitleBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class HomeChooseSubjectAdapter(val context: Context, list: MutableList<HomeTabTitleBean.DataBean>) :
        BaseRecyAdapter<HomeTabTitleBean.DataBean>(list) {

    /**
     * -1 means nothing is chosen, so every row starts gray.
     */
    var nowChoose = -1
    var lastChoose = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_home_choose_subjcet_textview, parent, false))
    }

    override fun onBindView(itemView: View, bean: HomeTabTitleBean.DataBean, position: Int) {
        val view = itemView as TextView
        view.text = bean.lb
        if (nowChoose == position) itemView.setBackgroundResource(R.drawable.radius_10_blue) else itemView.setBackgroundResource(R.drawable.radius_10_gray)
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
            // The selection moves even when no listener is set, and the listener is called before
            // the highlight changes.
            nowChoose = position
            notifyItemChanged(nowChoose)
            if (lastChoose != -1) notifyItemChanged(lastChoose)
            lastChoose = nowChoose
        }
    }
}
