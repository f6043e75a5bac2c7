/*
 * Shows the subject list as radio-button rows. Only the row at nowChoosePosition is checked and
 * given the blue rounded background. A click moves the selection, redraws the new row and the old
 * one (through lastChoosePosition), and reports the bean to onItemClick. init puts the selection
 * back on the first row.
 */
package com.dorvidex.xueyuan.adapter.question

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionSubjectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder

//首页科目类型选择接口
class QuestionClassTypeAdapter(
    val context: Context,
    itemList: MutableList<QuestionSubjectBean.ListBean>
) : BaseRecyAdapter<QuestionSubjectBean.ListBean>(itemList) {

    private var nowChoosePosition = 0                       // 当前选中下标
    private var lastChoosePosition = 0                      // 上次选中下标

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_home_subject_class_type,
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(itemView: View, bean: QuestionSubjectBean.ListBean, position: Int) {
        val rbType: RadioButton = itemView as RadioButton
        // The checked state and the background are recomputed from nowChoosePosition on every
        // bind, because a recycled RadioButton keeps whatever state it last had.
        val isCheck = nowChoosePosition == position
        rbType.isChecked = isCheck
        if (isCheck) {
            itemView.setBackgroundResource(R.drawable.radius_10_blue)
        } else {
            itemView.setBackgroundDrawable(null)
        }

        rbType.text = bean.lb
        // Example: with row 0 selected, tapping row 3 sets nowChoosePosition to 3 and rebinds row
        // 3 as checked. It then calls back, rebinds row 0 as unchecked, and stores 3 in
        // lastChoosePosition. While onItemClick is unset, taps change nothing.
        itemView.setOnClickListener {
            if (onItemClick != null) {
                nowChoosePosition = position
                notifyItemChanged(position)
                onItemClick?.click(bean, position)
                if (lastChoosePosition != -1) {
                    notifyItemChanged(lastChoosePosition)
                }
                lastChoosePosition = position
            }
        }
    }

    /**
     * Only the indexes are reset. No rows are notified, so rows that are already bound keep their
     * look until they are rebound.
     */
    fun init(){
        nowChoosePosition = 0                // 当前选中下标
        lastChoosePosition = 0               // 上次选中下标
    }
}
