/*
 * Binds chat messages in a live room. Each LiveChatBean shows a circular avatar, teacher and VIP
 * badges, the message, and a user name coloured by the sender's role. Role flags are strings
 * compared with "1", so any other value, including null, counts as not set. Row taps go to
 * onItemClick.click and avatar taps go to onItemClick.other, so the owner can react differently to
 * the same bean.
 */
package com.dorvidex.xueyuan.adapter.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideCircleTransform
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.LiveChatBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.setVisi

class LiveChatAdapter(val context: Context, list: MutableList<LiveChatBean>) :
    BaseRecyAdapter<LiveChatBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_chat, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * The avatar view must exist: the !! on its lookup throws if the layout lacks it, while the
     * other views are looked up with ?. and skipped if missing. A failed avatar load shows
     * the_default_avatar, drawn through the circle transform.
     */
    override fun onBindView(itemView: View, bean: LiveChatBean, position: Int) {
        //加载头像
        Glide.with(context).load(bean.photo)
            .apply(
                RequestOptions.bitmapTransform(GlideCircleTransform()).error(
                    R.mipmap.the_default_avatar
                )
            )
            .into(itemView.findViewById<ImageView>(R.id.Item_LiveChat_photo)!!)
        //显示是否为老师
        itemView.findViewById<ImageView>(R.id.Item_LiveChat_teacher)?.setVisi(bean.IsTeacher == "1")
        //显示是否为会员
        itemView.findViewById<ImageView>(R.id.Item_LiveChat_vip)?.setVisi(bean.IsVip == "1")
        //需要展示的内容
        itemView.findViewById<TextView>(R.id.Item_LiveChat_Message)?.text = bean.msg
        itemView.findViewById<TextView>(R.id.Item_LiveChat_UserName)?.text = bean.userName
        //判断用户名需要显示什么颜色
        when {
            // Teacher takes priority over VIP, so a sender with both flags gets yellow, not blue.
            // A sender with neither flag gets black_999999.
            bean.IsTeacher == "1" -> {
                itemView.findViewById<TextView>(R.id.Item_LiveChat_UserName)
                    ?.setTextColor(UIUtils.getColor(R.color.yellow_ffb142))
            }
            bean.IsVip == "1" -> {
                itemView.findViewById<TextView>(R.id.Item_LiveChat_UserName)
                    ?.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            }
            else -> {
                itemView.findViewById<TextView>(R.id.Item_LiveChat_UserName)
                    ?.setTextColor(UIUtils.getColor(R.color.black_999999))
            }
        }
        //item点击事件
        itemView.setOnDoubleClickListener {
            if (onItemClick != null)
                onItemClick?.click(bean, position)
        }
        //头像点击事件
        itemView.findViewById<ImageView>(R.id.Item_LiveChat_photo)?.setOnDoubleClickListener {
            // Sent to other rather than click, so the owner can tell an avatar tap from a tap on
            // the rest of the row.
            if (onItemClick != null)
                onItemClick?.other(bean, position)
        }
    }
}
