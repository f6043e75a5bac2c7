/*
 * Shows LbArrBean project categories as rows, with at most one row highlighted. nowChoosePosition
 * marks the highlighted row and lastChoosePosition remembers the one highlighted before it.
 * onBindView paints each row from nowChoosePosition, and updatePosition moves the selection and
 * asks RecyclerView to rebind both the new and the old row. A click reports the row to onItemClick
 * first, and the selection changes only when a listener is set.
 */
package com.dorvidex.xueyuan.adapter.home.learning

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.LearningBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi

/**
 * Learning 项目 类型Adapter
 */
class LearningProjectAdapter(val context : Context, list: MutableList<LearningBean.LbArrBean>) :
    BaseRecyAdapter<LearningBean.LbArrBean>(list) {

    /**
     * -1 means nothing is selected, so no row is highlighted until updatePosition runs.
     */
    var nowChoosePosition = -1

    /**
     * Kept equal to nowChoosePosition after each updatePosition, so the next call can repaint the
     * old row. It stays -1 until the first selection.
     */
    var lastChoosePosition = -1
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return  BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_learning_project, p0, false))
    }

    override fun onBindView(itemView: View, bean: LearningBean.LbArrBean, position: Int) {
        // Both branches set all three views, because recycled row views keep the styling from
        // their last bind.
        if(nowChoosePosition == position){
            itemView.findViewById<RelativeLayout>(R.id.Item_Learning_Project_Gen).setBackgroundColor(UIUtils.getColor(R.color.black_f9f9f9))
            itemView.findViewById<TextView>(R.id.Item_Learning_Project_Text).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            itemView.findViewById<View>(R.id.Item_Learning_Project_View).visi()
        }
        else{
            itemView.findViewById<RelativeLayout>(R.id.Item_Learning_Project_Gen).setBackgroundColor(UIUtils.getColor(R.color.white))
            itemView.findViewById<TextView>(R.id.Item_Learning_Project_Text).setTextColor(UIUtils.getColor(R.color.gray_606060))
            itemView.findViewById<View>(R.id.Item_Learning_Project_View).gone()
        }
        itemView.findViewById<TextView>(R.id.Item_Learning_Project_Text).text = bean.lb
        itemView.findViewById<RelativeLayout>(R.id.Item_Learning_Project_Gen).setOnDoubleClickListener {
            onItemClick?.let {
                onItemClick?.click(bean ,position)

                updatePosition(position)
            }
        }
    }

    /**
     * Example: selecting 2 and then 5 first rebinds only 2, since lastChoosePosition is still -1.
     * The second call rebinds 5 and 2 and leaves lastChoosePosition at 5. Reselecting the same row
     * notifies it twice.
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
