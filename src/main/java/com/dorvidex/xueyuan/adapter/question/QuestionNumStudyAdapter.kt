/*
 * Binds one question-number bubble per QuestionNumBean. The label is mIndex plus the row position,
 * and the background is chosen from whether the bean is selected and whether its dct is empty, the
 * literal 对, or the literal 错. updateList replaces the data and the starting number together. A
 * tap passes the shown number, the bean and the position to the listener set through
 * setItemClickListener.
 */
package com.dorvidex.xueyuan.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionNumBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder

/**
 * 练习题号
 */
class QuestionNumStudyAdapter(val context: Context, list: MutableList<QuestionNumBean>) :
    BaseRecyAdapter<QuestionNumBean>(list) {
    /**
     * Offset added to each adapter position to form the shown number. With the default 0 the first
     * row shows 0, while updateList(1, list) makes it show 1.
     */
    var mIndex: Int? = 0

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_num, p0, false))
    }

    override fun onBindView(itemView: View, bean: QuestionNumBean, position: Int) {
        itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text = (mIndex!! + position).toString()
        // Selected and unselected beans each use their own set of three drawables, keyed by dct.
        // The text is white in all six cases, and a dct matching none of the three tests sets
        // neither background nor color.
        if (bean.isSelected) {
            if (bean.dct.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_gray_line_bg)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            } else if (bean.dct == "对") {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_2595e4_box)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            } else if (bean.dct == "错") {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_red_padding_line)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            }
        } else {
            if (bean.dct.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_gray)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            } else if (bean.dct == "对") {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_blue)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            } else if (bean.dct == "错") {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).background = UIUtils.getDrawable(R.drawable.radius_30_red)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.white))
            }
        }

        // The listener is set again on every bind so it captures this row's bean and position. The
        // text it passes is read back from the TextView, so it is the mIndex-based number rather
        // than the raw position.
        itemView.findViewById<LinearLayout>(R.id.Item_Question_Num).setOnClickListener {
            if (onListener != null) {
                onListener?.click(itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text.toString(), bean, position)
            }
        }
    }

    /**
     * Hands the list to the base adapter first, then stores the new starting number that later
     * binds add to each position.
     */
    fun updateList(index: Int?, list: MutableList<QuestionNumBean>) {
        super.updateList(list)
        this.mIndex = index
    }

    /**
     * Null until setItemClickListener is called; taps do nothing while it is null.
     */
    var onListener: OnItemClickListener<QuestionNumBean>? = null


    fun setItemClickListener(onItemClick: OnItemClickListener<QuestionNumBean>) {
        onListener = onItemClick
    }

    /**
     * Declared contravariant in T, so a listener typed for a supertype of QuestionNumBean can also
     * be registered.
     */
    interface OnItemClickListener<in T> {
        fun click(text: String, bean: T, position: Int)
    }
}
