/*
 * Shows course comments, or teacher-page messages converted into the same bean type, as rows with
 * avatar, nickname, time, like count, text, an optional reply line and a like icon. onBindView
 * sets the whole row, while onItemChangeBindView redraws only the like count and icon for partial
 * updates. A double-click on the content area calls other on the shared onItemClick listener, and
 * a long press on the row calls click. The two teacherDetailsLeaveMessage overloads turn
 * MsgsListBean items into KcChatBean items and add them to the adapter.
 */
package com.dorvidex.xueyuan.adapter.play

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsCommentsBean
import com.dorvidex.xueyuan.Bean.FamousTeacherLeaveMessageBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi

class CommentsAdapter(val context: Context, list: MutableList<ClassDetailsCommentsBean.KcChatBean>) : BaseRecyAdapter<ClassDetailsCommentsBean.KcChatBean>(list) {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_comments,p0,false))
    }

    override fun onBindView(itemView: View, bean: ClassDetailsCommentsBean.KcChatBean, position: Int) {
        GlideUtils.loadCircle(context,bean.user_pic,itemView.findViewById(R.id.Item_Play_Comments_Img))
        itemView.findViewById<TextView>(R.id.Item_Play_Comments_Name).text=bean.user_nickname
        itemView.findViewById<TextView>(R.id.Item_Play_Comments_Time).text=bean.add_time
        itemView.findViewById<TextView>(R.id.Item_Play_Comments_LikeNum).text=bean.agree_num
        itemView.findViewById<TextView>(R.id.Item_Play_Comments_Message).text=bean.chat_nr
        // The reply line appears only when both chat_hf and chat_hf_er are non-empty; it reads
        // chat_hf_er, a full-width colon, then chat_hf. In every other case the view is hidden, so
        // recycled rows drop old replies.
        if(bean.chat_hf.isNotEmpty()){
            if (bean.chat_hf_er.isNotEmpty()){
                visi(itemView.findViewById(R.id.Item_Play_Comments_Reply))
                //2595E4
                val spannableString=YxsUtils.SetTextColor(bean.chat_hf_er+"：" +bean.chat_hf,0,bean.chat_hf.length,"#2595e4")

                itemView.findViewById<TextView>(R.id.Item_Play_Comments_Reply).text=spannableString
            }else{
                gone(itemView.findViewById(R.id.Item_Play_Comments_Reply))
            }
        }else{
            gone(itemView.findViewById(R.id.Item_Play_Comments_Reply))
        }

        // An is_agree value of "0" shows the give_a_like icon; any other value, null included,
        // shows on_give_a_like.
        if(bean.is_agree=="0"){
            itemView.findViewById<ImageView>(R.id.Item_Play_Comments_LikeState).setImageResource(R.mipmap.give_a_like)
        }else{
            itemView.findViewById<ImageView>(R.id.Item_Play_Comments_LikeState).setImageResource(R.mipmap.on_give_a_like)
        }
        itemView.findViewById<LinearLayout>(R.id.Item_Play_Comments_Lin).setOnDoubleClickListener {
            if(onItemClick!=null){
                onItemClick?.other(bean,position)
            }
        }

        itemView.findViewById<RelativeLayout>(R.id.Item_Play_Comments_Gen).setOnLongClickListener {
            if(onItemClick!=null){
                onItemClick?.click(bean,position)
            }
            // Returning true marks the long press as consumed by this handler.
            return@setOnLongClickListener true
        }
    }

    /**
     * Handles partial rebinds. The payload string is never read, and only the like count and icon
     * are refreshed. It uses the same is_agree rule as onBindView, so the two must change
     * together.
     */
    override fun onItemChangeBindView(itemView: View, bean: ClassDetailsCommentsBean.KcChatBean, position: Int, payload: String) {
        KLog.e("yxs","调用了onItemChangeBindView")
        itemView.findViewById<TextView>(R.id.Item_Play_Comments_LikeNum).text=bean.agree_num
        if(bean.is_agree=="0"){
            itemView.findViewById<ImageView>(R.id.Item_Play_Comments_LikeState).setImageResource(R.mipmap.give_a_like)
        }else{
            itemView.findViewById<ImageView>(R.id.Item_Play_Comments_LikeState).setImageResource(R.mipmap.on_give_a_like)
        }
    }


    // 数据转换 名师相关留言
    fun teacherDetailsLeaveMessage(list:List<FamousTeacherLeaveMessageBean.MsgsListBean>){
        // Each message becomes a new KcChatBean: msgs_nr, add_sj, msgs_hf and msgs_hf_er map to
        // chat_nr, add_time, chat_hf and chat_hf_er, and the other fields are copied by name.
        // Items are added one at a time in list order, and an empty list adds nothing.
        for (bean in list){
            val beanA=ClassDetailsCommentsBean.KcChatBean()
            beanA.id=bean.id
            beanA.user_id=bean.user_id
            beanA.chat_nr=bean.msgs_nr
            beanA.add_time=bean.add_sj
            beanA.chat_hf=bean.msgs_hf
            beanA.chat_hf_er=bean.msgs_hf_er
            beanA.user_nickname=bean.user_nickname
            beanA.user_pic=bean.user_pic
            beanA.agree_num=bean.agree_num
            beanA.is_agree=bean.is_agree
            add(beanA)
        }
    }


    /**
     * Uses the same field mapping as the list overload, but for a single message, and passes 0 as
     * the position to add instead of calling add without a position.
     */
    fun teacherDetailsLeaveMessage(bean:FamousTeacherLeaveMessageBean.MsgsListBean){
            val beanA=ClassDetailsCommentsBean.KcChatBean()
            beanA.id=bean.id
            beanA.user_id=bean.user_id
            beanA.chat_nr=bean.msgs_nr
            beanA.add_time=bean.add_sj
            beanA.chat_hf=bean.msgs_hf
            beanA.chat_hf_er=bean.msgs_hf_er
            beanA.user_nickname=bean.user_nickname
            beanA.user_pic=bean.user_pic
            beanA.agree_num=bean.agree_num
            beanA.is_agree=bean.is_agree
            add(beanA,0)
    }
}
