/*
 * Shows one MajorListBean per TextView row as a payable option and tracks which rows the user
 * picks. Rows with is_buy "1" are greyed out and disabled, and the other rows turn blue when
 * selected. A click either toggles the position in nowChooseArray when type is true, or moves the
 * single choice from lastChoose to nowChoose. Only the affected rows are notified, so they re-bind
 * with the new style, and paySuccess clears both selection modes.
 */
package com.dorvidex.xueyuan.adapter.home.Clazz

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassToClassBean.DataBean.MajorListBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setStyle

class ClassPayAdapter(val context: Context, list: MutableList<MajorListBean>) : BaseRecyAdapter<MajorListBean>(list) {

    //false:单选  true：多选
    var type = false

    /**
     * -1 means no row is chosen; lastChoose keeps the previous pick so its highlight can be
     * cleared when another row is picked.
     */
    var lastChoose = -1
    var nowChoose = -1

    /**
     * Holds positions as values, so remove(position) drops that value, not the entry at that
     * index.
     */
    var nowChooseArray:MutableList<Int> = mutableListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_dialog_class_pay_textview, parent, false))
    }


    override fun onBindView(itemView: View, bean: MajorListBean, position: Int) {
        val nowView:TextView = itemView as TextView
        nowView.text = bean.lb

        if(bean.is_buy == "1"){
            nowView.setTextColor(Color.parseColor("#77797A"))
            nowView.setBackgroundResource(R.drawable.play_to_already_buy)

            itemView.setEnabled(false)

        }else{
            nowView.isEnabled = true
            // A row counts as selected if either mode's state holds it, so leftover state from the
            // other mode also highlights it.
            if(nowChooseArray.contains(position) || nowChoose == position){
                nowView.setStyle(R.style.text_15sp_colorBlue)
                nowView.setBackgroundResource(R.drawable.radius_5_blue_alpha)
            }else{
                nowView.setStyle(R.style.text_15sp_color3)
                nowView.setBackgroundResource(R.drawable.play_to_already_buy)
            }
        }


        itemView.setOnClickListener {
            if(type){
                if(nowChooseArray.contains(position)){
                    nowChooseArray.remove(position)
                }else{
                    nowChooseArray.add(position)
                }

                notifyItemChanged(position)
            }else{
                nowChoose = position
                notifyItemChanged(position)
                // Re-binding the old row removes its highlight; clicking the same row twice only
                // re-binds it, and it stays chosen.
                if(lastChoose != -1) notifyItemChanged(lastChoose)
                lastChoose = nowChoose
            }
        }
    }

    fun paySuccess(){
        lastChoose = -1
        nowChoose = -1
        nowChooseArray.clear()
    }


}
