/*
 * Plays one course's video and shows its detail pages below the player. initData reads the
 * "bean_name" bundle, picks which detail request to send and, on some entry paths, prepares local
 * playback on the AliPlayView. Each request result is written to viewModel.bean, whose observer
 * calls refreshData. refreshData fills the header, sets the buy/join button, rebuilds the four
 * fragments in a fixed order (direction at index 0, comments last), and wires both tab strips and
 * the ViewPager. Callbacks index mFragments by position and cast, so they rely on that order and
 * act only once the list is non-empty. classID, videoID and kjID are shared between data loading
 * and the comment, collect and purchase requests.
 */
package com.dorvidex.xueyuan.ui.act

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.Bean.ClassDetailsCommentsBean
import com.dorvidex.xueyuan.Bean.ClassDetailsDirectionBean
import com.dorvidex.xueyuan.Bean.DownLoadTwoBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.adapter.live.LiveAdapter
import com.dorvidex.xueyuan.callback.PlayCompletionListener
import com.dorvidex.xueyuan.sql.DownLoadOneUtils
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsCommentsFragment
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsDirectionFragment
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsIntroductionFragment
import com.dorvidex.xueyuan.ui.frag.play.PlayDetailsRelatedClassFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils
import com.dorvidex.xueyuan.utils.ali.dialog.AliyunScreenMode
import com.dorvidex.xueyuan.utils.ali.playview.AliPlayView
import com.dorvidex.xueyuan.utils.data.PlayDataUtils
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.SendCommandDialog
import com.dorvidex.xueyuan.utils.dialog.ServiceMaturityDialog
import com.dorvidex.xueyuan.view.PlayDetailsCommentsPopupWindow
import com.dorvidex.xueyuan.viewmodel.PlayDetailsModel
import net.lucode.hackware.magicindicator.MagicIndicator

@ContentView(R.layout.act_ali_play)
class ALiPlayActivity : BaseCoreActivity() {
    /**
     * Course ID, first taken from the bundle in initData and later overwritten with kc_info.id in
     * refreshData; sendComments and collect send it as kc_id.
     */
    var classID: String = ""

    //视频ID
    var videoID: String = ""

    var state: String = ""

    //具体的节ID
    var kjID: String = ""

    //是否是本地视频
    var isLocal = false

    //从首页进入且本地没有下载记录
    var isListenerEnter = false

    /**
     * Assigned in initView; initData and initListener read it, so they must not run before
     * initView or the lateinit access throws.
     */
    lateinit var viewModel: PlayDetailsModel

    /**
     * Shown only by serviceMaturity, when the course state is "2".
     */
    private val mServiceMaturityDialog by lazy { ServiceMaturityDialog(mActivity) }
    /**
     * Starts with an empty list; refreshData replaces its items with bean.zb_kc.
     */
    private val liveAdapter by lazy { LiveAdapter(mActivity, ArrayList()) }


    /**
     * Player height in pixels, measured in the runnable posted by initViewPage and 0 until then.
     * The scroll listener compares the main tab's on-screen y against it.
     */
    var playViewHeight = 0

    override fun onResume() {
        super.onResume()
        // The player view gets the activity's resume so it can handle its own playback state.
        findViewById<AliPlayView>(R.id.Activity_PlayView).onResume()
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 exactly, the orientation request is dropped when isTranslucentOrFloating()
        // returns true; that platform release throws if a translucent activity requests a fixed
        // orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) return
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun setIsNeedBlackStateBar(): Boolean = false

    override fun setTitleBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the navigation bar transparent; the call is only made on Lollipop and newer.
            YxsUtils.setNavigationColor(mActivity, Color.TRANSPARENT)
        }
    }

    /**
     * Comment input dialog; initListener attaches a send listener that passes the typed text to
     * sendComments.
     */
    private val commentsDialog by lazy { SendCommandDialog(mActivity) }

    //详情页的Fragment列表
    private val mFragments = mutableListOf<Fragment>()

    //播放页面标题
    private val mTitles by lazy {
        // Same order as the fragments added in initFragment; the pager adapter and both indicators
        // pair a title with a fragment by index.
        mutableListOf("课程", "介绍", "相关", "评论")
    }

    /**
     * Background-play helper, bound in initView and released in onDestroy.
     */
    private val bgPlay by lazy { BGPlayServiceUtils() }

    override fun initView(savedInstanceState: Bundle?) {
        // Set before anything else here because every lazy dialog and adapter reads mActivity on
        // first access.
        mActivity = this

        bgPlay.bind(this).setOnBindSuccess(object : BGPlayServiceUtils.onBindSuccess {
            override fun bindSuccess(utils: BGPlayServiceUtils?) {
                // Once the background service is bound it is reset, so playback on this screen
                // starts from the service's reset state.
                bgPlay.reset()
            }
        })

        val recyLive = findViewById<RecyclerView>(R.id.Act_Play_LiveRecy)
        recyLive.horizontalManager()
        recyLive.adapter = liveAdapter
 

        // Activity-scoped, so the same PlayDetailsModel instance survives configuration changes.
        viewModel = ViewModelProvider(mActivity).get(PlayDetailsModel::class.java)

        initPopup()

    }

    private lateinit var mPopup: PlayDetailsCommentsPopupWindow

    private fun initPopup() {
        // Needs the player view to exist; its kcID is filled in later by refreshData.
        mPopup = PlayDetailsCommentsPopupWindow(mActivity, findViewById<AliPlayView>(R.id.Activity_PlayView))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with both request and result code 7 counts. It marks the course as bought
        // in the direction fragment and disables the buy button.
        if (requestCode == 7 && resultCode == 7) {
            if (mFragments.isNotEmpty()) {
                (mFragments[0] as PlayDetailsDirectionFragment).buySuccess()
                setPayAndJoinState("已购买", "#77797A", R.drawable.play_to_already_buy, false)
            }
        }
    }

    override fun initData() {
        // Without this bundle nothing is requested, and the screen keeps its empty layout.
        val bundle = intent.getBundleExtra("bean_name")
        if (bundle != null) {
            // The `!!` throws if the bundle has no classID.
            classID = bundle.getString("classID")!!

            // If a "type" is present, the live/face-to-face request is used. Otherwise "name"
            // picks the path, and an unknown name requests nothing.
            if (bundle.getString("type") != null) {
                //不为空为直播或录播课
                Log.e("yxs", "请求的直播或录播课：" + bundle.getString("type"))
                PlayDataUtils.requestLiveAndFacePlayDetailsData(classID, bundle.getString("type")!!) {
                    // viewModel.bean is nullable; if it is null the value is never set and
                    // refreshData never runs.
                    viewModel.bean?.value = it
                }
            } else {
                when (bundle.getString("name")) {
                    "collect" -> {
                        //收藏进入
                        videoID = bundle.getString("kj_id") ?: ""
                        Log.e("yxs", "收藏进入ClassID：" + classID + "----节ID：" + videoID)
                        // For "collect", the kj_id stored in videoID makes the details fill in the
                        // player for that section rather than the course default.
                        PlayDataUtils.requestPlayDetailsData(classID) {
                            viewModel.bean?.value = it
                        }
                    }
                    "my" -> {
                        //我的模块
                        videoID = bundle.getString("vid") ?: ""
                        PlayDataUtils.requestPlayDetailsData(classID) {
                            viewModel.bean?.value = it
                        }
                    }
                    "data" -> {
                        //资料中心
                        Log.e("yxs", "使用ClassID：" + classID)
                        PlayDataUtils.requestPlayDetailsData(classID) {
                            viewModel.bean?.value = it
                        }
                    }
                    "down" -> {
                        // The download record carries its own classID and videoID; details are
                        // requested with the record's classID, not the bundle's.
                        val downDataBean = bundle.getSerializable("bean") as DownLoadTwoBean?
                        downDataBean?.let {
                            videoID = it.videoID
                            isLocal = true
                            PlayDataUtils.requestPlayDetailsData(it.classID) {
                                // Inside this callback `it` is the fetched details, shadowing the
                                // download record of the outer let.
                                viewModel.bean?.value = it
                            }

                            // Local playback is prepared at once from the record, without waiting
                            // for the details request.
                            findViewById<AliPlayView>(R.id.Activity_PlayView).preparedLocal(it)
                        }
                    }
                    "main" -> {
                        //视频VID为空的话播放默认界面
                        videoID = bundle.getString("vid") ?: ""
                        // With an empty vid the player is left alone, and refreshData later falls
                        // back to kc_info.url.
                        if (videoID.isNotEmpty()) {
                            Log.e("yxs", "获取的VID：" + videoID)
                            // Resume position passed by the caller; for example a stored 120 goes
                            // straight to setPlayTime before any source is prepared.
                            val i = bundle.getInt("time")

                            findViewById<AliPlayView>(R.id.Activity_PlayView).setPlayTime(i)

                            // Returns null when this video has no download record.
                            val downPath =
                                DownLoadTwoUtils.getInstance(mActivity).queryAudioSavePath(videoID)

                            if (downPath != null) {
                                findViewById<AliPlayView>(R.id.Activity_PlayView).preparedLocal(downPath)
                            } else {
                                // Records that this entry has no local file, so the player is not
                                // prepared here.
                                isListenerEnter = true
                            }
                        }

                        // The details are requested whether or not a local file was found.
                        PlayDataUtils.requestPlayDetailsData(classID) {
                            viewModel.bean?.value = it
                        }
                    }
                }
            }
        }
    }

    override fun initListener() {

        findViewById<AliPlayView>(R.id.Activity_PlayView).setPlayCompleteListener(object :PlayCompletionListener{
            override fun onCompletion() {
                if (mFragments.isNotEmpty()) {
                    // On playback completion the direction fragment is refreshed and told to
                    // advance to the next section.
                    val fragment = mFragments[0] as PlayDetailsDirectionFragment
                    fragment.refreshData()
                    fragment.playNext()
                }
            }
        })

        findViewById<JudgeNestedScrollView>(R.id.Act_Play_Nested)
                .setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
                    override fun onScrollChanged(scrollView: JudgeNestedScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {

                        // The tabs do not exist until the first refreshData, so early scroll
                        // events are ignored.
                        if (mFragments.isEmpty()) return

                        val location = IntArray(2)
                        // location[1] becomes the tab's y position in screen pixels.
                        findViewById<MagicIndicator>(R.id.Act_Play_Tab).getLocationOnScreen(location)

                        //Tab滑到播放器下方时显示固定Tab
                        if (location[1] < playViewHeight) {
                            val pager = findViewById<ViewPager>(R.id.Act_Play_Page)
                            // The fixed tab is only pinned when the current page has data; an
                            // empty page keeps normal scrolling. For example, with playViewHeight
                            // 600 and the tab at y 580, this branch runs if that page is loaded.
                            val curFragment = mFragments[pager.currentItem] as BaseCoreFragment
                            if (curFragment.isHasData) {
                                findViewById<MagicIndicator>(R.id.Act_Play_FixedTab).visi()
                                findViewById<View>(R.id.Act_Play_FixedView).visi()
                                // The outer scroll view stops scrolling so the inner page list
                                // takes over the gesture.
                                findViewById<JudgeNestedScrollView>(R.id.Act_Play_Nested).setNeedScroll(false)
                                Log.e("yxs", "Nested不需要滑动")
                                return
                            }
                        }

                        // Every other case hides the pinned copy and lets the outer view scroll
                        // again.
                        findViewById<MagicIndicator>(R.id.Act_Play_FixedTab).gone()
                        findViewById<View>(R.id.Act_Play_FixedView).gone()
                        findViewById<JudgeNestedScrollView>(R.id.Act_Play_Nested).setNeedScroll(true)
                        Log.e("yxs", "Nested在滑动")
                    }
                })

        //发送评论
        findViewById<TextView>(R.id.Act_Play_BottomMenu_Comments)
                .setOnDoubleClickListener {

                    // The dialog opens only when YxsDisplay.isNeedLogin returns true.
                    if (!YxsDisplay.isNeedLogin(mActivity)) return@setOnDoubleClickListener

                    commentsDialog.show()
                }
        //发送评论
        commentsDialog.setSendListener(object : SendCommandDialog.OnSendCommandListener {
            override fun send(et: String) {
                sendComments(et)
            }
        })


        //评论列表
        findViewById<TextView>(R.id.Act_Play_BottomMenu_Comments_Nums)
                .setOnDoubleClickListener {

                    // The popup uses the kcID that refreshData assigned.
                    mPopup.show()
                }

        // commentNum holds the count as a string, and sendComments increments it after a
        // successful post.
        viewModel.commentNum.observe(this, Observer {
            findViewById<TextView>(R.id.Act_Play_BottomMenu_Comments_Nums).text = it
        })

        // Each new bean triggers a full rebuild of the header, button and fragments.
        viewModel.bean?.observe(this, Observer {
            refreshData(it)
        })

        viewModel.nowPlayID.observe(this, Observer {
            findViewById<AliPlayView>(R.id.Activity_PlayView).updateNowPlayID(it)
        })

        viewModel.commentsBean.observe(this, Observer {
            if (mFragments.isNotEmpty()) {
                // Assumes the comments fragment is the last entry, as initFragment adds it.
                val fragment = mFragments[mFragments.size - 1] as PlayDetailsCommentsFragment
                fragment.updateList(it)
            }
        })

        viewModel.directionBean.observe(this, Observer {

            Log.e("yxs", "横屏接收到变化")

            // Direction changes from the view model are passed on to the player, for its
            // fullscreen view.
            findViewById<AliPlayView>(R.id.Activity_PlayView).updateDirection(it)
        })

        //收藏
        findViewById<ImageView>(R.id.Act_Play_BottomMenu_Collects).setOnDoubleClickListener {

            if (!YxsDisplay.isNeedLogin(mActivity)) return@setOnDoubleClickListener

            // Works on kjID when a section is selected, otherwise on the whole course; see
            // collect.
            collect()
        }
         

        //订阅/立即购买
        findViewById<Button>(R.id.Act_Play_ToBuy)
                .setOnDoubleClickListener {

                    if (!YxsDisplay.isNeedLogin(mActivity)) return@setOnDoubleClickListener

                    // The button is disabled by setPayAndJoinState once the course is bought or
                    // joined, so this only fires while a purchase or join is still possible.
                    joinOrBuyCourse()
                }

        //直播课程点击
        liveAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsBean.ZbKcBean> {
            override fun click(bean: ClassDetailsBean.ZbKcBean, position: Int) {

                // Opens the live screen with the item's state. The item's is_yy value travels in
                // the bundle under the key "state", next to its id.
                YxsDisplay.toLiveDetailsActivity(
                        mActivity,
                        bean.state,
                        bundle = Bundle().apply {
                            putString("id", bean.id)
                            putString("state", bean.is_yy)
                        }
                        , classID = bean.id
                )
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape switches the player to full mode and hides the bottom menu; portrait restores
        // the system UI, switches the player to small mode and shows the menu again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<AliPlayView>(R.id.Activity_PlayView).onOrientationChange(AliyunScreenMode.Full) // 横屏
            findViewById<LinearLayout>(R.id.Act_Play_BottomMenu).gone()
        } else {
            YxsUtils.showBottomUIMenu2(mActivity)
            findViewById<AliPlayView>(R.id.Activity_PlayView).onOrientationChange(AliyunScreenMode.Small)  // 竖屏
            findViewById<LinearLayout>(R.id.Act_Play_BottomMenu).visi()
        }
    }

    private fun initViewPage() {
        // Posted so the heights are read after layout; read synchronously they could still be 0.
        findViewById<AliPlayView>(R.id.Activity_PlayView).post(object : Runnable {
            override fun run() {
                Log.e("yxs", "获取刘海屏高度：" + YxsUtils.getStatusBarHeight_P(mActivity))

                val aliView = findViewById<AliPlayView>(R.id.Activity_PlayView)

                playViewHeight = aliView.height

                //获得ViewPager对象
                val pager = findViewById<ViewPager>(R.id.Act_Play_Page)
                // The pager is sized to fill what remains of the scroll view after the tab and the
                // view above it. For example, 1800 + 60 status bar − 120 tab − 80 view + 1 = 1661
                // px.
                val layoutParams: ViewGroup.LayoutParams = pager.layoutParams

                //ViewPager高度为Nested高度减去Tab和标题的剩余部分
                val height = (findViewById<JudgeNestedScrollView>(R.id.Act_Play_Nested).height +
                        YxsUtils.getStatusBarHeight_P(mActivity) - findViewById<MagicIndicator>(R.id.Act_Play_Tab).height -
                        findViewById<View>(R.id.Act_Play_View).height + 1)
                layoutParams.height = height
                //修改后，重新给ViewPager设置布局参数
                findViewById<ViewPager>(R.id.Act_Play_Page).layoutParams = layoutParams
            }
        })

        //设置数据适配器
        findViewById<ViewPager>(R.id.Act_Play_Page)
                .adapter = TabViewPageAdapter(supportFragmentManager, mFragments, mTitles)

        //设置预加载数量
        findViewById<ViewPager>(R.id.Act_Play_Page).offscreenPageLimit = 4
    }

    private fun initTab() {
        // The scrolling tab strip and its pinned copy are bound to the same pager, so either one
        // switches pages and both follow the pager.
        initMagicIndicator(
                activity = mActivity,
                magicIndicator = findViewById(R.id.Act_Play_Tab),
                mFragments = mFragments,
                mTitles = mTitles,
                mPage = findViewById(R.id.Act_Play_Page)
        )

        initMagicIndicator(
                activity = mActivity,
                magicIndicator = findViewById(R.id.Act_Play_FixedTab),
                mFragments = mFragments,
                mTitles = mTitles,
                mPage = findViewById(R.id.Act_Play_Page)
        )
    }

    private fun initFragment(bean: ClassDetailsBean) {
        val fragmentDirection = PlayDetailsDirectionFragment.newInstance(bean)
        val fragmentIntroduction = PlayDetailsIntroductionFragment.newInstance(bean)
        val fragmentRelatedClass = PlayDetailsRelatedClassFragment.newInstance(bean)
        val fragmentComments = PlayDetailsCommentsFragment.newInstance(bean)
        // Clearing first keeps exactly four entries across repeated refreshes. Index 0 is
        // direction and index 3 is comments, which the rest of the class depends on.
        mFragments.clear()
        mFragments.add(fragmentDirection)
        mFragments.add(fragmentIntroduction)
        mFragments.add(fragmentRelatedClass)
        mFragments.add(fragmentComments)

        initTab()
        initViewPage()
    }

    fun switchVideo(bean: ClassDetailsDirectionBean.KcmlBean, position: Int) {
        // The new section starts from 0 rather than any saved position, then the player autoplays
        // the bean at the given list position.
        findViewById<AliPlayView>(R.id.Activity_PlayView).setPlayTime(0)
        findViewById<AliPlayView>(R.id.Activity_PlayView).AutoPlay(bean, position)

        // Later collect calls target this section; its favourite flag updates the icon right away.
        kjID = bean.id
        updateCollectState(bean.kj_favor)

        Log.e("yxs", "刷新收藏状态：" + kjID + "---" + bean.kj_favor)
    }

    fun refreshData(bean: ClassDetailsBean?) {
        // A null bean is ignored, and the previous screen contents stay.
        if (bean == null) return

        val kcInfo = bean.kc_info

        //介绍封面
        GlideUtils.loadCircle(
                mActivity,
                kcInfo.teacher_pic,
                R.mipmap.default_teacher_photo,
                findViewById(R.id.Act_Play_ClassImg)
        )
        //标题
        findViewById<TextView>(R.id.Act_Play_ClassName).text = kcInfo.bt
        //参数
        findViewById<TextView>(R.id.Act_Play_classNum).text =
                "共${kcInfo.kcml_num}节   正在学习${kcInfo.xx_rs}人   好评率 ${kcInfo.kc_pj}%"
        //类别
        findViewById<TextView>(R.id.Act_Play_ClassType).text =
                kcInfo.kmlb + "|" + kcInfo.kclx
        //视频介绍封面
        findViewById<AliPlayView>(R.id.Activity_PlayView).loadCover(kcInfo.xc_pic)
        //收藏状态
        findViewById<ImageView>(R.id.Act_Play_BottomMenu_Collects)
                .setImageResource(
                        if (kcInfo.is_favor == "1") R.mipmap.on_collection
                        else R.mipmap.collection
                )
        //服务到期提示
        serviceMaturity(kcInfo.htg_zt, kcInfo.tip_msg, tip_title = kcInfo.tip_bt)

        // Button rules: a face-to-face course is always disabled and hides the price. A paid
        // course shows the price and is enabled only while unpaid.
        if (kcInfo.is_mskc == "1") {
            //<editor-fold desc="面授课程">
            setPayAndJoinState(
                    "面授专享",
                    "#F06215",
                    R.drawable.play_to_buy,
                    false
            )
            findViewById<TextView>(R.id.Act_Play_ClassNowMoney).gone()
            //</editor-fold>
        } else {
            //is_sy：收费课程
            if (kcInfo.is_sy == "1") {

                //<editor-fold desc="购买">
                //is_pay：已购买
                if (kcInfo.is_pay == "1") {
                    setPayAndJoinState(
                            "已购买",
                            "#77797A",
                            R.drawable.play_to_already_buy,
                            false
                    )
                } else {
                    setPayAndJoinState(
                            "去购买",
                            "#F06215",
                            R.drawable.play_to_buy,
                            true
                    )
                }

                //当前金额
                findViewById<TextView>(R.id.Act_Play_ClassNowMoney).text =
                        "¥ ${kcInfo.price}"
                //</editor-fold>

            } else {
                // A free course not yet joined keeps this button enabled; a tap joins it through
                // joinOrBuyCourse.
                setPayAndJoinState(
                        "免费",
                        "#F06215",
                        R.drawable.play_to_buy,
                        kcInfo.is_join != "1"
                )

                //当前金额
                findViewById<TextView>(R.id.Act_Play_ClassNowMoney).gone()
            }
        }

        // The popup and the player get the course ID for their own requests.
        mPopup.kcID = kcInfo.id
        findViewById<AliPlayView>(R.id.Activity_PlayView).setClassID(kcInfo.id)

        //VID如果为空，则将获取
        if (videoID.isEmpty()) {
            //这里判断有可能是直接跳转进入，则vid为空
            if (kcInfo.url != null)
                // A vid from the bundle takes priority; kc_info.url only fills videoID when it is
                // still empty.
                videoID = kcInfo.url
        }

        // When the course has a pt_url, the player gets it with lb_id and the local download
        // record is updated with that pair.
        if (kcInfo.pt_url.isNotEmpty()) {
            with(findViewById<AliPlayView>(R.id.Activity_PlayView)) {
                setTitles(kcInfo.pt_url)
                setLb_id(kcInfo.lb_id)
            }

            Log.e("yxs", "状态：" + DownLoadOneUtils
                    .getInstance(mActivity)
                    .queryExists(kcInfo.pt_url, kcInfo.lb_id))

            DownLoadOneUtils
                    .getInstance(mActivity)
                    .updateTitlesSubjectID(kcInfo.pt_url, kcInfo.lb_id)

            // The download is prepared only when the "sd_write" preference is true and no record
            // exists for that pt_url and lb_id pair.
            if (YxsSpUtils.getBoolean("sd_write")) {
                if (DownLoadOneUtils
                                .getInstance(mActivity)
                                .queryExists(kcInfo.pt_url, kcInfo.lb_id).not()
                ) {
                    callDownloadPrepare(kcInfo.pt_url, "片头")
                }
            }
        }

        // Fragments are rebuilt after the header, using the same bean.
        initFragment(bean)

        // The ID from the response replaces the bundle's value for every later request.
        classID = kcInfo.id

        //加入直播
        liveAdapter.updateList(bean.zb_kc)


        // Caches cover, title and ID in preferences; the home-screen keys are only written for a
        // logged-in user.
        YxsSpUtils.putString("play_details_class_cover", kcInfo.xc_pic)
        YxsSpUtils.putString("play_details_class_title", kcInfo.bt)
        YxsSpUtils.putString("play_details_class_id", kcInfo.id)

        if (FunctionUtils.isLogin()) {
            YxsSpUtils.putString("home_center_video_cover", kcInfo.xc_pic)
            YxsSpUtils.putString("home_center_class_id", kcInfo.id)
        }
    }


    /**
     * An empty state does nothing, and any value other than "2" or "3" is also ignored.
     */
    private fun serviceMaturity(state: String, msg: String, tip_title: String) {
        if (state.isNotEmpty()) {
            if (state == "2") {
                mServiceMaturityDialog.show(tip_title, msg)
            } else if (state == "3") {
                RxToast.info(msg)
            }
        }
    }

    /**
     * color must be a string that Color.parseColor accepts. canclick false disables the button, so
     * its double-click listener cannot run.
     */
    private fun setPayAndJoinState(msg: String, color: String, back: Int, canclick: Boolean) {
        findViewById<Button>(R.id.Act_Play_ToBuy).apply {
            text = msg
            setTextColor(Color.parseColor(color))
            setBackgroundResource(back)
            isEnabled = canclick
        }
    }

    /*发送评论*/
    private fun sendComments(string: String) {
        // The fields are added before Utils.md5(params) is computed, so the signature covers kc_id
        // and chat_nr.
        val params = defaultHashMap()
        params["kc_id"] = classID
        params["chat_nr"] = string

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.CLASS_DETAILS_SEND_COMMENTS, params, Utils.md5(params),
                object : MyStringCallBack() {
                    override fun success(json: String) {
                        Log.e("yxs", "评论内容：" + json)
                        // Code 100 is the only success; any other code shows the server's message.
                        if (YxsUtils.getCode(json) == 100) {
                            val mBean =
                                    YxsUtils.gsonUtils(YxsUtils.getData(json), ClassDetailsCommentsBean.KcChatBean::class.java) as ClassDetailsCommentsBean.KcChatBean

                            // The new comment is put at the top and the same list is reassigned,
                            // so the observer pushes it to the comments fragment. If the list is
                            // null, nothing is added.
                            val comments = viewModel.commentsBean.value
                            comments?.add(0, mBean)
                            viewModel.commentsBean.value = comments

                            // Count strings are incremented, for example "12" becomes "13".
                            viewModel.commentNum.value =
                                    viewModel.commentNum
                                            .value
                                            ?.toInt()!!
                                            .plus(1)
                                            .toString()

                            RxToast.success("评论成功！")
                        } else RxToast.error(YxsUtils.getMessage(json))
                    }
                })
    }

    private fun collect() {
        val params = defaultHashMap()
        params["kc_id"] = classID
        // kj_id is sent only after switchVideo has chosen a section; without it the request
        // targets the course.
        if (kjID.isNotEmpty()) {
            params["kj_id"] = kjID
        }

        Log.e("yxs", "收藏传递参数：" + params.toString())

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.CLASS_DETAILS_COLLECT, params, Utils.md5(params),
                object : MyStringCallBack() {
                    override fun success(json: String) {
                        if (YxsUtils.getCode(json) == 100) {
                            val message: String
                            // The response field read follows the same kjID condition: kj_favor
                            // for a section, is_favor for the course.
                            if (kjID.isNotEmpty()) {
                                message = YxsUtils.getMessage(json, "kj_favor")
                            } else {
                                message = YxsUtils.getMessage(json, "is_favor")
                            }

                            // "1" means the item is now collected; any other value shows the
                            // not-collected icon.
                            if (message == "1") {
                                findViewById<ImageView>(R.id.Act_Play_BottomMenu_Collects)
                                        .setImageResource(R.mipmap.on_collection)

                                YxsUtils.showToast(UIUtils.getString(R.string.CollectSuccess))
                            } else {
                                findViewById<ImageView>(R.id.Act_Play_BottomMenu_Collects)
                                        .setImageResource(R.mipmap.collection)

                                YxsUtils.showToast(UIUtils.getString(R.string.CancelCollectSuccess))
                            }


                            //目录处理
                            if (kjID.isNotEmpty()) {
                                if (mFragments.isNotEmpty()) {
                                    val fragment = mFragments[0] as PlayDetailsDirectionFragment

                                    fragment.updateCollect(message)
                                }
                            }

                        } else RxToast.error(YxsUtils.getMessage(json))
                    }

                })
    }

    //订阅
    private fun joinOrBuyCourse() {
        // A paid, unpaid course goes to buyCourse, and a free course not yet joined goes to join.
        // is_sy makes the two cases exclusive. Without a bean, is_sy is null and join() is
        // reached, but it does nothing because the ID is also null.
        val is_sy = viewModel.bean?.value?.kc_info?.is_sy
        if (is_sy == "1") {
            val is_pay = viewModel.bean?.value?.kc_info?.is_pay
            if (is_pay != "1") buyCourse()      //购买
        }

        if (is_sy != "1") {
            val is_join = viewModel.bean?.value?.kc_info?.is_join
            if (is_join != "1") join()      //加入
        }
    }

    private fun join() {
        Log.e("yxs", "加入")
        // Runs only when a course ID is known; on success the button shows the joined state and is
        // disabled. The bean itself is not changed.
        viewModel.bean?.value?.kc_info?.id?.let {
            PlayDataUtils.joinCourse(it) {
                setPayAndJoinState("已加入", "#77797A", R.drawable.play_to_already_buy, false)
            }
        }
    }

    private fun buyCourse() {
        Log.e("yxs", "买课")
        viewModel.bean?.value?.kc_info?.id?.let {
            // The order callback stops playback.
            PlayDataUtils.buyCourseCreateOrderID(mActivity, it, "true") {
                stopPlay()
            }
        }
    }

    /**
     * Public so the order callback above can stop the player.
     */
    fun stopPlay() {
        findViewById<AliPlayView>(R.id.Activity_PlayView).onStop()
    }

    /**
     * Download completion: after the base class handles it, the finished vid is passed to the
     * direction fragment, as long as more than one fragment exists.
     */
    override fun onCompletion(mediaInfo: AliyunDownloadMediaInfo?) {
        Log.e("yxs", "下载完成监听")
        super.onCompletion(mediaInfo)

        if (mFragments.size > 1) {
            if (mediaInfo != null) {
                (mFragments[0] as PlayDetailsDirectionFragment).downComplete(mediaInfo.vid)
            }
        }
    }

    private fun updateCollectState(state: String) {
        // "1" shows the collected icon; any other value shows the plain icon.
        if (state == "1") {
            findViewById<ImageView>(R.id.Act_Play_BottomMenu_Collects)
                    .setImageResource(R.mipmap.on_collection)
        } else {
            findViewById<ImageView>(R.id.Act_Play_BottomMenu_Collects)
                    .setImageResource(R.mipmap.collection)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled entirely by the player, whose return value decides whether the key
            // is consumed; other keys use the default handling.
            findViewById<AliPlayView>(R.id.Activity_PlayView).onBack()
        } else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Background play is released and the player destroyed before super.onDestroy.
        bgPlay.onDestroy()
        findViewById<AliPlayView>(R.id.Activity_PlayView).onDestroy()
        super.onDestroy()
    }
}
