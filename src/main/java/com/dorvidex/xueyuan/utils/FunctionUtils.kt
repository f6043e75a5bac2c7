/*
 * Gathers app-wide helpers in one singleton object. Many of them build a request map from
 * defaultHashMap, sign it with Utils.md5 (a few send an empty signature string instead), post it
 * through MyOkGoUtils, and hand the reply to a callback class that carries the caller's lambda.
 * Other helpers fill the shared title bar of an activity by fixed view ids, read and write session
 * values through YxsSpUtils, and look up download entries by vid. loginSuccess stores the session
 * keys first and only then starts the follow-up calls that read them: IM login, the sign-in check
 * and the share-record upload.
 */
package com.dorvidex.xueyuan.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.example.baseutils.BaseUtils
import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.ACache
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.BDLocationUtils
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.lzy.okgo.model.Response
import com.socks.library.KLog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.vondear.rxtools.view.dialog.RxDialogEditSureCancel
import com.dorvidex.xueyuan.Bean.ActivityAllImageAndColorBean
import com.dorvidex.xueyuan.Bean.HomeTabTitleBean
import com.dorvidex.xueyuan.Bean.LoginBean
import com.dorvidex.xueyuan.Bean.SubjectClassBean
import com.dorvidex.xueyuan.MyApp
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.sql.RecommendPersonUtils
import com.dorvidex.xueyuan.ui.act.user.LoginActivity
import com.dorvidex.xueyuan.ui.frag.hometab.TabRecommendFragment
import com.dorvidex.xueyuan.ui.frag.hometab.TabYJFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils
import com.dorvidex.xueyuan.utils.data.GetDataUtils

/**
 * Being an object, its fields such as api live for the whole process and are shared by every
 * caller.
 */
object FunctionUtils {

    /**
     * 获取验证码
     * user_phone:手机号
     */
    fun sendSms(context: Context, phone: String) {
        // The same map is both sent and passed to Utils.md5, so every key must be added before the
        // signature is computed; the context and the trailing true go to postloadData as they are.
        val map = defaultHashMap()
        map["user_phone"] = phone
        MyOkGoUtils.getInstance()
            .postloadData(
                context,
                Urls.SEND_SMS,
                map,
                Utils.md5(map),
                SendSmsCallback(),
                true
            )
    }

    /**
     * Fetches a fixed remote file by GET with no parameters; the activity and ret go to
     * AutoUpdateCallback, which alone decides whether and when ret runs.
     */
    fun autoUpdate(context: BaseActivity, ret: () -> Unit) {
        MyOkGoUtils.getInstance()
            .getloadData(
                context,
                "https://files.example/app/app.htm",
                null,
                AutoUpdateCallback(context, ret)
            )
    }

    /**
     * 显示复制或举报Dialog
     */
    fun showCopyToReportDialog(context: Context, report: () -> Unit, copy: () -> Unit) {
        val dialogBuilder = AlertDialog.Builder(context)
        val view = View.inflate(context, R.layout.dialog_copy_toreport, null)
        dialogBuilder.setView(view)
        // The dialog is created before the listeners are set, so both click lambdas can capture it
        // and dismiss it after running their action.
        val dialog = dialogBuilder.create()
        // The action runs first and the dialog is dismissed after it; both entries use
        // setOnDoubleClickListener from Extension.
        view.findViewById<TextView>(R.id.Dialog_Copy).setOnDoubleClickListener {
            copy()
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.Dialog_ToReport).setOnDoubleClickListener {
            report()
            dialog.dismiss()
        }
        // Besides the two entries, a touch outside the dialog also closes it, and then neither
        // lambda runs.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * 举报
     */
    fun toReport(kc_id: String, charId: String, success: (String) -> Unit) {
        // The parameter charId is sent under the key chat_id; which String success receives is
        // decided by ToReportCallback.
        val map = defaultHashMap()
        map["kc_id"] = kc_id
        map["chat_id"] = charId
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.CLASS_DETAILS_TO_REPORT,
                map,
                Utils.md5(map),
                ToReportCallback(success)
            )
    }

    /**
     * 根据类型获取HomeTab 内容对应的Fragment
     */
    fun useTypeGetFragment(
        bean: MutableList<HomeTabTitleBean.DataBean>,
        height: Int
    ): MutableList<Fragment> {
        // One fragment is made per bean in input order, so a fragment's index matches its tab's
        // index. A bean whose lb equals the literal 推荐 gets TabRecommendFragment and any other
        // gets TabYJFragment, both built with the same height and the bean's id. An empty input
        // gives an empty list.
        val list = mutableListOf<Fragment>()
        bean.forEach {
            if (it.lb == "推荐") list.add(
                TabRecommendFragment.newInstance(height, it.id)
            )
            else list.add(
                TabYJFragment.newInstance(height, it.id)
            )
        }
        return list
    }

    /**
     * 根据order排序（正序）
     * 注意：数组中的数据order中的字符串是数字的String类型
     * 否则会导致不能强转Int 发生崩溃
     */
    private val comparator = Comparator<HomeTabTitleBean.DataBean> { d1, d2 ->
        d1.order.toInt() - d2.order.toInt()
    }

    /**
     * 设置标题/返回键 并关闭当前页面
     */
    fun setTitleAndFinish(activity: AppCompatActivity, title: String, isGone: Boolean = false) {
        // Views are looked up by id on every call, so the activity's layout must contain the
        // yxstitle views; a missing view makes findViewById return null and the call on it throws.
        activity.findViewById<TextView>(R.id.yxstitle_TvTitle).text = title
        // isGone only hides the divider line; false leaves it in whatever state it already has.
        if (isGone) activity.findViewById<View>(R.id.yxstitle_Line).gone()
        activity.findViewById<ImageView>(R.id.yxstitle_Imgback).setOnDoubleClickListener {
            activity.finish()
        }
    }

    /**
     * 设置返回键图标
     */
    fun setLeftImage(activity: AppCompatActivity, src: Int) {
        // src is a drawable resource id that replaces the back icon; a listener set earlier by
        // setTitleAndFinish stays attached.
        activity.findViewById<ImageView>(R.id.yxstitle_Imgback).setImageResource(src)
    }

    /**
     * 设置标题/返回键 并自定义返回键点击事件
     */
    fun setTitleAndFinish(
        activity: AppCompatActivity,
        title: String,
        isGone: Boolean = false,
        click: (View) -> Unit
    ) {
        activity.findViewById<TextView>(R.id.yxstitle_TvTitle).text = title
        if (isGone) activity.findViewById<View>(R.id.yxstitle_Line).gone()
        activity.findViewById<ImageView>(R.id.yxstitle_Imgback).setOnDoubleClickListener {
            // it!! asserts that the listener hands over a non-null view, because click takes a
            // non-null View.
            click(it!!)
        }
    }

    /**
     * 设置标题、返回键
     */
    fun setTitle(
        activity: AppCompatActivity,
        title: String = "", isGone: Boolean = false,
        textColor: Int = 0
    ) {
        // Each argument only takes effect when it differs from its default: an empty title keeps
        // the current text, and a textColor of 0 keeps the current colour. Here textColor is a
        // colour resource id resolved through UIUtils.getColor, whereas setRightText takes an
        // already resolved colour int.
        if (title.isNotEmpty()) activity.findViewById<TextView>(R.id.yxstitle_TvTitle).text = title
        if (isGone) activity.findViewById<View>(R.id.yxstitle_Line).gone()
        if (textColor != 0) activity.findViewById<TextView>(R.id.yxstitle_TvTitle)
            .setTextColor(UIUtils.getColor(textColor))
    }

    /**
     * 设置右侧文字内容
     */
    fun setRightText(
        activity: AppCompatActivity,
        text: String,
        i: Int = UIUtils.getColor(R.color.blue_2595e4)
    ) {
        // The right text view is made visible before its text is set. i is passed straight to
        // setTextColor; its default is blue_2595e4, already resolved.
        activity.findViewById<TextView>(R.id.yxstitle_TvRight).visi()
        activity.findViewById<TextView>(R.id.yxstitle_TvRight).text = text
        activity.findViewById<TextView>(R.id.yxstitle_TvRight).setTextColor(i)
    }

    /**
     * 设置右侧文字内容及点击事件
     */
    fun setRightListener(
        activity: AppCompatActivity,
        text: String,
        i: Int = UIUtils.getColor(R.color.blue_2595e4),
        click: (View) -> Unit
    ) {
        // Same steps as setRightText, plus a tap listener that forwards the tapped view to click.
        activity.findViewById<TextView>(R.id.yxstitle_TvRight).visi()
        activity.findViewById<TextView>(R.id.yxstitle_TvRight).text = text
        activity.findViewById<TextView>(R.id.yxstitle_TvRight).setTextColor(i)
        activity.findViewById<TextView>(R.id.yxstitle_TvRight).setOnDoubleClickListener {
            click(it!!)
        }
    }

    /**
     * 设置右侧图标
     */
    fun setRightImgListener(
        activity: AppCompatActivity,
        img: Int, click: (ImageView) -> Unit
    ) {
        activity.findViewById<ImageView>(R.id.yxstitle_TvRight_img).visi()
        // The icon view is shown even when img is 0; in that case it keeps whatever image it
        // already had.
        if (img != 0) activity.findViewById<ImageView>(R.id.yxstitle_TvRight_img).setImageResource(img)
        activity.findViewById<ImageView>(R.id.yxstitle_TvRight_img).setOnDoubleClickListener {
            // The cast holds because the listener is attached to this ImageView itself.
            click(it as ImageView)
        }
    }

    /**
     *  修改右侧图标
     */
    fun setRightImgListener(
        activity: Activity,
        img: Int
    ) {
        // This overload sets no listener, so a listener attached earlier stays in place.
        activity.findViewById<ImageView>(R.id.yxstitle_TvRight_img).visi()
        if (img != 0) activity.findViewById<ImageView>(R.id.yxstitle_TvRight_img).setImageResource(img)
    }

    /**
     * 是否已登录
     */
    fun isLogin(): Boolean = YxsSpUtils.getBoolean("is_login", false)

    /**
     * 保存登录成功的数据到本地
     */
    fun loginSuccess(activity: BaseActivity, body: String?, phone: String) {
        (YxsUtils.gsonUtils(body, LoginBean::class.java) as LoginBean).let {
            // Each response field is stored under its own YxsSpUtils key, and other helpers read
            // these keys back. For example, joinOrExitLive reads is_teacher and updateUserName
            // reads user_nickname.
            YxsSpUtils.putString("user_nickname", it.objList.user_phone)
            YxsSpUtils.putString("user_photo", it.objList.user_pic)
            YxsSpUtils.putString("is_certification", it.objList.grade)
            YxsSpUtils.putString("user_phone", phone)
            YxsSpUtils.putString("user_remember_phone", phone)
            YxsSpUtils.putString("user_ID", it.objList.user_id)
            YxsSpUtils.putString("is_contact", it.objList.htg)
            YxsSpUtils.putString("lb_id", it.objList.lb_id)
            YxsSpUtils.putString("lb_text", it.objList.lb)
            YxsSpUtils.putString("is_teacher", it.objList.is_xy)
            YxsSpUtils.putString("vip", it.objList.vip)
            // The balance is stored as a float; apart from the login flag, every other value here
            // is a string.
            YxsSpUtils.putFloat("user_money", it.objList.balance)
            // is_login must be true before the follow-up calls. getUserIsSignIn and
            // backUpShareRecord both check isLogin and would send nothing otherwise.
            YxsSpUtils.putBoolean("is_login", true)
            GetDataUtils.loginTIM()
            getUserIsSignIn()
            RecommendPersonUtils.getInstance(activity).updateUserEmptyData()
            backUpShareRecord(activity)
        }
    }

    /**
     * 缓存的路径
     */
    fun getPath(context: Context): String {
        // Reads now_video_path, passing the default download address as the fallback value, then
        // appends /DownLoad/. A base of /x gives /x/DownLoad/.
        return YxsSpUtils.getString(
            "now_video_path", Utils.getDownloadAddressForAndroidVersion(context)
        ) + "/DownLoad/"
    }

    /**
     * Debug and release builds, as told by MyApp.isDebug, use different file names in the same
     * download directory.
     */
    fun getDATPath(context: Context) =
        if (MyApp.isDebug()) Utils.getDownloadAddressForAndroidVersion(context) + "/encryptedApp_debug.dat"
        else Utils.getDownloadAddressForAndroidVersion(context) + "/encryptedApp_release.dat"

    /**
     *  获取首页顶部标题数据
     */
    fun getHomeTabTitle(mActivity: BaseActivity, success: (Boolean) -> Unit) {
        // Only the default map is sent; the activity and success go to HomeTabTitleCallback.
        val map = defaultHashMap()
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.HOME_TAB_TITLE,
                map,
                Utils.md5(map),
                HomeTabTitleCallback(mActivity, success)
            )
    }

    /**
     * 获取最后一条聊天消息是否已读
     */
    fun getLastMessageIsRead(success: (Boolean) -> Unit) {
        ConversationManagerKit.getInstance()
            .loadConversation(object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    // The cast relies on loadConversation handing a ConversationProvider to
                    // onSuccess.
                    val provider = data as ConversationProvider
                    // True means some conversation has unread messages (both callers light their
                    // badge on true); an empty list yields false. On error success is never called.
                    success(provider.dataSource.any { it.unRead > 0 })
                }

                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                }
            })
    }

    /**
     * 显示更新用户名称对话框
     */
    fun showUpdateUserNameDialog(mActivity: Activity, succ: () -> Unit) {
        // The logo is hidden and the edit box starts with the stored nickname. The listener gets
        // the typed text and passes the dialog on, so the request callback can act on it once the
        // reply arrives.
        RxDialogEditSureCancel(mActivity).apply {
            this.logoView.visibility = View.GONE
            this.editText.setText(YxsSpUtils.getString("user_nickname"))
            this.setTitle("修改昵称")
            this.setListener {
                updateUserName(it, this,succ)
            }
        }.show()
    }

    /**
     * 修改用户昵称
     */
    fun updateUserName(text: String, dialog: RxDialogEditSureCancel, succ: () -> Unit) {
        val map = defaultHashMap()
        map["user_nickname"] = text
        // yg_name carries the nickname stored before the change, next to the new one in
        // user_nickname; both values are covered by the signature.
        map["yg_name"] = YxsSpUtils.getString("user_nickname")
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.UPDATE_USER_NICKNAME,
                map,
                Utils.md5(map),
                UpdateUserNameCallback(text, succ, dialog)
            )
    }

    /**
     * Clean清洗扫描的二维码
     */
    fun cleanQrCode(activity: Activity, data: Intent?) {
        //处理扫描结果
        if (data != null && !data.getStringExtra("params")
                .isNullOrEmpty()
        ) {
            KLog.e("yxs", "返回的二维码：${data.getStringExtra("params")}")
            // Work starts only for a non-empty params extra. A location request is started, and
            // CleanQrCodePositionCallback receives the intent and the activity, so handling of the
            // code waits for the position.
            BDLocationUtils.getInstence().onCreate(CleanQrCodePositionCallback(data, activity)).start()
        }
    }

    fun checkLogin() {
        KLog.e("yxs", "被顶掉了")
        // Logout runs first, whether or not a current activity exists to show the dialog on.
        LoginUtils.logout()
        BaseUtils.getCurrentActivity()?.let { activity ->
            if (!activity.isDestroyed) {
                // The background play service is bound before the dialog is shown; nothing is done
                // on bind success.
                BGPlayServiceUtils().bind(activity).setOnBindSuccess {
                }
                Utils.showRxSureDialog(
                    activity,
                    UIUtils.getString(R.string.Again_Login_Dialong),
                    UIUtils.getString(R.string.Again_Login_ToLogin_Dialog),
                    {
                    // If the current screen is already LoginActivity, confirming does nothing.
                    // Otherwise LoginActivity is opened and the current activity is finished, so
                    // back does not return to it.
                    if (activity is LoginActivity) {
                    } else {
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                    }
                })
            }
        }
    }

    /**
     * 获取服务器时间
     * app_lx:app类型（andriod/ios）
     */
    fun getServerTime() {
        val map = defaultHashMap()
        // This request is sent with an empty signature string instead of Utils.md5(map), as
        // getLiveType also does.
        map["app_lx"] = "android"
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.GET_SERVER_TIME,
                map,
                "",
                ServerTimeCallback()
            )
    }

    /**
     * 获取服务器接口
     */
    fun getServerBaseUrl(context: Context) {
        // A GET with no parameters; ServerBaseUrlCallback handles the reply.
        MyOkGoUtils.getInstance()
            .getloadData(
                context,
                "https://files.example/app/api.txt",
                null,
                ServerBaseUrlCallback()
            )
    }

    /**
     * 获取用户今天是否以签到
     */
    fun getUserIsSignIn() {
        // Nothing is sent while logged out. The body and the signature are each built from their
        // own fresh defaultHashMap() call.
        if (isLogin()) {
            MyOkGoUtils.getInstance()
                .postloadData(
                    Urls.USER_IS_SIGN_IN,
                    defaultHashMap(),
                    Utils.md5(defaultHashMap()),
                    UserIsSignInCallback()
                )
        }
    }

    /**
     * 是否是第一次显示隐私协议
     */
    fun judgePrivacyState(success: () -> Unit) {
        // success runs before the flag is cleared, so if success throws, the flag stays true and
        // the next call runs it again. After one normal run, it never runs again.
        if (YxsSpUtils.getBoolean("first_show_privacy_agreement", true)) {
            success()
            YxsSpUtils.putBoolean("first_show_privacy_agreement", false)
        }
    }

    /**
     * 首页-搜索-获取热词
     */
    fun getHomeSearchHotWord(id: String, success: (String) -> Unit) {
        val map = defaultHashMap()
        // The category id travels under lb_id, the same key getSubjectClass uses.
        map["lb_id"] = id
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.HOME_SEARCH_GET_HOT_WORD,
                map,
                Utils.md5(map),
                HomeSearchHotWordCallback(success)
            )
    }

    /**
     * 获取SplashActivity 广告
     */
    fun getAdvertising(success: (String) -> Unit) {
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.SPLASH_ADVERTISING, defaultHashMap(), Utils.md5(defaultHashMap()),
                AdvertisingCallback(success)
            )
    }

    /**
     * 获取科目分类
     * @param success 返回科目分类列表
     */
    fun getSubjectClass(lb: String, success: (List<SubjectClassBean.ListBean>?) -> Unit) {
        val map = defaultHashMap()
        // The parameter lb is sent under the key lb_id. success takes a nullable list, so the
        // callback may deliver null.
        map["lb_id"] = lb
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.HOME_SUBJECT_CLASS, map, Utils.md5(map),
                SubjectClassCallback(success)
            )
    }

    private lateinit var weChatBroadcastReceiver:  BroadcastReceiver

    /**
     * 获取所有活动图片和背景颜色
     */
    fun getAllActivityImageAndColor(aCache: ACache) {
        val map = defaultHashMap()
        // app_lx is the literal 1 here, while getServerTime sends android under the same key.
        map["app_lx"] = "1"
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.ACTIVITY_ALL_IMAGE_COLOR,
                map,
                Utils.md5(map),
                ActivityImageColorCallback(aCache)
            )
    }

    /**
     * 从缓存中获取活动图片集合
     */
    fun getActivityAllImageAndColorBean(aCache: ACache): ActivityAllImageAndColorBean? {
        // Returns null for a missing or empty is_has_activity entry, and also when objectFromData
        // throws on the stored text. Callers therefore only need a null check.
        val strings = aCache.getAsString("is_has_activity")
        return if (strings.isNullOrEmpty()) null
        else {
            try {
                ActivityAllImageAndColorBean.objectFromData(strings)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 判断视频是否不存在
     */
    fun judgeVidExists(
        list: MutableList<AliyunDownloadMediaInfo>,
        vid: String
    ): Boolean = list.map { it.vid }.indexOf(vid) == -1

    /**
     * 根据vid 获取list 中对应的Bean
     */
    fun getVidAliDownloadMediaInfo(
        list: MutableList<AliyunDownloadMediaInfo>,
        vid: String
    ): AliyunDownloadMediaInfo? {
        // The whole list is mapped to vids and the first match is taken, so with duplicate vids
        // the earliest entry wins. A result of -1 means the vid is absent and gives null.
        val indexOf = list.map { it.vid }.indexOf(vid)
        KLog.e("yxs", "下载任务下标：$indexOf")
        return if (indexOf == -1) null
        else list[indexOf]
    }

    /**
     * @param success 返回最新正在播放的直播 id
     * 获取最新正在直播的直播ID
     */
    fun getLiveType(success: (String) -> Unit) {
        val map = defaultHashMap()
        // lx is the literal zbk. Like getServerTime, this request is sent with an empty signature.
        map["lx"] = "zbk"
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.LIVE_TYPE,
                map,
                "",
                LiveTypeCallback(success)
            )
    }

    /**
     * 加入/退出 IMLive
     * @param url Urls.JOIN_LIVE or Urls.EXIT_LIVE
     * @param group IM Live groupId
     */
    fun joinOrExitLive(url: String, group: String) {
        val map = defaultHashMap()
        map["group_id"] = group
        // Only a join adds user_sf, taken from the stored is_teacher value. Any other url, such as
        // Urls.EXIT_LIVE, sends just group_id.
        if (url == Urls.JOIN_LIVE)
            map["user_sf"] = YxsSpUtils.getString("is_teacher")
        MyOkGoUtils.getInstance()
            .postloadData(
                url,
                map,
                Utils.md5(map),
                JoinOrExitLiveCallback()
            )
    }

    /**
     * WeChatID
     */
    fun getWeChatID() = "YOUR_WECHAT_APP_ID"
    /**
     * Set once by getWeChatApi and reused for the rest of the process.
     */
    lateinit var api: IWXAPI

    /**
     * @param ok 参数为微信登陆时的 IWXApi
     * 获取IWXAPI 并使用注册微信
     */
    fun getWeChatApi(
        context: Context,
        ok: (api: IWXAPI) -> Unit
    ) {
        // The first call creates and registers the api and later calls reuse it. In both branches,
        // ok receives the api synchronously before the function returns.
        if (this::api.isInitialized) {
            ok(api)
            KLog.e("yxs", "第二次点击登陆！")
        } else {
            KLog.e("yxs", "第一次点击登陆！")
            api = WXAPIFactory.createWXAPI(context, FunctionUtils.getWeChatID(), true)
            api.registerApp(FunctionUtils.getWeChatID())
            ok(api)
        }
    }

    /**
     * 上传用户分享记录
     */
    fun backUpShareRecord(context: Context) {
        with(RecommendPersonUtils.getInstance(context)) {
            // The upload happens only when getNewData returns a record whose six keys are all
            // non-null and the user is logged in; otherwise nothing is sent.
            getNewData()?.let {
                if (it["id"] != null && it["recommend"] != null
                    && it["clazz"] != null && it["time"] != null
                    && it["user"] != null && it["type"] != null
                ) if (isLogin()) {
                    val map = defaultHashMap()
                    // The ?: "" fallbacks only satisfy the types, since nulls were already ruled
                    // out above.
                    map["receiverIds"] = it["user"] ?: ""
                    map["tjr_id"] = it["recommend"] ?: ""
                    map["category"] = it["type"] ?: ""
                    map["kc_id"] = it["clazz"] ?: ""
                    map["time"] = it["time"] ?: ""
                    KLog.e("yxs", "上传分享记录使用参数：${map.toString()}")
                    // The callback gets the context and a new HashMap built from the record, so
                    // later changes to the record do not reach it.
                    MyOkGoUtils.getInstance()
                        .postloadData(
                            Urls.BACK_UP_SHARE_RECORD,
                            map,
                            Utils.md5(map),
                            BackUpShareRecordCallback(context, HashMap<String, Any?>(it))
                        )
                }
            }
        }
    }

    fun getUserMoney() {
        // Sends only the default parameters; UserMoneyCallback takes no arguments, so the result
        // is handled entirely inside it.
        MyOkGoUtils.getInstance()
            .postloadData(
                Urls.MY_GET_USER_MONEY, defaultHashMap(), Utils.md5(defaultHashMap()),
                UserMoneyCallback()
            )
    }

    /**
     * 初始化IMEI和当前版本号
     */
    fun initVersionAndIMEI(mActivity: Activity) {
        // The IMEI is stored only while the stored value is empty, so once a value is saved it is
        // never overwritten. An empty result from PhoneUtils means the lookup is tried again on
        // the next call.
        if (YxsSpUtils.getString("imei_code").isEmpty()) YxsSpUtils.putString(
            "imei_code",
            PhoneUtils.getPhoneIMEI(mActivity)
        )
        val versionName = AppUtils.getVersionName(mActivity)
        // The version name is written only when it differs from the stored one; a first run with
        // no stored value counts as different.
        if (YxsSpUtils.getString("version_name") != versionName)
            YxsSpUtils.putString("version_name", versionName)
    }

}
