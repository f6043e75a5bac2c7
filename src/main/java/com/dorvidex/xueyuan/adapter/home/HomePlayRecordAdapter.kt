/*
 * Binds play-record rows with a rounded cover image, title, course type, current lesson text and
 * watched progress. Double clicks go to onItemClick with the row's bean and position.
 */
package com.dorvidex.xueyuan.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.PlayRecordBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * Each row is one PlayRecordBean.ListBean from the list handed to BaseRecyAdapter.
 */
class HomePlayRecordAdapter(val context: Context, list:MutableList<PlayRecordBean.ListBean>): BaseRecyAdapter<PlayRecordBean.ListBean>(list) {
    /**
     * 设置适配器
     */
    override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_record,p0,false))
    }

    /**
     * 绑定数据
     */
    override fun onBindView(itemView: View, bean: PlayRecordBean.ListBean, position: Int) {
        // Loads bean.pic into the cover view, passing the dp_5 radius resource and the default
        // course image to GlideUtils.
        GlideUtils.loadRadius(
            context,
            bean.pic,
            R.dimen.dp_5,
            R.mipmap.bg_default_course,
            itemView.findViewById<ImageView>(R.id.Item_PlayRecord_Img)
        )
        /**
         * 播放记录的名称
         */
        itemView.findViewById<TextView>(R.id.Item_PlayRecord_Title).text = bean.bt
        /**
         * 播放记录的类型
         */
        itemView.findViewById<TextView>(R.id.Item_PlayRecord_Type).text = bean.kclx
        /**
         * 播放记录当前播放的是第几节几讲
         */
        itemView.findViewById<TextView>(R.id.Item_PlayRecord_Time).text = bean.kj_jd
        /**
         * 观看进度
         */
        itemView.findViewById<TextView>(R.id.Item_PlayRecord_Progress).text = "已看${bean.jd}"
        // Only the double-click listener is set here; the event is dropped when no onItemClick is
        // registered, and position is the one captured at this bind.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null){
                onItemClick?.click(bean,position)
            }
        }
    }

}
