/*
 * Shows a bottom-anchored share dialog whose horizontal list offers share targets, then runs a
 * request chain for the tapped item. A tap passes the YxsDisplay login check, posts shareType and
 * shareID to the share endpoint, and parses a ShareBean from the reply. createLinkUrl then builds
 * a LinkedME short link and appends it to the bean's url. share then routes by the item's label to
 * WeChat, Moments, the clipboard or the poster page. Callers set shareID and shareType before a
 * tap, because both are read only when the request and the link are built.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.CopyUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.microquation.linkedme.android.callback.LMLinkCreateListener
import com.microquation.linkedme.android.indexing.LMUniversalObject
import com.microquation.linkedme.android.log.LMErrorCode
import com.microquation.linkedme.android.util.LinkProperties
import com.socks.library.KLog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.ShareBean
import com.dorvidex.xueyuan.adapter.ShareAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.dialog_share_to.view.*

//分享到第三方页弹窗
class ShareToDialog(val ctx: Activity) : AlertDialog(ctx, R.style.CustomDialog) {

    //申明 友盟分享内容
    private val shareTextArray =
        mutableListOf<String>(
            "微信好友",
            "朋友圈",
            "复制链接",
            "专属海报"
        )

    //申明 友盟分享图标
    private val shareArray = mutableListOf<IntStringBean>(
        IntStringBean(R.mipmap.wechat, "微信好友"),
        IntStringBean(R.mipmap.circle_of_friends, "朋友圈"),
        IntStringBean(R.mipmap.copy_the_link, "复制链接")
    )

    //与后台沟通的 判定那种类型（选择分享那种页面）
    var shareID = "0"//分享哪个ID的简介
    // This is sent as "category" in the share request and also picks which control parameters
    // createLinkUrl adds; it should be one of the companion constants.
    var shareType = APP//通过哪个页面进入的分享弹窗

    // Lazy, so addData can reach the adapter even before onCreate has run.
    val mAdapter: ShareAdapter by lazy { ShareAdapter(ctx, mutableListOf<IntStringBean>()) }//分享的适配器


    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val v = LayoutInflater.from(ctx).inflate(R.layout.dialog_share_to, null, false)
        setContentView(v)
        val dialogWindow = window
        val lp = dialogWindow?.attributes   // 获取对话框当前的参数值
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is a quarter of the larger screen side whatever the orientation, e.g.
        // 1080×1920 gives 1920 * 0.25 = 480 px.
        lp?.height = (YxsUtils.getWindowHeight(ctx)
            .coerceAtLeast(YxsUtils.getWindowWidth(ctx)) * 0.25).toInt()//高度赋值
        lp?.gravity = Gravity.BOTTOM
        dialogWindow?.attributes = lp

        v.Dialog_Share_Recycler.horizontalManager()
        v.Dialog_Share_Recycler.adapter = mAdapter

        //加载数据
        mAdapter.updateList(shareArray)

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                // The share request runs only when isNeedLogin returns true; otherwise the tap
                // does nothing here.
                if (YxsDisplay.isNeedLogin(ctx))
                    // The item's label (bean.string) travels unchanged through the request and
                    // link steps and finally selects the target in share.
                    getShareMessage(shareID, shareType, bean.string)
            }
        })


    }

    // Adds to both shareArray and the adapter, so the item shows at once if the dialog is open,
    // and it is part of shareArray when onCreate loads the list.
    fun addData(bean: IntStringBean) {
        shareArray.add(bean)
        mAdapter.add(bean)
    }

    //区分分享的类型
    private fun share(type: String, bean: ShareBean) {
        // Matches the label against shareTextArray by exact string; a label matching none of the
        // four entries only dismisses the dialog. The "专属海报" entry is not in shareArray by default
        // and must be added through addData.
        if (type == shareTextArray[0]) {
            shareToWeChat(SHARE_MEDIA.WEIXIN, bean)
        } else if (type == shareTextArray[1]) {
            shareToWeChat(SHARE_MEDIA.WEIXIN_CIRCLE, bean)
        } else if (type == shareTextArray[2]) {
            CopyUtils.copyString(ctx, msg = bean.url)
            RxToast.success(UIUtils.getString(R.string.CopySuccess))
        } else if (type == shareTextArray[3])
            YxsDisplay.toSharePoster(ctx, Bundle().apply { putSerializable("bean",bean) })
        // Runs after every branch, including the WeChat branches, once the Umeng share has been
        // started.
        dismiss()
    }

    //调起第三方分享
    private fun shareToWeChat(type: SHARE_MEDIA, bean: ShareBean) {
        // The WeChat client is checked for both the WEIXIN and WEIXIN_CIRCLE targets, since both
        // open that app; if it is missing, only a warning is shown.
        if (UMShareAPI.get(context).isInstall(ctx, SHARE_MEDIA.WEIXIN)) {
            val web = UMWeb(bean.url)
            web.setTitle(bean.list.title)
            web.setThumb(UMImage(ctx, bean.list.img))
            web.setDescription(bean.list.describe)
            // The Umeng result arrives later through listener, not from this call.
            ShareAction(ctx).setPlatform(type).withMedia(web).setListenerList(listener).share()
        } else
            RxToast.warning(UIUtils.getString(R.string.NO_InstallWeChat_error))
    }

    //友盟分享监听
    private val listener = object : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {
            RxToast.warning("分享成功")
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            RxToast.warning("分享取消")
        }

        // On failure the Throwable's message is appended to the toast, so a null error shows
        // "null" in the text.
        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            KLog.e("yxs", "失败：" + p0 + "---" + p1?.run { printStackTrace() })
            RxToast.error("分享失败" + p1?.message)
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }
    }


    //获取分享信息
    private fun getShareMessage(shareId: String, type: String, router: String) {
        // The request body is defaultHashMap plus category and data_id; its md5 is passed along
        // with it to postloadData.
        val map = defaultHashMap()
        map["category"] = type
        map["data_id"] = shareId
        Log.e("yxs", "请求分享ID：" + map.toString())
        Log.e("yxs", "请求分享接口与" + Urls.SHARE)
        MyOkGoUtils.getInstance()
            .postloadData(ctx, Urls.SHARE, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {
                    Log.e("yxs", "请求分享信息：" + body)
                    // Only reply code 100 is treated as success; any other code shows the server's
                    // message and stops the chain.
                    if (YxsUtils.getCode(body) == 100) {
                        createLinkUrl(router, YxsUtils.gsonUtils(body, ShareBean::class.java) as ShareBean)
                    } else
                        RxToast.warning(YxsUtils.getMessage(body))
                }
            })
    }

    //创建流畅链接
    fun createLinkUrl(type: String, bean: ShareBean) {
        // The link properties depend on shareType and shareID as they are when the request
        // returns, not when the item was tapped.
        val properties = LinkProperties()
        properties.channel = "微信" //分享方式
        properties.feature = "Share" //一般为关键字,例如: share,gift,loyalty,like
        properties.addTag("dorvidex") //标签ID 用于后台
        properties.stage = "Live" //阶段 例如用户在线视频 ,新闻阅读 ,音乐播放
        properties.h5Url = bean.url
        properties.addControlParameter("type", shareType) //分享类型
        // APP links carry only the current user's id. CLAZZ and LIVE links carry shareID as "id"
        // and the user as "recommend_id". Other types, such as QUESTION, get only "type".
        if (shareType == APP)
            properties.addControlParameter("id", YxsSpUtils.getString("user_ID"))//必填，创建用户ID
        else if (shareType == CLAZZ) {
            properties.addControlParameter("id", shareID)//必填，课程ID
            properties.addControlParameter("recommend_id", YxsSpUtils.getString("user_ID"))//分享者ID
        } else if (shareType == LIVE) {
            properties.addControlParameter("id", shareID)//必填，直播ID
            properties.addControlParameter("recommend_id", YxsSpUtils.getString("user_ID"))//分享者ID
        }
        val buo = LMUniversalObject()
        buo.title = "测试"
        // The callback may come after the dialog has changed state; on success it goes straight on
        // to share.
        buo.generateShortUrl(ctx, properties, object : LMLinkCreateListener {
            override fun onLinkCreate(url: String?, error: LMErrorCode?) {
                if (error == null) {
                    // The short link is appended as a new query, e.g. a url ending "/page" becomes
                    // "/page?linkPage=" plus the link, and the result is what gets shared, copied
                    // or put on the poster.
                    bean.url += "?linkPage=$url"
                    KLog.e("yxs", "生成的链接：" + bean.url)
                    share(type, bean)
                } else {
                    KLog.e("yxs", "LinkPage深度链接创建失败：${error}${" ---" + error.errorCode}")
                    RxToast.error(error.message)
                }
            }
        })
    }

    // Compared by value against shareType and item labels; POSTER holds the same text as
    // shareTextArray[3].
    companion object {
        val CLAZZ = "课程"
        val LIVE = "直播"
        val APP = "APP"//分享页面
        val POSTER = "专属海报"//弹窗内选中专属海报
        val QUESTION = "题库"
    }
}
