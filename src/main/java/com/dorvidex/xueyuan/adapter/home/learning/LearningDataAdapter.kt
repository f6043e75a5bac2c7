/*
 * Binds LearningBean.ListBean items into rows inflated from item_learning, showing each item's pic
 * as a rounded image, bt as the name and teacher as the message. A click goes through
 * setOnDoubleClickListener and is passed to onItemClick with the item and its position, but only
 * while a listener is set.
 */
package com.dorvidex.xueyuan.adapter.home.learning

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.LearningBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class LearningDataAdapter(val context : Context, list: MutableList<LearningBean.ListBean>) :
    BaseRecyAdapter<LearningBean.ListBean>(list) {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        // Passing false leaves the row unattached, because RecyclerView adds it to the parent
        // itself.
        return  BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_learning, p0, false))
    }

    override fun onBindView(itemView: View, bean: LearningBean.ListBean, position: Int) {
        GlideUtils.loadRadius(context, bean.pic , R.dimen.dp_3 , R.mipmap.bg_default_course , itemView.findViewById<ImageView>(R.id.Item_Learning_Img))
        itemView.findViewById<TextView>(R.id.Item_Learning_Name).text = bean.bt
        itemView.findViewById<TextView>(R.id.Item_Learning_Message).text = bean.teacher

        // The position is the one captured at bind time, so it can be stale if items move without
        // a rebind.
        itemView.setOnDoubleClickListener {
            onItemClick?.let {
                onItemClick?.click(bean ,position)
            }
        }
    }
}
