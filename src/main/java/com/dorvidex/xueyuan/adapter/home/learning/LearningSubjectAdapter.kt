/*
 * Shows KmzyListBean subjects as single TextView rows, coloring the selected one blue and the rest
 * gray. nowChoosePosition drives the coloring in onBindView, and lastChoosePosition lets
 * updatePosition rebind the row that lost the highlight. A click is reported to onItemClick first,
 * and it changes the selection only when a listener is set.
 */
package com.dorvidex.xueyuan.adapter.home.learning

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.LearningBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * Learning 科目 类型Adapter
 */
class LearningSubjectAdapter(val context : Context, list: MutableList<LearningBean.LbArrBean.KmzyListBean>) :
    BaseRecyAdapter<LearningBean.LbArrBean.KmzyListBean>(list) {

    /**
     * -1 means no subject is selected, so every row starts gray.
     */
    var nowChoosePosition = -1

    var lastChoosePosition = -1
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return  BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_textview, p0, false))
    }

    override fun onBindView(itemView: View, bean: LearningBean.LbArrBean.KmzyListBean, position: Int) {
       // The cast needs the root of item_textview to be a TextView, or binding throws
       // ClassCastException.
       val textView : TextView = itemView as (TextView)
        textView.text = bean.lb
        if(nowChoosePosition == position)
            textView.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        else
            textView.setTextColor(UIUtils.getColor(R.color.gray_606060))
        itemView.setOnDoubleClickListener {
            onItemClick?.let {
                onItemClick?.click(bean ,position)
                updatePosition(position)
            }
        }
    }


    /**
     * With the selection at 1, choosing 3 rebinds 3 and then 1, and stores 3 as the last position.
     */
    fun updatePosition(position: Int){
        nowChoosePosition = position
        notifyItemChanged(nowChoosePosition)
        if(lastChoosePosition != -1){
            notifyItemChanged(lastChoosePosition)
        }
        lastChoosePosition = nowChoosePosition

    }
}
