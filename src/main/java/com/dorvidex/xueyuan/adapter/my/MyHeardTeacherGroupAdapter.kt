/*
 * Lists chat groups as rows with name, last message, its time, a round avatar and an unread
 * marker, and keeps those rows current as messages arrive. tIMGroupDetailInfo first fills rows
 * from IM group records. The update methods then find rows by groupID in the shared list l,
 * overwrite their message fields in place and pass them to updateItem with a payload string.
 * onItemChangeBindView, the payload bind, redraws only message, marker and time, while onBindView
 * draws the whole row. removeData drops a row by its ID.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.baseutils.utils.glide.GlideCircleTransform
import com.socks.library.KLog
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.GroupChatBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_myheard_tacher_group_chat.view.*

import java.util.Date

class MyHeardTeacherGroupAdapter(val context: Context, list: MutableList<GroupChatBean>):BaseRecyAdapter<GroupChatBean>(list) {
    val text = "text"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_myheard_tacher_group_chat,parent,false))
    }

    override fun onBindView(itemView: View, bean: GroupChatBean, position: Int) {
        itemView.Item_MyHeardTeacher_Title.text = bean.groupName
        // An empty lastMessageUser shows the message alone. Otherwise the name comes first, e.g.
        // user "A" and message "hi" give "A：hi" with a full-width colon.
        if (bean.lastMessageUser.isEmpty()){
            itemView.Item_MyHeardTeacher_Message.text = bean.lastMessage
        }else{
            itemView.Item_MyHeardTeacher_Message.text = bean.lastMessageUser+"："+bean.lastMessage
        }
        itemView.Item_MyHeardTeacher_Time.text = DateTimeUtil.getTimeFormatText(Date(bean.lastMessageTime))
        // If the photo fails to load, a null or empty sender picks the_default_avatar and any
        // other sender picks default_crowd_photo. The circle transform applies in both cases.
        Glide.with(context).load(bean.photo).apply(RequestOptions.bitmapTransform(GlideCircleTransform()).error(if (bean.sender.isNullOrEmpty())R.mipmap.the_default_avatar else R.mipmap.default_crowd_photo)).into(itemView.Item_MyHeardTeacher_Img.mImage)
        if (bean.isHaveMessage){
            itemView.Item_MyHeardTeacher_Img.haveMessage()
        }else{
            itemView.Item_MyHeardTeacher_Img.noMessage()
        }
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean,position)
        }

    }

    /**
     * Repeats onBindView's message, marker and time logic but leaves title, avatar and click
     * listener as already bound, so the two copies must change together.
     */
    override fun onItemChangeBindView(itemView: View, bean: GroupChatBean, position: Int, payload: String) {
        if (bean.lastMessageUser.isEmpty()){
            itemView.Item_MyHeardTeacher_Message.text = bean.lastMessage
        }else{
            itemView.Item_MyHeardTeacher_Message.text = bean.lastMessageUser+"："+bean.lastMessage
        }
        if (bean.isHaveMessage){
            itemView.Item_MyHeardTeacher_Img.haveMessage()
        }else{
            itemView.Item_MyHeardTeacher_Img.noMessage()
        }
        itemView.Item_MyHeardTeacher_Time.text = DateTimeUtil.getTimeFormatText(Date(bean.lastMessageTime))
    }
    /**
     * Applies the message to every row whose groupID equals id, not just the first. The marker
     * follows unRead, so passing false clears it.
     */
    fun updateLastGroupMassage(id: String, msg: MessageInfo,unRead:Boolean){
        l.forEachIndexed { index, bean ->
            if (bean.groupID == id){
                bean.lastMessageTime = msg.msgTime
                bean.lastMessage = msg.extra.toString()
                bean.isHaveMessage = unRead
                // When the IM profile lookup returns null, the name becomes "", and the row then
                // shows the message with no name prefix.
                val queryUserProfile = TIMFriendshipManager.getInstance().queryUserProfile(msg.fromUser)
                if (queryUserProfile !=null ){
                    bean.lastMessageUser = queryUserProfile.nickName
                }else{
                    bean.lastMessageUser = ""
                }
                updateItem(index,bean,"updatemassage")
            }
        }
    }
    /**
     * Same as the group variant but with no profile lookup, so lastMessageUser keeps its earlier
     * value.
     */
    fun updateLastChatMassage(id: String, msg: MessageInfo,unRead:Boolean){
        l.forEachIndexed { index, bean ->
            if (bean.groupID == id){
                bean.lastMessageTime = msg.msgTime
                bean.lastMessage = msg.extra.toString()
                bean.isHaveMessage = unRead
                updateItem(index,bean,"updatemassage")
            }
        }
    }
    /**
     * Copies message, time and unread state from a prepared bean into the matching rows. The
     * display name is looked up from msg.sender, not copied.
     */
    fun updateLastGroupMassage(msg: GroupChatBean){
        l.forEachIndexed { index, bean ->
            if (bean.groupID == msg.groupID){
                bean.lastMessage = msg.lastMessage
                bean.lastMessageTime = msg.lastMessageTime
                bean.isHaveMessage = msg.isHaveMessage
                val queryUserProfile = TIMFriendshipManager.getInstance().queryUserProfile(msg.sender)
                KLog.e("yxsss","寻找到本地信息："+(queryUserProfile==null))
                if (queryUserProfile !=null ){
                    bean.lastMessageUser = queryUserProfile.nickName
                }else{
                    bean.lastMessageUser = ""
                }
                updateItem(index,bean,"updatemassage")
            }
        }
    }
    /**
     * Copies all four message fields, lastMessageUser included, straight from msg with no lookup.
     */
    fun updateLastChatMassage(msg: GroupChatBean){
        l.forEachIndexed { index, bean ->
            if (bean.groupID == msg.groupID){
                bean.lastMessageUser = msg.lastMessageUser
                bean.lastMessage = msg.lastMessage
                bean.lastMessageTime = msg.lastMessageTime
                bean.isHaveMessage = msg.isHaveMessage
                updateItem(index,bean,"updatemassage")
            }
        }
    }
    fun removeData(id: String){
        // index starts at -1 and is raised before each comparison, so after the break it is the
        // position of the first match. Later rows with the same ID stay.
        var index = -1
        var found = false
        for (bean in l) {
            index++
            if (bean.groupID == id){
                found = true
                break
            }
        }
        // only remove when the group is actually in the list
        if (found) {
            remove(index){

            }
        }
    }
    /**
     * A null list adds nothing. Each kept group is passed to add in list order, and existing rows
     * are not checked for the same ID.
     */
    fun tIMGroupDetailInfo(list: MutableList<TIMGroupDetailInfo>?){
        list?.forEach {
            KLog.e("yxs","群组ID："+it.groupId+"---"+it.groupId.indexOf("LIVE_"))
            // indexOf gives -1 only when "LIVE_" is absent, so IDs holding it anywhere are
            // skipped, e.g. both "LIVE_12" and "x_LIVE_1".
            if (it.groupId.indexOf("LIVE_")==-1){
                add(GroupChatBean(it.groupName,it.groupId,it.faceUrl,"","",it.lastInfoTime))
            }
        }
    }
}
