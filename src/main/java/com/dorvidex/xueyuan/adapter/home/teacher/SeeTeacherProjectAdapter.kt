/*
 * Shows a selectable list of SeeTeacherBean.LbArrBean entries, one item_learning_project row per
 * entry labelled with lb. The row at nowChoosePosition gets the black_f9f9f9 background, blue text
 * and a visible marker view; every other row gets white, gray and a gone marker. A listener on
 * each row's Gen layout reports the bean to onItemClick and then calls updatePosition, which moves
 * the highlight by asking RecyclerView to rebind only the new and previous rows.
 */
package com.dorvidex.xueyuan.adapter.home.teacher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.SeeTeacherBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi

class SeeTeacherProjectAdapter(val context: Context,list:MutableList<SeeTeacherBean.LbArrBean>)
    :BaseRecyAdapter<SeeTeacherBean.LbArrBean>(list){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_learning_project,parent,false)
        return BaseViewHolder(view)
    }
    override fun onBindView(itemView: View, bean: SeeTeacherBean.LbArrBean, position: Int) {
        // Both branches set all three views, because a recycled row keeps whatever styling it was
        // last bound with.
        if (nowChoosePosition==position){
            itemView.findViewById<RelativeLayout>(R.id.Item_Learning_Project_Gen).setBackgroundColor(UIUtils.getColor(R.color.black_f9f9f9))
            itemView.findViewById<TextView>(R.id.Item_Learning_Project_Text).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            itemView.findViewById<View>(R.id.Item_Learning_Project_View).visi()
        }else{
            itemView.findViewById<RelativeLayout>(R.id.Item_Learning_Project_Gen).setBackgroundColor(UIUtils.getColor(R.color.white))
            itemView.findViewById<TextView>(R.id.Item_Learning_Project_Text).setTextColor(UIUtils.getColor(R.color.gray_606060))
            itemView.findViewById<View>(R.id.Item_Learning_Project_View).gone()

        }
        itemView.findViewById<TextView>(R.id.Item_Learning_Project_Text).text = bean.lb

        val layout = itemView.findViewById<RelativeLayout>(R.id.Item_Learning_Project_Gen)
        // The selection only moves when an onItemClick is set, and that callback runs before the
        // highlight changes.
        layout.setOnDoubleClickListener {
            if (onItemClick!=null){
                onItemClick?.click(bean,position)
                updatePosition(position)
            }
        }
    }

    /**
     * A value of -1 means no row is selected, so no row matches it in onBindView.
     */
    var nowChoosePosition = -1
    var lastChoosePosition =-1
    /**
     * For example, with row 1 selected, updatePosition(3) sets now to 3, rebinds rows 3 and 1, and
     * then sets last to 3.
     */
    fun updatePosition(position: Int) {
        nowChoosePosition = position
        notifyItemChanged(position)
        if (lastChoosePosition != -1) {                //等于-1是第一次进来，还未使用，防止刷新会错乱
            notifyItemChanged(lastChoosePosition)
        }
        lastChoosePosition = nowChoosePosition                    //上次选择的可以直接来这里赋值
    }



}
