package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.view.NewMessageImageView
import com.socks.library.KLog
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupSystemElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.GroupChatBean
import com.dorvidex.xueyuan.adapter.my.MyHeardTeacherGroupAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.act_myheard_teacher_with_groupcaht)
class MyHeardTeacherWithGroupChatActivity : BaseCoreActivity(), TIMMessageListener {
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Teacher))
        findViewById<NewMessageImageView>(R.id.Act_MyHeardTeacher_img).mImage.setImageResource(R.mipmap.icon_teacher)

        findViewById<RecyclerView>(R.id.Act_MyHeardTeacher_Recy).verticalManager()
        findViewById<RecyclerView>(R.id.Act_MyHeardTeacher_Recy).adapter = mAdapter
    }

    /**
     * The adapter starts empty and is filled by initData; lazy creation makes sure initView and
     * the listeners share one instance.
     */
    val mAdapter by lazy {
        MyHeardTeacherGroupAdapter(mActivity, mutableListOf<GroupChatBean>())
    }

    //收到新消息
    override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
        if (msgs != null && msgs.size > 0) {
            for (msg in msgs) {
                // Peers containing "LIVE_" are course live and course notice conversations; they
                // are skipped so they never reach the group list or the new-message badge.
                if (msg.conversation.peer.indexOf("LIVE_") == -1) {//过滤课程直播 课程通知消息
                    KLog.e("yxs", "接收到数据信息：---$msg")
                    //（1）聊天消息
                    if (msg.conversation.type == TIMConversationType.Group) {
                        // Only the first element is checked; a group message whose first element
                        // is not text does not update its preview.
                        val mTIMElem = msg.getElement(0)
                        KLog.e("yxs", "数据信息: $msg")
                        if (mTIMElem.type == TIMElemType.Text) {
                            var message = mTIMElem as TIMTextElem
                            mAdapter.updateLastGroupMassage(GroupChatBean(groupName = msg.conversation.groupName, groupID = msg.conversation.peer, groupPortrait = "",
                                    sender = msg.sender,
                                    groupAnnouncement = message.text, timeDate = msg.timestamp() * 1000, senderName = msg.sender).also {
                                it.isHaveMessage = true
                            })


                        }
                    } else if (msg.conversation.type == TIMConversationType.System) {
                        var mTIMElem = msg.getElement(0)
                        KLog.e("yxs", "收到系统消息类型：" + mTIMElem.type)
                        if (mTIMElem.type == TIMElemType.GroupSystem) {
                            var message = mTIMElem as TIMGroupSystemElem
                            if (message.subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                                // The row is dropped first and then the conversation is deleted,
                                // so a dissolved group vanishes from both the list and the
                                // conversation store.
                                mAdapter.removeData(message.groupId)
                                ConversationManagerKit.getInstance().deleteConversation(message.groupId, true)
                            } else if (message.subtype == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE) {
                                // An invitation reloads the full group list, so the new group
                                // appears without reopening the screen.
                                initData()//群邀请
                            }
                        }
                        KLog.e("yxs", "群被解散消息")


                    } else if (msg.conversation.type == TIMConversationType.C2C) {
                        //好友消息
                        findViewById<NewMessageImageView>(R.id.Act_MyHeardTeacher_img).haveMessage()

                    }
                }
            }
        }
        // Returning false lets other registered listeners still receive these messages.
        return false
    }

    override fun initData() {
        TIMGroupManagerExt.getInstance().getGroupList(object : TIMValueCallBack<List<TIMGroupBaseInfo>> {
            override fun onSuccess(groupInfoList: List<TIMGroupBaseInfo>?) {
                KLog.e("yxs", "获取的群聊群组列表：" + groupInfoList?.size)
                // The ids are cast to MutableList because getGroupInfo takes that type; if the
                // group list arrives null, the cast fails instead of passing an empty list.
                TIMGroupManagerExt.getInstance().getGroupInfo(groupInfoList?.map { it.groupId } as MutableList<String>,
                        object : TIMValueCallBack<List<TIMGroupDetailInfo>> {
                            override fun onSuccess(infoList: List<TIMGroupDetailInfo>?) {
                                KLog.e("yxs", "获取的群聊群组信息列表：" + infoList?.size)
                                // An empty or null detail list leaves the adapter untouched, so
                                // groups already shown stay and getLastMessageData is not called.
                                if (infoList != null && infoList.size > 0) {
                                    mAdapter.tIMGroupDetailInfo(infoList as MutableList<TIMGroupDetailInfo>)
                                    // Last messages are loaded only after the group details are in
                                    // the adapter, so each update can find its group by id.
                                    getLastMessageData()
                                }
                            }

                            override fun onError(code: Int, desc: String?) {

                            }

                        })

            }

            override fun onError(code: Int, desc: String?) {
                KLog.e("yxs", "获取已加入群列表失败：" + code + "---" + desc)
            }

        })
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.Act_MyHeardTeacher).setOnDoubleClickListener {
            //班主任
            YxsDisplay.toMyHeardTeacher(mActivity, 9)

        }
        findViewById<LinearLayout>(R.id.Act_MyHeardTeacher_Customer).setOnDoubleClickListener {
            YxsDisplay.toHtml(mActivity, title = "客服投诉", url = "http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID")

        }

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<GroupChatBean> {
            override fun click(bean: GroupChatBean, position: Int) {
                // The chat opens as a group conversation keyed by the group id; the "chat_info"
                // key must match what the chat screen reads.
                var chatInfo = ChatInfo().also { it.type = TIMConversationType.Group }.also { it.id = bean.groupID }.also { it.chatName = bean.groupName }
                Bundle().apply {
                    putSerializable("chat_info", chatInfo)
                }.let {
                    YxsDisplay.toChat(mActivity, 9, it)
                }

            }
        })
        //注册消息监听
        TIMManager.getInstance().addMessageListener(this)
    }


    fun getLastMessageData() {
        ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                val provider = data as ConversationProvider
                // Group conversations update their own rows, and a group shows as new only when
                // its unread count is above zero.
                provider.dataSource.filter { it.isGroup }.map {
                    KLog.e("yxs", "拉取消息：" + it.toString() + "\n" + it.lastMessage.extra.toString() + "---" + it.lastMessageTime + "---是否已读：" + it.lastMessage.isRead)

                    mAdapter.updateLastGroupMassage(id = it.id
                            , msg = it.lastMessage, unRead = it.unRead > 0)
                }

                // The teacher icon lights up when any one-to-one conversation has unread messages;
                // otherwise it is cleared, so the icon always shows the latest load.
                var unRead = false

                provider.dataSource.filter { !it.isGroup }.map {
                    KLog.e("yxs", "单聊")
                    if (it.unRead > 0) {
                        unRead = true
                    }
                }


                if (unRead) {
                    findViewById<NewMessageImageView>(R.id.Act_MyHeardTeacher_img).haveMessage()
                } else {
                    findViewById<NewMessageImageView>(R.id.Act_MyHeardTeacher_img).noMessage()

                }

            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        KLog.e("yxs", "收到返回信息：" + requestCode + "---" + resultCode)
        // Only a result for request code 9 (the code passed to toChat and toMyHeardTeacher)
        // carrying result code 8 triggers a refresh of the last-message previews; any other result
        // leaves the list as it is.
        if (requestCode == 9 && resultCode == 8) {
            getLastMessageData()
        }

    }

    override fun onDestroy() {
        // Removed before super.onDestroy so no message callback reaches views that are being torn
        // down.
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroy()
    }
}
