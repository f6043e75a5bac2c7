/*
 * Builds the user-centre screen: a header with the name, avatar, background and clock-in icon, a
 * balance, a four-column grid of tool shortcuts, and double-click handlers that open other
 * screens. initData reads the cached activity decoration and records in isHaveActivity and
 * activityBg whether an activity background exists. refreshUserData runs from canLoadData and
 * onResume and uses those two fields, so the header shows the activity background only if initData
 * has already set them. Login-dependent header parts are redrawn only when the login state
 * changes, while the clock-in icon, the message badge and the balance are redrawn on every call. A
 * picked image comes back through onActivityResult, is uploaded, and the returned URL replaces the
 * stored avatar and the header.
 */
package com.dorvidex.xueyuan.ui.frag

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.ImageSelectorUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.LeftImgRightTextView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lzy.okgo.OkGo
import com.vondear.rxtools.RxTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.MyStudyToolAdapter
import com.dorvidex.xueyuan.ui.act.MainActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.Extension.setLight
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

import jp.wasabeef.glide.transformations.BlurTransformation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout is attached through the ContentView annotation, and the base class calls the init and
 * load hooks below.
 */
@ContentView(R.layout.frag_my)
class MyFragment : BaseCoreFragment() {

    /**
     * The order matters: haveMessage always updates index 4, the My_Teacher entry. Click handling
     * matches items by label text, so each label must be unique. Labels are resolved once, when
     * the fragment is constructed.
     */
    private val studyTool: MutableList<IntStringBean> = mutableListOf(
        IntStringBean(
            R.mipmap.my_shift,
            UIUtils.getString(R.string.My_Class)
        ),
        IntStringBean(
            R.mipmap.order,
            UIUtils.getString(R.string.My_Order)
        ),
        IntStringBean(
            R.mipmap.address,
            UIUtils.getString(R.string.My_Address)
        ),
        IntStringBean(
            R.mipmap.my_face_class,
            UIUtils.getString(R.string.My_FaceClass)
        ),
        IntStringBean(
            R.mipmap.my_head_teacher,
            UIUtils.getString(R.string.My_Teacher)
        ),
        IntStringBean(
            R.mipmap.pay_cost,
            UIUtils.getString(R.string.My_StudentPayCost)
        ),
        IntStringBean(
            R.mipmap.collection_centre,
            UIUtils.getString(R.string.My_Collect)
        ),
        IntStringBean(
            R.mipmap.hope,
            UIUtils.getString(R.string.My_Question)
        ),
        IntStringBean(
            R.mipmap.feedback,
            UIUtils.getString(R.string.My_FeedBack)
        ),
        IntStringBean(
            R.mipmap.certification,
            UIUtils.getString(R.string.real_name)
        )
    )

    /**
     * Created empty on first use and filled in initView. Sharing studyTool lets haveMessage change
     * an item and then refresh only its position.
     */
    val mAdapter by lazy { MyStudyToolAdapter(mActivity, arrayListOf()) }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // With four columns, the ten tool entries fill rows of 4, 4 and 2.
        requireView().findViewById<RecyclerView>(R.id.Frag_My_StudyTool).apply {
            gridManager(4)
            adapter = mAdapter
        }
        mAdapter.updateList(studyTool)
    }

    private var activityBg = ""
    private var isHaveActivity = false
    /**
     * Applies the cached activity decoration, if there is one. A null result leaves the flag icon
     * and activity photo untouched and isHaveActivity false.
     */
    override fun initData() {
        //加载活动装扮
        FunctionUtils.getActivityAllImageAndColorBean(aCache).apply {
            if (this != null) {
                data.run {
                    //加载小图标
                    if (user_icon.isNotEmpty()) {
                        requireView().findViewById<ImageView>(R.id.Frag_My_Flag).visi()
                        GlideUtils.load(mActivity, data.user_icon, requireView().findViewById(R.id.Frag_My_Flag))
                    } else {
                        requireView().findViewById<ImageView>(R.id.Frag_My_Flag).gone()
                    }
                    //加载用户个人图片
                    if (user_img.isNotEmpty()) {
                        requireView().findViewById<ImageView>(R.id.Frag_My_UserPhoto_Activity).visi()
                        GlideUtils.load(mActivity, data.user_img, requireView().findViewById(R.id.Frag_My_UserPhoto_Activity))
                    } else {
                        requireView().findViewById<ImageView>(R.id.Frag_My_UserPhoto_Activity).gone()
                    }
                    //用户中心页面背景
                    user_bg.apply {
                        // Only a non-empty user_bg enables the activity background. Both null and
                        // "" give false and an empty activityBg.
                        isHaveActivity = isNullOrEmpty().not()
                        activityBg = if (isNullOrEmpty()) "" else this
                    }
                }
            }
        }
    }

    /**
     * null means the header has not been drawn yet. Any non-null value is the login state the
     * header currently shows.
     */
    private var loginState: Boolean? = null
    /**
     * Called by the base class when the fragment may load data. It shares the same redraw path as
     * onResume.
     */
    override fun canLoadData() {
        refreshUserData()
    }

    /**
     * Does nothing until the root view exists, so calls made before view creation are ignored.
     */
    private fun refreshUserData() {
        if (rootView != null) {
            // The run block redraws the header when needed and then yields the login flag, which
            // picks the clock-in icon below. For example, two onResume calls while logged in
            // redraw the header once but set the clock-in icon twice.
            if (FunctionUtils.isLogin().run {
                    // Redraws on the first call (null) or after a login or logout flips the state.
                    if (loginState == null || loginState != this) {
                        //账户发生变化
                        if (this) {
                            requireView().findViewById<TextView>(R.id.Frag_My_UserName).text =
                                YxsSpUtils.getString("user_nickname")
                            // The header is darkened by -50 only when no activity background is
                            // shown. Logging out resets it to 0.
                            if (!isHaveActivity) requireView().findViewById<ImageView>(R.id.Frag_My_TopBG)
                                .setLight(-50f)
                        } else {
                            requireView().findViewById<TextView>(R.id.Frag_My_UserName).text =
                                "立即登录"
                            requireView().findViewById<ImageView>(R.id.Frag_My_TopBG)
                                .setLight(0F)
                        }

                        // A stored photo URL is needed for the custom avatar. Otherwise the
                        // default avatar is used even when logged in.
                        if (this && YxsSpUtils.getString("user_photo").isNotEmpty()) {
                            requireView().findViewById<ImageView>(R.id.Frag_My_UserPhoto).apply {
                                GlideUtils.loadCircle(
                                    mActivity,
                                    YxsSpUtils.getString("user_photo"),
                                    R.mipmap.the_default_avatar,
                                    this
                                )
                            }

                            if (isHaveActivity) {
                                Glide.with(mActivity)
                                    .load(activityBg)
                                    .into(requireView().findViewById(R.id.Frag_My_TopBG))
                            } else {
                                // Without an activity background, the blurred avatar serves as the
                                // header background.
                                Glide.with(mActivity)
                                    .load(YxsSpUtils.getString("user_photo"))
                                    .apply(RequestOptions().transform(BlurTransformation()))
                                    .into(requireView().findViewById(R.id.Frag_My_TopBG))
                            }
                        } else {
                            GlideUtils.load(
                                mActivity,
                                R.mipmap.the_default_avatar, requireView().findViewById<ImageView>(R.id.Frag_My_UserPhoto)
                            )
                            // Picks the activity background URL if there is one, otherwise the
                            // bundled frag_my_back drawable.
                            GlideUtils.load(
                                mActivity,
                                isHaveActivity.run { if (this) activityBg else R.drawable.frag_my_back },
                                requireView().findViewById(R.id.Frag_My_TopBG)
                            )
                        }
                        // Saved only after drawing, so the next call skips the redraw unless the
                        // login state differs.
                        loginState = this
                    }
                    this
                }) {
                // The stored sign flag is used only while logged in. A logged-out user always sees
                // the not-clocked-in icon.
                requireView().findViewById<ImageView>(R.id.Frag_My_ClockIn)
                    .apply {
                        if (YxsSpUtils.getBoolean(
                                "user_is_sign_id"
                            )
                        ) {
                            setImageResource(R.mipmap.clock_in)
                        } else {
                            setImageResource(R.mipmap.no_clock_in)
                        }
                    }
            } else {
                requireView().findViewById<ImageView>(R.id.Frag_My_ClockIn)
                    .apply { setImageResource(R.mipmap.no_clock_in) }
            }
            // Reads and then clears the flag, so the host badge is shown once for each time the
            // flag is set. The cast requires the host to be MainActivity.
            if (YxsSpUtils.getBoolean("my_have_message")) {
                (mActivity as MainActivity).haveMessage()
            } else {
                (mActivity as MainActivity).noMessage()
            }
            YxsSpUtils.putBoolean("my_have_message", false)
            // Shows the stored float after "¥ ", for example 12.5 shown as "¥ 12.5".
            requireView().findViewById<TextView>(R.id.Frag_My_Money).text =
                "¥ " + YxsSpUtils.getFloat("user_money")

            // A direct call with a null event always rechecks the unread state of the teacher
            // entry.
            haveMessage()
        }
    }

    /**
     * Every handler uses the double-click listener extension. EventBus registration is placed here
     * and is matched by the unregister in onDestroy.
     */
    override fun initListener() {

        requireView().findViewById<ImageView>(R.id.Frag_My_Clean).setOnDoubleClickListener {
            // The callback receives true only when the requested permissions are granted.
            // Otherwise a warning lists both permission errors.
            Utils.requestLocationAndCameraPermission {
                if (it) {
                    YxsDisplay.toScanQrCode(mActivity, 6)
                } else {
                    RxToast.warning(
                        UIUtils.getString(R.string.Camera_permission_error) +
                            "\n" + UIUtils.getString(R.string.Address_permission_error)
                    )
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.Frag_My_Message).setOnDoubleClickListener {
            YxsDisplay.toMessageNotice(mActivity)
        }

        requireView().findViewById<ImageView>(R.id.Frag_My_Setting).setOnDoubleClickListener {
            YxsDisplay.toSetting(mActivity)
        }

        requireView().findViewById<ImageView>(R.id.Frag_My_UserPhoto).setOnDoubleClickListener {

            // After storage permission is requested, the picker is opened on both the granted and
            // the denied path, but only when isNeedLogin returns true. onActivityResult handles
            // request code 5, the same number passed first to setConfig here.
            XXPermissions.with(this@MyFragment)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (YxsDisplay.isNeedLogin(mActivity)) ImageSelectorUtils.getInstance(mActivity)
                            ?.setLoader()?.setConfig(5, 1, false, false)
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        // never marks a permanent denial. In that case the app settings page is
                        // opened in addition to the picker check.
                        if (never) {
                            RxToast.error("被永久拒绝授权，请手动授予存储权限")
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mActivity, permissions)
                            if (YxsDisplay.isNeedLogin(mActivity)) ImageSelectorUtils.getInstance(mActivity)
                                ?.setLoader()?.setConfig(5, 1, false, false)
                        } else {
                            if (YxsDisplay.isNeedLogin(mActivity)
                            ) ImageSelectorUtils.getInstance(mActivity)
                                ?.setLoader()?.setConfig(5, 1, false, false)
                            RxToast.error("获取存储权限失败")
                        }
                    }

                })
        }

        requireView().findViewById<TextView>(R.id.Frag_My_UserName).setOnDoubleClickListener {
            // After the rename dialog finishes, the label is re-read from the stored nickname
            // rather than taken from the dialog.
            if (YxsDisplay.isNeedLogin(mActivity)) FunctionUtils.showUpdateUserNameDialog(mActivity) {
                requireView().findViewById<TextView>(R.id.Frag_My_UserName).text =
                    YxsSpUtils.getString("user_nickname")
            }
        }

        // Only shows a toast and opens no screen.
        requireView().findViewById<LinearLayout>(R.id.Frag_My_Lin2).setOnDoubleClickListener {
            RxToast.showToast("暂时未开通此功能，请尽情期待！")
        }

        requireView().findViewById<ImageView>(R.id.Frag_My_ClockIn).setOnDoubleClickListener {
            YxsDisplay.toClockIn(mActivity)
        }

        requireView().findViewById<LeftImgRightTextView>(R.id.Frag_My_AlreadyBought).setOnDoubleClickListener {
            YxsDisplay.toAlreadyBoughtCourse(mActivity)
        }

        requireView().findViewById<LeftImgRightTextView>(R.id.Frag_My_Downloaded).setOnDoubleClickListener {
            YxsDisplay.toDownLoadLevelOneActivity(mActivity)
        }

        requireView().findViewById<LeftImgRightTextView>(R.id.Frag_My_Wrong).setOnDoubleClickListener {
            YxsDisplay.toErrorQuestion(mActivity)
        }

        requireView().findViewById<LeftImgRightTextView>(R.id.Frag_My_Record).setOnDoubleClickListener {
            YxsDisplay.toAllPlayRecord(mActivity)
        }

        // Dispatch goes by label text, not position, so reordering studyTool needs no change here.
        // A label matching no branch does nothing.
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                when (bean.string) {
                    UIUtils.getString(R.string.My_Class) ->
                        YxsDisplay.toMyShift(mActivity)
                    UIUtils.getString(R.string.My_Order) ->
                        YxsDisplay.toMyOrder(mActivity)
                    UIUtils.getString(R.string.My_Address) ->
                        YxsDisplay.toMyAddress(mActivity)
                    UIUtils.getString(R.string.My_FaceClass) ->
                        YxsDisplay.toMyFaceTeach(mActivity)
                    UIUtils.getString(R.string.My_Teacher) ->
                        YxsDisplay.toMyHeardTeacherGroupChat(mActivity)
                    UIUtils.getString(R.string.My_StudentPayCost) ->
                        YxsDisplay.toStudentPayCost(mActivity)

                    UIUtils.getString(R.string.My_Collect) ->
                        YxsDisplay.toCollection(mActivity)
                    UIUtils.getString(R.string.My_Question) ->
                        YxsDisplay.toHelpCenter(mActivity)
                    UIUtils.getString(R.string.My_FeedBack) ->
                        YxsDisplay.toAskQuestion(mActivity)
                    UIUtils.getString(R.string.real_name) -> {
                        YxsDisplay.toRealNameAuth(mActivity)
                    }
                }
            }
        })

        EventBus.getDefault().register(this@MyFragment)

    }

    /**
     * Handles bus events on the main thread and also serves direct calls. Only a null event or tag
     * 4 triggers the check, and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun haveMessage(event: MessageEvent? = null) {
        if (event == null || event.tag == 4) {
            // The callback's boolean sets the badge flag on the teacher entry, and only position 4
            // is refreshed, using the "update" payload.
            FunctionUtils.getLastMessageIsRead { notRead: Boolean ->
                if (notRead) {
                    studyTool[4].apply {
                        this.haveMessage = true
                        mAdapter.updateItem(4, this, "update")
                    }
                } else
                    studyTool[4].apply {
                        this.haveMessage = false
                        mAdapter.updateItem(4, this, "update")
                    }
            }
        }
    }

    /**
     * Refreshes on each return to the screen, so values stored by other screens (sign state,
     * money, nickname) show up.
     */
    override fun onResume() {
        super.onResume()
        refreshUserData()
    }

    /**
     * Balances the registration in initListener, so the bus stops delivering to this fragment once
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@MyFragment)
    }

    /**
     * Only request code 5 with a result Intent is handled. The first path in the "result" list is
     * used, and a missing or empty list ends here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 5 && data != null) {
            val selectResult = data.getStringArrayListExtra("result")

            if (selectResult.isNullOrEmpty()) {
                return
            }

            val bitmap: Bitmap
            // A NullPointerException from the bitmap conversion shows an unknown-error warning and
            // skips the upload.
            try {
                bitmap = RxTool.FormatBitmap(mActivity, 400f, 400f, 80, selectResult[0])
            } catch (e: NullPointerException) {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
                return
            }

            // The converted bitmap is written to a file and sent as "uploadfile" together with the
            // stored user id.
            OkGo.post<String>(Urls.UPDATE_USER_PHOTO)
                .params("user_id", YxsSpUtils.getString("user_ID"))
                .addFileParams("uploadfile", mutableListOf(YxsUtils.BitmapToFile(mActivity, bitmap)))
                .execute(object : MyStringCallBack() {
                    override fun success(body: String) {
                        // Code 100 is the only success path. The returned user_pic URL is stored
                        // first, so the header blur loads the new photo.
                        if (YxsUtils.getCode(body) == 100) {
                            YxsUtils.getMessage(body, "user_pic").apply {
                                YxsSpUtils.putString("user_photo", this)
                                GlideUtils.loadCircle(
                                    mActivity,
                                    YxsUtils.getMessage(body, "user_pic"),
                                    R.mipmap.the_default_avatar,
                                    requireView().findViewById(R.id.Frag_My_UserPhoto)
                                )
                                Glide.with(mActivity)
                                    .load(YxsSpUtils.getString("user_photo"))
                                    .apply(RequestOptions().transform(BlurTransformation(25)))
                                    .into(requireView().findViewById(R.id.Frag_My_TopBG))
                            }
                        } else {
                            RxToast.error(UIUtils.getString(R.string.Net_error))
                        }
                        // Runs on both branches of the success callback, after the response is
                        // handled.
                        YxsUtils.DeleteCacheFile()
                    }
                })
        }
    }
}
