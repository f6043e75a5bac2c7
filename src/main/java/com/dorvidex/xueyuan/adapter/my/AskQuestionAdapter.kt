/*
 * Lists string options and marks one of them as chosen. The row whose position equals nowChoose
 * gets the boxed background, every other row gets the plain one, and a tap moves the choice.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_ask_question.view.*

class AskQuestionAdapter(val context : Context, list: MutableList<String>) : BaseRecyAdapter<String>(list) {

    // nowChoose is the highlighted position and lastChoose is the one highlighted before it. Both
    // start at 0, so the first row shows as chosen before any tap.
    var nowChoose = 0
    var lastChoose = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_ask_question, parent, false)
        return BaseViewHolder(inflate)
    }


    override fun onBindView(itemView: View, bean: String, position: Int) {

        itemView.Item_AskQuestion_Text.text = bean
        if (nowChoose == position){
            itemView.Item_AskQuestion_Text.setBackgroundResource(R.drawable.radius_10_gray_black_box)
        }else{
            itemView.Item_AskQuestion_Text.setBackgroundResource(R.drawable.radius_10_gray)
        }


        itemView.setOnDoubleClickListener {
            // Tapping row 3 while row 0 is chosen sets nowChoose to 3 and rebinds rows 3 and 0 so
            // each redraws its background. It then records 3 as lastChoose.
            nowChoose = position
            notifyItemChanged(nowChoose)
            notifyItemChanged(lastChoose)
            lastChoose = nowChoose

        }

    }
}
