/*
 * Runs the app's main screen: a pager of four tab fragments driven by a bottom radio group, plus a
 * round center button that shows background playback progress. initView builds the pager and
 * registers a local receiver, initData applies server theme icons and colors, ads and the message
 * badge, and initListener wires the tabs, the center button and the IM listener. A prepared
 * broadcast from the player starts a one-second handler loop that refreshes progress, stores the
 * play position and saves video progress. Opening the play screen from the center button stops
 * that loop, and onActivityResult restores the button afterwards.
 */
package com.dorvidex.xueyuan.ui.act

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.LazyViewPager
import com.socks.library.KLog
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.vondear.rxtools.RxFileTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.sql.DownLoadOneUtils
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils
import com.dorvidex.xueyuan.sql.RecommendPersonUtils
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.HistoryFragment
import com.dorvidex.xueyuan.ui.frag.HomeFragment
import com.dorvidex.xueyuan.ui.frag.MyFragment
import com.dorvidex.xueyuan.ui.frag.QuestionBankFragment
import com.dorvidex.xueyuan.utils.Constant.ConstantUtils
import com.dorvidex.xueyuan.utils.Extension.setBGColor
import com.dorvidex.xueyuan.utils.Extension.setBitmapBackground
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.setVisi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.LoginUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils
import com.dorvidex.xueyuan.utils.dialog.HomeChooseSubjectDialog
import com.dorvidex.xueyuan.utils.dialog.PrivacyAgreementDialog
import com.dorvidex.xueyuan.utils.dialog.ShareToDialog
import kotlinx.android.synthetic.main.act_main.*
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

@ContentView(R.layout.act_main)
class MainActivity : BaseCoreActivity(), TIMMessageListener {
    /**
     * Order matches the tab indices 0 to 3; initListener casts index 0 to HomeFragment and
     * onNewMessages checks the last entry, MyFragment.
     */
    lateinit var mFragments: MutableList<Fragment>
    lateinit var manager: FragmentManager
    /**
     * Bound in initView and released in onDestroy; its isPlaying, max and currentTime drive the
     * center button.
     */
    private val mPlayer by lazy { BGPlayServiceUtils() }
    /**
     * Created on first use, so its Handler binds to the looper of the thread that first touches
     * it.
     */
    private val mHandler by lazy { ProgressUpdateTimer(this) }
    private val updateReceiver by lazy {
        UpdateReceiver()
    }
    private val privacyDialog by lazy { PrivacyAgreementDialog(mActivity) }
    private val mChooseDialog by lazy { HomeChooseSubjectDialog(mActivity) }
    var i = 0
    /**
     * Tick counter for updateTime: starting at -1, the first save happens on the 7th tick and then
     * every 6th tick.
     */
    var time = -1

    override fun initView(savedInstanceState: Bundle?) {
        mPlayer.bind(this)
        KLog.e("yxs", "重新调用了onCreate===" + (savedInstanceState == null))
        // When restored from saved state, every entry on the fragment back stack is popped before
        // new fragments are attached.
        if (savedInstanceState != null) {
            manager = supportFragmentManager
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            manager = supportFragmentManager
        }
        mFragments = mutableListOf(HomeFragment(), HistoryFragment(), QuestionBankFragment(), MyFragment())
        Activity_Main_ViewPager.adapter = TabViewPageAdapter(manager, mFragments)
        // The limit equals the fragment count (4), so it covers every other page.
        Activity_Main_ViewPager.offscreenPageLimit = mFragments.size
        // Listens for player broadcasts on this app-local action; handled by UpdateReceiver and
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(updateReceiver, IntentFilter().apply {
            addAction("com.dorvidex.xueyuan.updatetime")
        })
    }

    override fun onResume() {
        super.onResume()
        // The privacy dialog is shown only through this callback, and only if the activity is not
        // already finishing.
        FunctionUtils.judgePrivacyState {
            if (!mActivity.isFinishing) {
                privacyDialog.show()
            } else {
                RxToast.showToast("你关闭页面太快，弹窗还没来得及显示哟！")
            }
        }
        // Runs on every resume, after clickCenterButton called stopForeground before opening the
        // play screen.
        mPlayer.startForeground()
        // Consumes any pending shared link stored in preferences; its keys are cleared afterwards
        // so it opens only once.
        dealWithShare()
    }

    override fun initData() {
        KLog.e("yxs", "还原数组长度：" + downloadDataProvider.allDownloadMediaInfo.size)
        FunctionUtils.getServerBaseUrl(mActivity)
        Activity_Main_BottomRound.defaultImage = R.mipmap.tab_paly_bg
        // Both download helpers check their stored records at startup, before any ad download
        // below.
        DownLoadTwoUtils.getInstance(mActivity).judgeData(mActivity)
        DownLoadOneUtils.getInstance(mActivity).judgeData()
        Activity_Main_BottomRound.loadCover(YxsSpUtils.getString("home_center_video_cover"))
        FunctionUtils.autoUpdate(mActivity) { }
        // The server theme bean comes from the cache; if it or its data is null, the default tab
        // icons and bar background stay.
        FunctionUtils.getActivityAllImageAndColorBean(aCache)?.let {
            if (it.data != null) {
                if (it.data!!.icon_array != null) {
                    // Icon positions 0 to 3 map to Home, LivePlay, QuestionBank and My; any extra
                    // icons are ignored.
                    it.data!!.icon_array?.forEachIndexed { index, iconBean ->
                        when (index) {
                            0 -> {
                                YxsUtils.setRadioButtonSelectorDrawable(
                                    mActivity,
                                    Activity_Main_Rad_Home,
                                    iconBean.icon_url,
                                    iconBean.icon_click_url,
                                    it.data?.foot_color,
                                    it.data?.foot_color_click
                                )
                            }
                            1 -> {
                                YxsUtils.setRadioButtonSelectorDrawable(
                                    mActivity,
                                    Activity_Main_Rad_LivePlay,
                                    iconBean.icon_url,
                                    iconBean.icon_click_url,
                                    it.data?.foot_color,
                                    it.data?.foot_color_click
                                )
                            }
                            2 -> {
                                YxsUtils.setRadioButtonSelectorDrawable(
                                    mActivity,
                                    Activity_Main_Rad_QuestionBank,
                                    iconBean.icon_url,
                                    iconBean.icon_click_url,
                                    it.data?.foot_color,
                                    it.data?.foot_color_click
                                )
                            }
                            3 -> {
                                YxsUtils.setRadioButtonSelectorDrawable(
                                    mActivity,
                                    Activity_Main_Rad_My,
                                    iconBean.icon_url,
                                    iconBean.icon_click_url,
                                    it.data?.foot_color,
                                    it.data?.foot_color_click
                                )
                            }
                        }
                    }
                }
                // An empty background image URL falls back to the solid foot_bg color; otherwise
                // the image is used.
                if (it.data!!.foot_bg_img.isEmpty()) {
                    Activity_Main_RadioGroup.setBGColor(it.data!!.foot_bg)
                } else {
                    Activity_Main_RadioGroup.setBitmapBackground(it.data?.foot_bg_img)
                }
            }
        }
        FunctionUtils.getAdvertising {
            // The ad is downloaded only when network state is 1, the "sd_write" flag is set and
            // the ad is not already in DownLoadOneUtils.
            if (YxsUtils.getNetState(mActivity) == 1 && YxsSpUtils.getBoolean("sd_write") && !DownLoadOneUtils.getInstance(
                    mActivity
                )
                    .queryExists(it)
            ) {
                callDownloadPrepare(it, "广告")
            }
        }
        // Restores the unread badge from the stored flag, except when the My tab is already
        // showing.
        if (YxsSpUtils.getBoolean("my_have_message")) {
            if (Activity_Main_ViewPager.currentItem != 3) {
                Activity_Main_Rad_My.haveMessage()
            }
        }
        if (YxsSpUtils.getBoolean("sd_write")) {
            // Clears the folder of the previous app version's download, only when the storage flag
            // allows it.
            RxFileTool.delAllFile(ConstantUtils.LAST_VERSION_DOWNLOAD_ADDRESS)
        }
        // A themed screen gets status bar text mode false, matching onPageSelected.
        FunctionUtils.getActivityAllImageAndColorBean(aCache)?.let {
            setStateBarTextColor(false)
        }
    }

    override fun initListener() {
        // After the user confirms a subject, the Home fragment switches its own page to the chosen
        // ID.
        mChooseDialog.setOnStartListener(object : HomeChooseSubjectDialog.OnChooseSureListener {
            override fun start() {
                (mFragments[0] as HomeFragment).setCurrentItem(mChooseDialog.getChooseID())
            }
        })
        Activity_Main_RadioGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.Activity_Main_Rad_Home -> {
                    // Pages change without animation.
                    Activity_Main_ViewPager.setCurrentItem(0, false)
                }
                R.id.Activity_Main_Rad_LivePlay -> {
                    // Tabs 1 and 2 need a chosen subject; an empty or "0" ID sends the user back
                    // to Home and opens the chooser instead.
                    val subjectID = YxsSpUtils.getString("home_choose_project_id", "")
                    if (TextUtils.isEmpty(subjectID) || TextUtils.equals("0", subjectID)) {
                        // Checking Home triggers this listener again, which moves the pager to
                        // page 0.
                        Activity_Main_RadioGroup.check(R.id.Activity_Main_Rad_Home)
                        if (!mActivity.isFinishing) {
                            mChooseDialog.show()
                        } else {
                            RxToast.showToast("你关闭页面太快，弹窗还没来得及显示哟！")
                        }
                    } else {
                        Activity_Main_ViewPager.setCurrentItem(1, false)
                    }
                }
                R.id.Activity_Main_Rad_QuestionBank -> {
                    val subjectID = YxsSpUtils.getString("home_choose_project_id", "")
                    if (TextUtils.isEmpty(subjectID) || TextUtils.equals("0", subjectID)) {
                        Activity_Main_RadioGroup.check(R.id.Activity_Main_Rad_Home)
                        if (!mActivity.isFinishing) {
                            mChooseDialog.show()
                        } else {
                            RxToast.showToast("你关闭页面太快，弹窗还没来得及显示哟！")
                        }
                    } else {
                        Activity_Main_ViewPager.setCurrentItem(2, false)
                    }
                }
                R.id.Activity_Main_Rad_My -> {
                    Activity_Main_ViewPager.setCurrentItem(3, false)
                }
            }
        }
        // Both center views open the player the same way, through the double-click extension.
        Activity_Main_BottomRound.setOnDoubleClickListener {
            clickCenterButton(it!!)
        }
        Activity_Main_BottomImage_Play.setOnDoubleClickListener {
            clickCenterButton(it!!)
        }
        Activity_Main_ViewPager.setOnPageChangeListener(object : LazyViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The last page, or any themed screen, uses false; for example page 0 with no
                // theme uses true.
                if (position == mFragments.size - 1 || FunctionUtils.getActivityAllImageAndColorBean(aCache) != null) {
                    setStateBarTextColor(false)
                } else {
                    setStateBarTextColor(true)
                }
            }
        })
        mPlayer.setOnBindSuccess(object : BGPlayServiceUtils.onBindSuccess {
            override fun bindSuccess(utils: BGPlayServiceUtils) {
                // Once the service is bound, the play icon overlay shows only when nothing is
                // playing.
                Activity_Main_BottomImage_Play.setVisi(!mPlayer.isPlaying)
            }
        })
        TIMManager.getInstance().addMessageListener(this)
    }

    override fun onNewMessages(msg: MutableList<TIMMessage>?): Boolean {
        // Peers containing "LIVE_" are dropped; a null conversation gives a null peer, whose null
        // indexOf also fails the test. For example "LIVE_12" and "u1" leave only "u1".
        val userIds = msg?.map { it.conversation?.peer }?.filter { it?.indexOf("LIVE_") == -1 }
        if (msg.isNullOrEmpty()) return false
        // The badge is raised only once MyFragment is attached and at least one peer other than a
        // LIVE_ one remains.
        if (mFragments[mFragments.size - 1].isAdded) {
            if (!userIds.isNullOrEmpty()) {
                // Persisting the flag lets initData restore the badge on the next launch.
                YxsSpUtils.putBoolean("my_have_message", true)
                haveMessage()
                // Event 4 is posted through EventBus to any subscriber.
                EventBus.getDefault().post(MessageEvent(4))
            }
        }
        return false
    }

    fun haveMessage() {
        // No badge is drawn while the My tab is current.
        if (Activity_Main_ViewPager.currentItem != 3) {
            Activity_Main_Rad_My.haveMessage()
        }
    }

    fun noMessage() {
        // Clears the badge whatever tab is showing.
        Activity_Main_Rad_My.noMessage()
    }

    /**
     * Time of the previous back press in ms, with 0 meaning none yet; used for the two-press exit.
     */
    private var firstTime = 0L

    private fun updateTime() {
        // Nothing updates while paused, though the handler loop keeps ticking.
        if (mPlayer.isPlaying) {
            // The max is set only when still 0, for example after reset in clickCenterButton, when
            // the prepared broadcast was missed.
            if (Activity_Main_BottomRound.getMax() == 0) {
                Activity_Main_BottomRound.setMax(mPlayer.max)
            }
            Activity_Main_BottomRound.setProgress(
                mPlayer.currentTime
            )
            // Writes the current vid and position through DownLoadTwoUtils every sixth tick rather
            // than every second.
            if (time == 5) {
                DownLoadTwoUtils.getInstance(mActivity).updateVideoProgress(
                    mPlayer.vid, mPlayer.currentTime.toLong()
                )
                time = -1
            }
            time++
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 6 with result 7 is the QR scan and is not forwarded.
        if (requestCode == 6 && resultCode == 7) { // 二维码扫描结果
            FunctionUtils.cleanQrCode(mActivity, data)
        } else {
            // Any other result, including the play screen opened with request 9, refreshes the
            // player, cover, play icon and rotation, then goes to every fragment.
            mPlayer.onActivityResult(requestCode, resultCode, data)
            Activity_Main_BottomRound.loadCover(YxsSpUtils.getString("home_center_video_cover"))
            Activity_Main_BottomImage_Play.setVisi(!mPlayer.isPlaying)
            Activity_Main_BottomRound.rotateAnimation(mPlayer.isPlaying)
            mFragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While audio plays, Back only moves the task to the background so playback continues.
            if (mPlayer.player != null && mPlayer.isPlaying) {
                moveTaskToBack(true)
            } else {
                // A second press within 2000 ms exits: for example presses at 0 and 1500 ms exit,
                // while 0 and 2500 ms just restart the window.
                if (firstTime != 0L && System.currentTimeMillis() - firstTime < 2000) {
                    mDownLoadManager.apply {
                        // Active downloads are stopped and the IM user logged out before
                        // finishing.
                        if (!downloadingMedias.isNullOrEmpty()) {
                            stopDownloadMedias(downloadingMedias)
                        }
                    }
                    LoginUtils.imLogout()
                    finish()
                }
                // Runs on every non-playing Back, including the exiting one, so the exit toast
                // also shows then.
                firstTime = System.currentTimeMillis()
                RxToast.normal(UIUtils.getString(R.string.EXIT))
            }
            // Back is always consumed here, so the default Back handling is never reached.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes only a "type" marker, so the next initView gets a non-null bundle and takes the
        // back-stack clearing branch.
        outState.putString("type", "finish")
        KLog.e("yxs", "主界面调用了onSaveInstanceState")
    }

    override fun onDestroy() {
        // Teardown undoes the player binding, the receiver registration and the IM listener from
        // setup.
        mPlayer.onDestroy()
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(updateReceiver)
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroy()
    }

    private inner class UpdateReceiver : BroadcastReceiver() {
        /**
         * Handles the player broadcasts sent on the action registered in initView.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.getStringExtra("onprepared") != null) {
                // On "onprepared", the max is set from the player, the one-second loop starts, the
                // play icon hides, and the completion check is skipped.
                if (intent.getStringExtra("onprepared")?.equals("onprepared") == true) {
                    KLog.e("yxs", "接收到广播：" + mPlayer.max)
                    Activity_Main_BottomRound.setMax(mPlayer.max)
                    startProgressUpdateTimer()
                    Activity_Main_BottomImage_Play.setVisi(false)
                    return
                }
            }
            if (intent?.getStringExtra("oncomplete") != null) {
                // Completion is only logged; the timer keeps running.
                if (intent.getStringExtra("oncomplete")!!.equals("oncomplete")) {
                    KLog.e("yxs", "播放完成")
                }
            }
        }
    }

    private fun clickCenterButton(view: View) {
        // When isNeedLogin returns false nothing happens.
        if (!YxsDisplay.isNeedLogin(mActivity)) {
            return
        }
        // A center class ID must already be stored, or the user only gets a hint toast.
        if (YxsSpUtils.getString("home_center_class_id").isEmpty()) {
            RxToast.info("请先选择视频播放")
            return
        }
        // Player and button are reset before launching, so updateTime sets the max again later.
        mPlayer.reset()
        Activity_Main_BottomRound.reset()
        YxsDisplay.toPlayActivity(mActivity, view, 9, Bundle().apply {
            putString("name", "main")
            putString("vid", YxsSpUtils.getString("home_center_video_id"))
            putString("classID", YxsSpUtils.getString("home_center_class_id"))
            // A current time of 0 falls back to the stored position: for example 0 with a stored
            // 120 sends 120.
            putInt("time", if (mPlayer.currentTime == 0) YxsSpUtils.getInt("audioplaytime", 0) else mPlayer.currentTime)
            putString("isLocal", mPlayer.local)
        })
        mPlayer.stopForeground()
        // Foreground mode and the progress loop stop while the play screen is open; onResume
        // restarts foreground mode.
        stopProgressUpdateTimer()
    }

    /**
     * 处理分享逻辑
     */
    private fun dealWithShare() {
        val type = YxsSpUtils.getString("share_type")
        val id = YxsSpUtils.getString("share_id")
        val recommendId = YxsSpUtils.getString("share_recommend_id")
        // Runs only when both a share type and an ID are stored; an unknown type still clears the
        // keys below.
        if (id.isNotEmpty() && type.isNotEmpty()) { //分享出来的内容
            when (type) {
                ShareToDialog.LIVE -> {
                    if (recommendId.isNotEmpty()) {
                        // Live and course shares record the recommending user against the ID;
                        // question shares do not.
                        RecommendPersonUtils.getInstance(mActivity).addData(recommendId, id, "直播")
                    }
                    YxsDisplay.toLivePlayActivity(mActivity, Bundle().apply {
                        putString("id", id)
                    })
                }
                ShareToDialog.CLAZZ -> {
                    if (recommendId.isNotEmpty()) {
                        RecommendPersonUtils.getInstance(mActivity).addData(recommendId, id, "课程")
                    }
                    YxsDisplay.toPlayActivity(
                        mActivity, null, 9,
                        Bundle().apply {
                            putString("name", "data")
                            putString("classID", id)
                        })
                }
                ShareToDialog.QUESTION -> {
                    YxsDisplay.toQuestionStart(mActivity, Bundle().apply { putString("shijuan_id", id) })
                }
            }
            // The recommend ID is cleared for every type, so it cannot carry over to a later
            // share.
            if (recommendId.isNotEmpty()) {
                YxsSpUtils.remove("share_recommend_id")
            }
            YxsSpUtils.remove("share_type")
            YxsSpUtils.remove("share_id")
        }
    }

    private fun startProgressUpdateTimer() {
        // Removing first keeps at most one pending tick, so repeated starts never stack timers.
        mHandler.removeMessages(0)
        mHandler.sendEmptyMessageDelayed(0, 1000)
    }

    private fun stopProgressUpdateTimer() {
        // Removing message 0 ends the loop, because a tick schedules the next one only when it
        // runs.
        mHandler.removeMessages(0)
    }

    /**
     * Holds the activity weakly, so a pending tick does not keep a destroyed activity in memory.
     */
    private class ProgressUpdateTimer(main: MainActivity) : Handler() {
        private val viewWeakReference by lazy {
            WeakReference(main)
        }

        override fun handleMessage(msgs: Message) {
            val main = viewWeakReference.get()
            main?.updateTime()
            // Each tick schedules the next, giving one update per second until
            // stopProgressUpdateTimer runs.
            viewWeakReference.get()?.startProgressUpdateTimer()
            super.handleMessage(msgs)
            // The position is written only when it changed; clickCenterButton reads it back when
            // the player reports 0.
            if (main != null && main.mPlayer.currentTime != YxsSpUtils.getInt("audioplaytime")) {
                YxsSpUtils.putInt("audioplaytime", main.mPlayer.currentTime)
            }
        }
    }
}
