/*
 * Binds each choice option of a question to a row that shows its tag and text. The tag is drawn
 * with the selected shape and white text when the bean is selected, and with the unselected shape
 * and blue text otherwise. A tap goes to the base adapter's onItemClick and then redraws that row,
 * unless canTouch is false.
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
import com.dorvidex.xueyuan.Bean.QuestionChoiceBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder

//    选择题选项适配器
class QuestionChoiceAdapter(val context: Context, itemList: MutableList<QuestionChoiceBean>) : BaseRecyAdapter<QuestionChoiceBean>(itemList) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_choice, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionChoiceBean, position: Int) {
        itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag).text = bean.asked
        itemView.findViewById<TextView>(R.id.Item_Question_Choice_Text).text = bean.text
        // Selection is read from bean.isSelected on every bind, and both branches set the
        // background and the color, so a recycled row never keeps the previous option's look.
        if (bean.isSelected) {
            itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag).background = UIUtils.getDrawable(R.drawable.shape_question_selected)
            itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag).setTextColor(UIUtils.getColor(R.color.white))
        } else {
            itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag).background = UIUtils.getDrawable(R.drawable.shape_question_unselected)
            itemView.findViewById<TextView>(R.id.Item_Question_Choice_Tag).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        }
        itemView.findViewById<LinearLayout>(R.id.Item_Question_Choice_Root).setOnClickListener {
            // The row is rebound after the callback, so any change the callback makes to
            // bean.isSelected is drawn. Other rows are not redrawn here.
            if (onItemClick != null && canTouch) {
                onItemClick?.click(bean, position)
                notifyItemChanged(position)
            }
        }
    }

    /**
     * When false, a tap neither reaches onItemClick nor redraws the row. The flag is checked at
     * click time, so changing it needs no rebind.
     */
    var canTouch = true
}
