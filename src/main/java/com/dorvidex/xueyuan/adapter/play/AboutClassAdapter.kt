/*
 * Fills each related-course row from a ClassDetailsRelatedBean.RelatedKcBean: cover image, title,
 * teacher, learner count, price label and update time. onCreateViewHolder inflates
 * item_play_about_class. onBindView rewrites every field on each bind, so recycled rows carry
 * nothing over from earlier items. The row's double-click handler passes the bean and its position
 * to the click method of the onItemClick listener inherited from BaseRecyAdapter.
 */
package com.dorvidex.xueyuan.adapter.play

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsRelatedBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class AboutClassAdapter(val context: Context, list: MutableList<ClassDetailsRelatedBean.RelatedKcBean>) : BaseRecyAdapter<ClassDetailsRelatedBean.RelatedKcBean>(list) {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_about_class,p0,false))
    }

    override fun onBindView(itemView: View, bean: ClassDetailsRelatedBean.RelatedKcBean, position: Int) {
        // GlideUtils loads bean.pic into the cover view and is also given the dp_3 dimension and
        // the bg_default_course image.
        GlideUtils.loadRadius(context,bean.pic,R.dimen.dp_3,R.mipmap.bg_default_course,itemView.findViewById(R.id.Item_Play_AboutClass_Img))
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_Title).text=bean.bt
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_Teacher).text=bean.teacher
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_People).text=bean.xx_rs
        // Only the exact string "1" counts as paid: the label becomes "¥ " plus the price in
        // #F06215, so a price of "99" shows "¥ 99". Any other is_sy value, null included, shows 免费
        // in blue_2595e4. Both branches set the colour, so a recycled row never keeps the other
        // one.
        if(bean.is_sy=="1"){
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).text="¥ "+bean.price
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).setTextColor(Color.parseColor("#F06215"))
        }else{
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).text="免费"
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        }
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_updateTime).text=bean.updatetime

        // When no listener is set, the handler does nothing.
        itemView.setOnDoubleClickListener {
            if(onItemClick!=null){
                onItemClick?.click(bean,position)
            }
        }

    }
}
