/*
 * Shows the signed-in user's friends from Tencent IM as a list and fills each row with its latest
 * one-to-one message. initData fetches the friend list and looks up each friend's profile to add a
 * row. Once every lookup has answered, getLastMessageData copies last-message and unread data from
 * the loaded conversations. The activity also listens for incoming messages: text messages update
 * rows, and friend-add or friend-delete system tips add or remove rows. The listener is registered
 * in initListener and removed in onDestroy. Tapping a row opens a chat, and a result of 8 from
 * that screen refreshes the last messages.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMSNSSystemElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.GroupChatBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.MyHeardTeacherGroupAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import kotlinx.android.synthetic.main.act_myheard_teacher.*

@ContentView(value = R.layout.act_myheard_teacher)
class MyHeardTeacherActivity : BaseCoreActivity(), TIMMessageListener {

    // Created lazily and starts empty; the friend callbacks, the conversation load and the message
    // listener all write into this single instance.
    val mAdapter by lazy { MyHeardTeacherGroupAdapter(mActivity, arrayListOf()) }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Teacher))
        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter

    }

    override fun initData() {

        // Asynchronous; rows are added in the order the per-friend profile lookups complete, not
        // in friend-list order.
        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<List<TIMFriend>> {
            override fun onSuccess(p0: List<TIMFriend>?) {
                KLog.e("yxs","我的好友长度："+p0?.size)
                var loaded = 0
                p0?.forEachIndexed { index, timFriend ->
                    KLog.e("yxs","获取好友列表成功："+timFriend.toString())
                    GetDataUtils.getUserInfo(timFriend.identifier){
                        // addTime is in seconds and is scaled to milliseconds, e.g. 1700000000
                        // becomes 1700000000000. The message fields stay empty until
                        // getLastMessageData fills them.
                        mAdapter.add(GroupChatBean(it.nickName,it.identifier,it.faceUrl,"","",timFriend.addTime*1000))
                        // The last-message pull waits until the user-info callbacks of all
                        // friends have returned, in whatever order they arrive. An empty friend
                        // list never triggers it.
                        loaded++
                        if (loaded == p0.size)
                            getLastMessageData()
                    }
                }
            }

            override fun onError(p0: Int, p1: String?) {
                // On failure nothing is added and getLastMessageData is never reached from here.
                KLog.e("yxs","获取好友列表失败："+p0+"---"+p1)
            }
        })
    }

    fun getLastMessageData(){

        ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                // The callback data is cast to ConversationProvider, and group conversations are
                // dropped so only one-to-one conversations can update friend rows.
                var list = (data as ConversationProvider).dataSource.filter {
                    !it.isGroup
                }
                list.forEach {
                    KLog.e("yxs","拉取消息："+it.toString()+"\n"+it.lastMessage.extra.toString()+"---"+it.lastMessageTime)
                    // Rows are matched by the conversation id; the third argument is true when the
                    // conversation has any unread messages.
                    mAdapter.updateLastChatMassage(it.id,it.lastMessage,it.unRead>0)
                }
            }

            // Errors are ignored, so rows keep their empty message fields.
            override fun onError(module: String?, errCode: Int, errMsg: String?) {
            }
        })
    }

    override fun initListener() {

        //进入聊天界面
        mAdapter.setOnItemClickListener(object :  BaseRecyAdapter.OnItemClick<GroupChatBean>{
            override fun click(bean: GroupChatBean, position: Int) {

                // A row's groupID holds the friend's identifier, which serves as the C2C
                // conversation id.
                val chatInfo = ChatInfo().apply {
                    this.type = TIMConversationType.C2C              //会话类型
                    this.id = bean.groupID                            //会话ID
                    this.chatName = bean.groupName                                 //标题
                }

                // Request code 9 is the value onActivityResult checks before refreshing.
                YxsDisplay.toChat(mActivity, 9, Bundle().apply {
                    putSerializable("chat_info", chatInfo)
                })
            }
        })

        //消息监听
        TIMManager.getInstance().addMessageListener(this)
    }

    // Handles only C2C text messages and system friendship tips. Everything else in the batch is
    // skipped, and a null or empty batch does nothing.
    override fun onNewMessages(p0: MutableList<TIMMessage>?): Boolean {

        p0?.let {
            if (p0.size > 0){
                for (message in p0) {
                    val conversation = message.conversation
                    val type = conversation.type
                    KLog.e("yxs","接收到数据信息：---"+conversation.peer)
                    if (type == TIMConversationType.C2C){
                        // Only the first element is inspected, so a message whose first element is
                        // not text leaves the list unchanged.
                        var element = message.getElement(0)
                        var type1 = element.type
                        KLog.e("yxs","数据信息: "+message.toString())
                        if (type1 == TIMElemType.Text){
                            val timTextElem = element as TIMTextElem
                            // The peer identifier keys the row. The message timestamp is converted
                            // from seconds to milliseconds, matching the friend add times.
                            mAdapter.updateLastChatMassage(GroupChatBean(message.conversation.groupName,conversation.peer,"","",timTextElem.text,message.timestamp()*1000))
                        }

                    }else if (type == TIMConversationType.System){    // 系统消息
                        val timElem = message.getElement(0)
                        if (timElem.type == TIMElemType.SNSTips) {
                            val elem = timElem as TIMSNSSystemElem
                            // Subtype 1 adds a row for each requester after its profile lookup.
                            // The current time is used because the tip carries no add time.
                            if (elem.subType == 1) {     //好友添加
                                var friendUserList = elem.requestAddFriendUserList
                                for (s in friendUserList) {
                                    GetDataUtils.getUserInfo(s){
                                        mAdapter.add(GroupChatBean(it.nickName,it.identifier,it.faceUrl,"","",System.currentTimeMillis()))
                                    }
                                }
                            }else if (elem.subType == 2) {   // 你被删除好友
                                var delRequestAddFriendUserList = elem.delRequestAddFriendUserList
                                for (s in delRequestAddFriendUserList) {
                                    // Each removed friend's identifier is passed to the adapter to
                                    // drop its row.
                                    mAdapter.removeData(s)
                                }
                            }
                        }
                    }
                }

            }
        }

        // Returning false lets listeners registered after this one still receive the messages.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        KLog.e("yxs","收到返回信息："+requestCode+"---"+resultCode)
        // Runs only when the chat opened with request code 9 returns result 8. It reloads
        // conversations so rows show the messages and unread state from that chat.
        if (requestCode==9 && resultCode ==8){
            getLastMessageData()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {     //监听物理按键的返回键
            // Reports result 8 to this activity's caller on the back key. super still handles the
            // key and closes the screen.
            setResult(8)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Unregisters the listener added in initListener so messages stop reaching this activity
        // and its adapter after destruction.
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroy()
    }
}
