/*
 * Plays a live course and runs its group chat. initData posts the live id to the details endpoint,
 * and setData passes the response to the player view, joins the matching IM group and reports the
 * join. Messages reach parsingMessage from two places: the global message listener and the success
 * callback of the user's own sends. parsingMessage looks up the sender's profile and appends a
 * LiveChatBean to the chat list. groupID is the shared state: it stays empty until the details
 * arrive, and onDestroy uses it to leave the group and report the exit.
 */
package com.dorvidex.xueyuan.ui.act.live

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.LiveChatBean
import com.dorvidex.xueyuan.Bean.LiveDetailsBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.live.LiveChatAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.ali.dialog.AliyunScreenMode
import com.dorvidex.xueyuan.utils.ali.playview.AliLivePlay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.SendCommandDialog
import kotlinx.android.synthetic.main.act_ali_live.*

@ContentView(R.layout.act_ali_live)
class LivePlayActivity : BaseCoreActivity(), TIMMessageListener {
    // Empty until setData runs; parsingMessage keeps only messages whose conversation peer equals
    // it, and both sending and silencing target it.
    var groupID: String = ""
    // Becomes true only in setData and never returns to false; it decides whether the chat row's
    // other callback opens the silence dialog.
    var isManager = false
    private val commentsDialog by lazy { SendCommandDialog(mActivity) }
    private val mAdapter by lazy { LiveChatAdapter(mActivity, ArrayList()) }
    // Assigned in initView and read by getLiveDetailsData, so reading it before initView has run
    // would throw.
    lateinit var liveID: String
    // Only on API 21 and above is the navigation bar colour set, to 0.
    override fun setTitleBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            YxsUtils.setNavigationColor(mActivity, 0)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both the bundle and its "id" are forced non-null, so opening the screen without them
        // crashes it.
        liveID = intent.getBundleExtra("bean_name")!!.getString("id")!!
        Act_AliLive_Recy.verticalManager()
        Act_AliLive_Recy.adapter = mAdapter
    }

    override fun initData() {
        getLiveDetailsData()
    }

    override fun initListener() {
        Act_AliLive_Comments.setOnDoubleClickListener {
            commentsDialog.show()
        }
        // Text entered in the comment dialog goes straight to sendComments.
        commentsDialog.setSendListener { str ->
            sendComments(str)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LiveChatBean> {
            override fun click(bean: LiveChatBean, position: Int) {

            }

            // Other users' rows do nothing here, so only managers can reach the silence prompt.
            override fun other(bean: LiveChatBean, position: Int) {
                if (isManager)
                    showBannedDialog(bean)
            }
        })
        // Registered globally with the IM manager; onDestroy removes it, or this activity would
        // keep receiving messages after it closes.
        TIMManager.getInstance().addMessageListener(this)
    }

    override fun onNewMessages(p0: MutableList<TIMMessage>?): Boolean {
        if (p0 != null) {
            if (p0.size > 0) {
                KLog.e("yxs", "接收到数据信息：")
                // Messages are not filtered here; parsingMessage drops those from other
                // conversations.
                p0.forEach {
                    parsingMessage(it)
                }
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        Act_AliLive.onResume()
    }

    override fun onStop() {
        super.onStop()
        Act_AliLive.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape switches the player to Full and hides the bottom chat panel; any other
        // orientation restores the bottom UI, Small mode and the panel.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Act_AliLive.onOrientationChange(AliyunScreenMode.Full)
            Act_BottomView.gone()
        } else {
            YxsUtils.showBottomUIMenu2(mActivity)
            Act_AliLive.onOrientationChange(AliyunScreenMode.Small)
            Act_BottomView.visi()
        }
    }

    /**
     * 获取直播详情数据
     */
    private fun getLiveDetailsData() {
        val params = defaultHashMap()
        params["id"] = liveID
        // The request is signed with the md5 of the same param map. Code 100 counts as success;
        // any other code shows the server's message and loads nothing.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LIVE_DETAILS, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.json("yxs", "直播课程返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, LiveDetailsBean::class.java) as LiveDetailsBean
                    setData(bean.data)
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }

        })
    }

    private fun setData(bean: LiveDetailsBean.DataBean) {
        Act_AliLive.loadCover(bean.zb_kcimg)
        Act_AliLive.loadTitle(bean.bt)
        Act_AliLive.preparedLive(bean.zb_url)
        Act_AliLive.setLiveID(bean.id)
        groupID = bean.group_id
        // A match of the stored user_ID in admin_id marks this user as a manager and records the
        // group as managed.
        if (bean.admin_id.contains(YxsSpUtils.getString("user_ID"))) {
            isManager = true
            GetDataUtils.setUserIsManager(bean.group_id)
        }
        // A failed join is only logged, and the rest of setData still runs with groupID set.
        TIMGroupManager.getInstance().applyJoinGroup(
                groupID,
                bean.bt,
                object : TIMCallBack {
                    override fun onSuccess() {
                        KLog.e("yxs", "申请成功")
                    }

                    override fun onError(p0: Int, p1: String?) {
                        KLog.e("yxs", "申请加入群失败：$p0---$p1")
                    }

                })
        // Makes this group the UI kit's current chat, which the destroyChat and onGroupForceExit
        // calls in onDestroy act on.
        GroupChatManagerKit.getInstance().currentChatInfo = GroupInfo().apply {
            this.id = bean.group_id
            this.groupName = bean.bt
        }
        // Reports the join to the server; onDestroy sends the matching exit.
        FunctionUtils.joinOrExitLive(Urls.JOIN_LIVE, groupID)
    }

    /**
     * 发送评论
     */
    private fun sendComments(str: String) {
        KLog.e("yxs", "点击发送方法重复调用");
        val msg = TIMMessage()
        val elem = TIMTextElem()
        elem.text = str
        // A non-zero result means the text element was rejected, so nothing is sent.
        if (msg.addElement(elem) != 0) {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            return
        }
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupID).sendMessage(msg, object : TIMValueCallBack<TIMMessage?> {
            override fun onSuccess(p0: TIMMessage?) {
                KLog.e("yxs", "信息发送成功：" + p0.toString())
                // The sent message goes through the same parsing path, which adds it to the chat
                // list.
                parsingMessage(p0)
            }

            override fun onError(p0: Int, p1: String?) {
                KLog.e("yxs", "消息发送失败：$p0----$p1")
                // Error 10017 is shown as a muted-user toast; every other error is only logged.
                if (p0 == 10017) {
                    RxToast.error("您已被禁言,请规范言论哦～")
                }
            }

        })

    }

    /**
     * 显示禁言对话框
     */
    fun showBannedDialog(bean: LiveChatBean) {
        val dialog = android.app.AlertDialog.Builder(mActivity)
        dialog.setTitle(UIUtils.getString(R.string.Tips))
        dialog.setMessage("是否禁言用户：${bean.userName} 两个小时？")
        // The null listener is replaced after show() via getButton, so tapping OK does not close
        // the dialog; it closes only when silencing succeeds.
        dialog.setPositiveButton(UIUtils.getString(R.string.OK), null)
        dialog.setNegativeButton(UIUtils.getString(R.string.cancel)) { _, _ ->

        }
        val alert = dialog.create()
        alert.show()
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnDoubleClickListener {
            val param = TIMGroupManagerExt.ModifyMemberInfoParam(groupID, bean.userID)
            // 7200 seconds is the two hours named in the prompt.
            param.setSilence(7200)
            TIMGroupManagerExt.getInstance().modifyMemberInfo(param, object : TIMCallBack {
                override fun onSuccess() {
                    KLog.e("yxs", "设置禁言成功")
                    RxToast.success("禁言成功")
                    alert.dismiss()
                }

                override fun onError(p0: Int, p1: String?) {
                    KLog.e("yxs", "禁言出错误：$p0$p1")
                    // On failure the dialog stays open, so the manager can retry.
                    RxToast.error("设置禁言失败！--$p0---$p1")
                }

            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key's result comes entirely from the player's onBack, and super is skipped
            // for it.
            return Act_AliLive.onBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 滚动到最底部
     */
    private fun scrollToEnd() {
        // Scrolls only if the list is already at the bottom, so a user reading older messages is
        // not pulled down. For example, at the bottom with 10 rows, adding an 11th scrolls to
        // index 10.
        if (!Act_AliLive_Recy.canScrollVertically(1)) {
            Act_AliLive_Recy.scrollToPosition(mAdapter.l.size - 1)
        }
    }


    /**
     * 解析数据
     */
    private fun parsingMessage(msg: TIMMessage?) {
        // A null message, such as a null result from the send callback, is ignored.
        if (msg != null) {
            (0 until msg.elementCount)
                    .map {
                        // elementCount is walked as a range and each index is converted to Int for
                        // getElement.
                        msg.getElement(it.toInt())
                    }
                    .forEach {
                        val c = msg.conversation
                        // Elements from any conversation other than the current group are dropped,
                        // including those received before groupID was set.
                        if (c.peer == groupID) {
                            val type = it.type
                            KLog.e("yxs", "数据信息: " + msg.toString())

                            // The row is built inside the profile callback. Only Text elements
                            // become rows; other element types are dropped.
                            GetDataUtils.getUserInfo(msg.sender) { profile ->
                                if (type == TIMElemType.Text) {
                                    val elem = it as TIMTextElem
                                    val userID = profile.identifier //用户id
                                    val userName = profile.nickName //用户名
                                    val avatar = profile.faceUrl  //图像地址
                                    // Custom profile fields hold byte arrays that are decoded to
                                    // strings; a missing key yields "0", so a sender without VIP
                                    // data shows "0".
                                    val vip: String = if (profile.customInfo["VIP"] != null) {                  //是否是vip
                                        val b = profile.customInfo["VIP"] as ByteArray
                                        String(b)
                                    } else "0"
                                    val isTeacher: String = if (profile.customInfo["Teacher"] != null) {                  //是否是老师
                                        val b = profile.customInfo["Teacher"] as ByteArray
                                        String(b)
                                    } else "0"
                                    val comment = elem.text                                   //信息

                                    val beanInfo = LiveChatBean(userID, userName, avatar, vip, isTeacher, comment)
                                    // The row is added before scrollToEnd, so the bottom check
                                    // runs against the list that already contains the new row.
                                    mAdapter.add(beanInfo)

                                    scrollToEnd()
                                }
                            }


                        }
                    }
        }

    }

    override fun onDestroy() {
        Act_AliLive.onDestroy()
        // The group is left only if details loaded and set groupID.
        if (groupID.isNotEmpty()) {
            //退出群聊
            TIMGroupManager.getInstance().quitGroup(groupID, object : TIMCallBack {
                override fun onSuccess() {
                    KLog.e("yxs", "退出群聊成功")
                }

                override fun onError(p0: Int, p1: String?) {
                    KLog.e("yxs", "退出群聊失败：$p0---$p1")
                }

            })
        }
        // The exit report is sent even when groupID is still empty.
        FunctionUtils.joinOrExitLive(Urls.EXIT_LIVE, groupID)
        GroupChatManagerKit.getInstance().destroyChat()

        GroupChatManagerKit.getInstance().onGroupForceExit()
        // Unregisters the listener added in initListener before the base class tears down.
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroy()
    }

    override fun setIsNeedBlackStateBar(): Boolean {
        return false
    }
}
