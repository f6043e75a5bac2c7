/*
 * Lists IntStringBean labels as text rows and keeps one row chosen, styling it with
 * text_17sp_color3 and every other row with text_17sp_color9. A tap records the row in
 * choosePosition, passes it to onItemClick, and rebinds the new and the previous row.
 * setChoosePosition preselects a row by its label, and the two conversion methods append beans
 * built from server lists.
 */
package com.dorvidex.xueyuan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.AlreadyBoughtCourseBean
import com.dorvidex.xueyuan.Bean.ErrorQuestionBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.setStyle

class TextPopupAdapter(val context: Context, list: MutableList<IntStringBean>) : BaseRecyAdapter<IntStringBean>(list) {

    /**
     * -1 means no row is chosen; lastChoosePosition keeps the previously highlighted row so that
     * only it and the new row are rebound.
     */
    var choosePosition = -1
    var lastChoosePosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.textview_wrap, parent, false))
    }

    override fun onBindView(itemView: View, bean: IntStringBean, position: Int) {
        val view = itemView as TextView
        if (choosePosition == position) {
            view.setStyle(R.style.text_17sp_color3)
        } else {
            view.setStyle(R.style.text_17sp_color9)
        }
        view.text = bean.string
        itemView.setOnDoubleClickListener{
            // Selection changes only while a listener is set; with none, a tap does nothing.
            if (onItemClick != null) {
                choosePosition = position
                onItemClick?.click(bean, position)
                notifyItemChanged(choosePosition)
                if (lastChoosePosition != -1) notifyItemChanged(lastChoosePosition)
                lastChoosePosition = choosePosition
            }
        }
    }

    /**
     * If several beans share the label, the last match wins because the loop does not stop. It
     * sets both positions without notifying, so call it before the rows are bound.
     */
    fun setChoosePosition(text: String) {
        l.forEachIndexed { index, bean ->
            if (bean.string == text) {
                choosePosition = index
                lastChoosePosition = index
            }
        }
    }

    fun alreadyBoughtCourse(list: MutableList<AlreadyBoughtCourseBean.LbArrBean>) {
        list.forEach {
            add(IntStringBean(it.id.toInt(), it.lb))
        }
    }

    fun errorQuestion(list: MutableList<ErrorQuestionBean.XmlbBean>) {
        list.forEach {
            add(IntStringBean(it.lb_id.toInt(), it.name))
        }
    }
}
