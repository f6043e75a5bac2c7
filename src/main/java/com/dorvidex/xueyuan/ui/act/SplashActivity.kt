/*
 * Shows a splash screen that plays a locally stored video ad or loads an image, asks for runtime
 * permissions, and then opens the guide, main or login screen. initView creates the player and
 * starts the permission request. Once that request resolves, toJumpDelayed schedules
 * delayedRunnable after SPLASH_TIME. initData runs loadStartupData, which sets isVideo when a
 * stored ad matches; in that mode the player callbacks drive the countdown and the jump instead of
 * delayedRunnable.
 */
package com.dorvidex.xueyuan.ui.act

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.view.TextureView
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.bumptech.glide.Glide
import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.DownLoadOneBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.sql.DownLoadOneUtils
import com.dorvidex.xueyuan.ui.baseui.BaseStatusBarActivity
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.XYUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.act_splash.*
import java.io.File

/**
 * The activity registers itself as the player's prepared, completion and error listener and as the
 * texture listener in initView.
 */
@ContentView(R.layout.act_splash)
class SplashActivity : BaseStatusBarActivity(), IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnCompletionListener,
    IAliyunVodPlayer.OnErrorListener, TextureView.SurfaceTextureListener {

    /**
     * 欢迎页显示时间
     */
    private val SPLASH_TIME = 5000L

    /**
     * 阿里云播放器
     */
    private var mPlayer: AliyunVodPlayer? = null

    /**
     * 是否为视频广告页
     */
    private var isVideo = false


    /**
     * permission_P is the same set without READ_PHONE_STATE; the request in initView builds its
     * own list instead.
     */
    private val permission = arrayOf(
        Permission.READ_PHONE_STATE,
        Permission.ACCESS_COARSE_LOCATION,
        Permission.ACCESS_FINE_LOCATION,
        Permission.READ_EXTERNAL_STORAGE,
        Permission.WRITE_EXTERNAL_STORAGE
    )

    private val permission_P = arrayOf(
        Permission.ACCESS_COARSE_LOCATION,
        Permission.ACCESS_FINE_LOCATION,
        Permission.READ_EXTERNAL_STORAGE,
        Permission.WRITE_EXTERNAL_STORAGE
    )

    override fun initView(savedInstanceState: Bundle?) {
        // Finishes at once when BaseUtils.mActivityList holds more than one activity, so the
        // splash is not shown over screens that are already open; only the size > 1 test decides,
        // and the other checks guard null and empty.
        if (null != BaseUtils.mActivityList && !BaseUtils.mActivityList.isEmpty() && BaseUtils.mActivityList.size > 1) {
            finish()
            return
        }
        // The listeners must be attached before loadStartupData calls prepareAsync, so that
        // onPrepared reaches this activity.
        mPlayer = AliyunVodPlayer(mActivity)
        val mTextureView: TextureView = findViewById(R.id.Act_Splash_Play)
        mTextureView.surfaceTextureListener = this
        mPlayer?.setOnPreparedListener(this)
        mPlayer?.setOnCompletionListener(this)
        mPlayer?.setOnErrorListener(this)
        //申请多个权限
        XXPermissions.with(this@SplashActivity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Nothing in this callback runs unless all requested permissions were granted.
                    if (all) {
                        YxsSpUtils.putBoolean("sd_read", true)
                        YxsSpUtils.putBoolean("sd_write", true)
                        YxsSpUtils.putBoolean("iscangetaddress", true)
                        YxsSpUtils.putBoolean("read_only_number", true)
                        FunctionUtils.initVersionAndIMEI(mActivity)
                        // The download setup runs only when MANAGE_EXTERNAL_STORAGE is in the
                        // granted list: it copies the dat file, creates the download folder if it
                        // is missing, and gives mDownLoadManager a config with maxNums set to 3.
                        if (permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)) {
                            Log.e("yxs", "获取权限成功外部存储权限MANAGE_EXTERNAL_STORAGE")
                            XYUtils.copyDatToSD(mActivity)
                            if (!File(FunctionUtils.getPath(mActivity)).exists()) {
                                File(FunctionUtils.getPath(mActivity)).mkdirs()
                            }
                            val config = AliyunDownloadConfig()
                            config.secretImagePath = FunctionUtils.getDATPath(mActivity)
                            config.downloadDir = FunctionUtils.getPath(mActivity)
                            config.maxNums = 3
                            Log.e("yxs", "获取视频存储位置路径: " + FunctionUtils.getPath(mActivity))
                            mDownLoadManager.setDownloadConfig(config)
                            YxsUtils.mkdirs(Utils.getDownloadAddressForAndroidVersion(mActivity, Environment.DIRECTORY_PICTURES) + "/ImgCache/")
                            RxToast.success("获取权限成功")
                        }
                        // The jump is scheduled after any full grant, whether or not the storage
                        // branch ran.
                        toJumpDelayed()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A permanent denial opens the app's system permission page and still
                    // schedules the jump, so the splash never waits on the user there.
                    if (never) {
                        RxToast.error("被永久拒绝授权，请手动授予存储权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(this@SplashActivity, permissions)
                        toJumpDelayed()
                        return
                    }
                    RxToast.error("获取存储权限失败")
                    toJumpDelayed()
                }
            })
    }


    override fun initListener() {
        // Before jumping, each mode cancels its own pending work: video mode pauses playback and
        // stops the countdown, and image mode removes the delayed jump so that toJump does not
        // fire a second time.
        Act_Splash_Jump.setOnDoubleClickListener {
            if (isVideo) {
                mPlayer?.pause()
                BaseUtils.getHandler().removeCallbacks(timeRunnable)
            } else {
                BaseUtils.getHandler().removeCallbacks(delayedRunnable)
            }
            toJump()
        }
    }

    override fun initData() {
        // Runs the startup work first so that isVideo is set before any delayed jump fires.
        loadStartupData()
        //备份默认浏览记录
        FunctionUtils.backUpShareRecord(mActivity)
        //开屏页
        FunctionUtils.getAllActivityImageAndColor(aCache)
        //获取首页Tab标题栏
        FunctionUtils.getHomeTabTitle(mActivity) {
        }
    }

    private fun loadStartupData() {
        // No scheduler is set, so this body runs synchronously during subscribe: the three strings
        // are logged, the user, time and sign-in calls start, and the ad is chosen, all inside
        // initData.
        Observable.create(ObservableOnSubscribe<String> {
            it.onNext("北京")
            it.onNext("生活")
            it.onNext("精彩")
            FunctionUtils.getUserMoney()
            GetDataUtils.loginTIM()
            FunctionUtils.getServerTime()
            FunctionUtils.getUserIsSignIn()
            // A true splash_type selects video: the ad is looked up by splash_url. If no record is
            // found, isVideo stays false and the timed jump applies with no ad shown.
            if (YxsSpUtils.getBoolean("splash_type")) {
                val bean = DownLoadOneUtils.getInstance(mActivity).queryAdvertising(YxsSpUtils.getString("splash_url"))
                if (null != bean) {
                    isVideo = true
                    preparedLocal(bean)
                }
            } else if (YxsSpUtils.getString("splash_url").isNotEmpty()) {
                Glide.with(mActivity).load(YxsSpUtils.getString("splash_url")).into(Act_Splash_Img)
            }
            it.onComplete()
        }).subscribe(object : Observer<String> {
            // The emitted strings are only logged; the other callbacks ignore errors and
            // completion.
            override fun onNext(t: String) {
                Log.d("MainActivity", t)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

        })
    }

    /**
     * 延时处理，注意避免内存泄漏，页面自动跳转
     */
    private fun toJumpDelayed() {
        // Posted on the shared handler so that the skip button can cancel it with removeCallbacks.
        BaseUtils.getHandler().postDelayed(delayedRunnable, SPLASH_TIME)
    }

    /**
     * 跳转到下一个界面
     */
    private fun toJump() {
        // first_in defaults to true, so a first launch goes to the guide. Later launches go to
        // main when logged in, or to login with type "splash".
        if (YxsSpUtils.getBoolean("first_in", true)) {
            YxsDisplay.toGuideActivity(mActivity)
        } else {
            if (FunctionUtils.isLogin()) {
                YxsDisplay.toMainActivity(mActivity, true)
            } else {
                val bundle = Bundle()
                bundle.putString("type", "splash")
                YxsDisplay.toLoginActivity(mActivity, true, bundle)
            }
        }
    }

    /**
     * 视频 播放结束回调
     */
    override fun onCompletion() {
        toJump()
    }

    /**
     * 视频 准备就绪回调
     */
    override fun onPrepared() {
        // Shows the texture view and starts the skip countdown at once, then starts playback.
        Act_Splash_Play.visi()
        BaseUtils.getHandler().post(timeRunnable)
        mPlayer?.start()
    }

    /**
     * 视频 播放错误回调
     */
    override fun onError(errorCode: Int, errorEvent: Int, errorMsg: String?) {
        toJump()
    }

    /**
     * 播放视频（local）
     * @param data 本地的视频广告
     */
    private fun preparedLocal(data: DownLoadOneBean) {
        // The ad record's classID serves as the local source path; the cover and title are fixed
        // values.
        val builder = AliyunLocalSource.AliyunLocalSourceBuilder()
        //播放地址
        builder.setSource(data.classID)
        //设置封面
        builder.setCoverPath("test")
        //设置标题
        builder.setTitle("片头")
        mPlayer?.prepareAsync(builder.build())
    }

    /**
     * 点中返回按键，不做任何操作
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes Back, so the splash cannot be left that way; other keys keep default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses, stops and then releases the player; removing timeRunnable ends the
        // once-per-second countdown posts.
        if (mPlayer != null) {
            mPlayer?.pause()
            mPlayer?.stop()
            mPlayer?.release()
        }
        BaseUtils.getHandler().removeCallbacks(timeRunnable)
    }

    /**
     * 延时Runnable
     */
    private val delayedRunnable = Runnable {
        // In video mode this does nothing, because onCompletion or onError perform the jump.
        if (!isVideo)
            toJump()
    }

    /**
     * 刷新跳过时间
     */
    private val timeRunnable = object : Runnable {
        override fun run() {
            if (mPlayer != null) {
                // The remaining milliseconds are divided by 1000 with truncation, plus 1. For
                // example, a duration of 15000 and a position of 3200 give 11800/1000+1 = 12,
                // shown as "跳过 12". The task then re-posts itself every 1000 ms while mPlayer is
                // non-null.
                Act_Splash_Jump.text = "跳过 ${(mPlayer?.duration?.toInt()!! - mPlayer?.currentPosition?.toInt()!!) / 1000 + 1}"
                BaseUtils.getHandler().postDelayed(this, 1000)
            }
        }
    }

    /**
     * The texture callbacks are left empty, and no code here passes the surface to the player.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

}
