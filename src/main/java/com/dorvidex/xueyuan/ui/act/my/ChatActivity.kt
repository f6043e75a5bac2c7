/*
 * Shows a chat screen for the ChatInfo passed in the intent. It styles the message list, then
 * loads the conversation into the chat view and marks it read. For group chats it also asks the IM
 * SDK for members with the Owner role and gives the first one's user to the chat view. Leaving
 * with the hardware back key sets result code 8 for the caller.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import android.view.KeyEvent
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import kotlinx.android.synthetic.main.act_chat.*

@ContentView(R.layout.act_chat)
class ChatActivity : BaseCoreActivity() {
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Needs a bundle extra "bean_name" holding a serializable "chat_info". If it is absent,
        // the !! or the cast throws and the screen fails to open.
        val chatInfo = intent.getBundleExtra("bean_name")!!.getSerializable("chat_info") as ChatInfo
        val chatLayout = Act_Chat.getMessageLayout()
        chatLayout.leftChatContentFontColor = UIUtils.getColor(R.color.black_999999)
        chatLayout.rightChatContentFontColor = UIUtils.getColor(R.color.white)
        chatLayout.nameFontColor = UIUtils.getColor(R.color.color_333333)
        chatLayout.avatarRadius = UIUtils.getDimention(R.dimen.dp_45)

        Act_Chat.initDefault()
        Act_Chat.setChatInfo(chatInfo)
        // Marks read as soon as the screen opens, before any message is shown or the owner lookup
        // returns.
        setRead(chatInfo)
        if (chatInfo.type == TIMConversationType.Group) {
            // Filters by Owner role and passes 0 as the start position, so the query begins at the
            // first member.
            TIMGroupManagerExt.getInstance().getGroupMembersByFilter(chatInfo.id,
                    32,
                    TIMGroupMemberRoleFilter.Owner,
                    null,
                    0,
                    object : TIMValueCallBack<TIMGroupMemberSucc?> {
                        override fun onSuccess(p0: TIMGroupMemberSucc?) {
                            // Uses the user of the first returned owner. If the result is null,
                            // the chat view gets null.
                            Act_Chat.setGroupOwner(p0?.getMemberInfoList()?.get(0)?.getUser())
                        }

                        // Failures are ignored, so the chat still works, just without an owner
                        // set.
                        override fun onError(p0: Int, p1: String?) {

                        }

                    })
        }
    }

    override fun initListener() {

    }

    /**
     * 设置消息已读
     */
    private fun setRead(chatInfo: ChatInfo) {
        val conversation = TIMManager.getInstance().getConversation(chatInfo.type, chatInfo.id)
        TIMConversationExt(conversation).setReadMessage(null, object : TIMCallBack {
            override fun onSuccess() {
                KLog.e("yxs", "阅读消息成功")
            }

            // Errors are dropped; only success is logged.
            override fun onError(code: Int, desc: String?) {

            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key sets 8. Finishing the screen any other way leaves the default
            // result.
            setResult(8)
        }
        return super.onKeyDown(keyCode, event)
    }
}
