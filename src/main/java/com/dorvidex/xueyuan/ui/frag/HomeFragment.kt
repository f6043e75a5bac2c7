/*
 * Shows a home screen whose tab strip and pager of per-category fragments come from a tab list
 * cached as JSON under "home_tab_title", with the header themed from a cached image-and-color bean
 * and buttons for search, QR scanning, play history and a popup menu. initView reads the cache and
 * calls initFragment, which either opens the subject-choice dialog or builds the pages once the
 * tab bar is laid out, and then initMagicIndicator builds the titles and the page listener. The
 * `bean` field is shared state: confirming the dialog, the onActivityResult refresh and
 * setCurrentItem all rewrite it, and the pages are rebuilt from it. The chosen tab id and a
 * "recommend" flag are kept in YxsSpUtils, where the search button, the hot-word lookup and
 * getPageIndex read them back. `bean` must be set before initMagicIndicator or getPageIndex runs,
 * or the lateinit access throws.
 */
package com.dorvidex.xueyuan.ui.frag

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.LazyViewPager
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.ActivityAllImageAndColorBean
import com.dorvidex.xueyuan.Bean.HomeTabTitleBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.HomeFragViewPageAdapter
import com.dorvidex.xueyuan.ui.act.MainActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.ui.frag.hometab.TabYJFragment
import com.dorvidex.xueyuan.utils.Extension.setColor
import com.dorvidex.xueyuan.utils.Extension.setLinearLayoutMargin
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.setVisi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.XYUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.dialog.HomeChooseSubjectDialog
import com.dorvidex.xueyuan.view.HomeSearchMorePopupWindow

import java.util.ArrayList

import kotlinx.android.synthetic.main.frag_home.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView

@ContentView(R.layout.frag_home)
class HomeFragment : BaseCoreFragment() {

    /**
     * Tab list parsed from the cached JSON; only read after an isInitialized check or once
     * initFragment has set it.
     */
    lateinit var bean: HomeTabTitleBean

    /**
     * Cached header theme; when it is null the tab bar gets a white background and the titles use
     * their default colors.
     */
    var mActivityBean: ActivityAllImageAndColorBean? = null

    /**
     * Fragments passed to the adapter when it is first created; initFragment later swaps in a new
     * list.
     */
    var mFragments: MutableList<Fragment> = ArrayList()

    /**
     * Built on first use and anchored to the "more" button.
     */
    private val mPopup by lazy { HomeSearchMorePopupWindow(mActivity, Include_HomeSearch_More) }

    /**
     * Created once from whatever mFragments holds at that moment; later page sets reach it through
     * updateList, not through this constructor.
     */
    private val mTabAdapter: HomeFragViewPageAdapter by lazy {
        HomeFragViewPageAdapter(
            childFragmentManager,
            mFragments
        )
    }

    /**
     * Built lazily because mActivity is only usable once the fragment is attached; the cast
     * requires the host to be a BaseActivity.
     */
    private val mChooseDialog: HomeChooseSubjectDialog by lazy { HomeChooseSubjectDialog(mActivity as BaseActivity, true) }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Pushes the search bar down by the status bar height so the header can draw under the
        // status bar.
        Include_HomeSearch_Gen.setLinearLayoutMargin(0, YxsUtils.getStatusBarHeight(mActivity), 0, 0)
        //头部活动
        mActivityBean = FunctionUtils.getActivityAllImageAndColorBean(aCache)
        Include_HomeSearch_Record.typeface = XYUtils.getTextFont(mActivity)
        Include_HomeSearch_More.typeface = XYUtils.getTextFont(mActivity)
        Frag_Home_Edit.typeface = XYUtils.getTextFont(mActivity)
        //设置是否允许编辑
        Frag_Home_Edit.setVisi(YxsSpUtils.getString("is_contact") == "0")
        initFragment()
    }

    override fun initListener() {
        Frag_Home_Edit.setOnDoubleClickListener {
            mChooseDialog.show()
        }
        Include_HomeSearch_More.setOnDoubleClickListener {
            mPopup.show()
        }
        Include_HomeSearch_Record.setOnDoubleClickListener {
            YxsDisplay.toPlayRecord(mActivity)
        }
        Include_HomeSearch_Scanning.setOnDoubleClickListener {
            // Camera and location permission are requested together; the scanner opens only if the
            // callback reports true, otherwise a toast names both permissions.
            Utils.requestLocationAndCameraPermission {
                if (it) {
                    YxsDisplay.toScanQrCode(mActivity, 6)
                } else {
                    RxToast.warning(UIUtils.getString(R.string.Camera_permission_error) + "\n" + UIUtils.getString(R.string.Address_permission_error))
                }
            }
        }
        Include_HomeSearch_Edit.setOnDoubleClickListener {
            val msgView = view!!.findViewById<TextView>(R.id.Include_HomeSearch_Msg)
            // Defaults to true, so until a non-recommend tab has been selected the search opens in
            // recommend mode and sends only the hint text. Otherwise it also sends the stored
            // project id under the key "lb".
            if (YxsSpUtils.getBoolean("home_choose_project_is_recommend", true))
                YxsDisplay.toTabRecommendSearch(mActivity, it, Bundle().apply {
                    putString("text", msgView.text.toString())
                })
            else
                YxsDisplay.toSubjectSearch(mActivity, it, Bundle().apply {
                    putString("lb", YxsSpUtils.getString("home_choose_project_id"))
                    putString("text", msgView.text.toString())
                })
        }
        mChooseDialog.setOnStartListener(object : HomeChooseSubjectDialog.OnChooseSureListener {
            override fun start() {
                val bean = mChooseDialog.getChooseBean()
                if (bean != null) {
                    bean.run {
                        // Builds a one-entry tab list in the same shape initFragment reads, from
                        // the chosen bean's id, lb and lb2 with is_sy fixed to "0", so a restart
                        // shows the same choice.
                        val json =
                            "{\"event\": \"100\",\"data\": [{\"id\":\"$id\" ,\"lb\":\"$lb\" ,\"lb2\":\"$lb2\",\"is_sy\": \"0\"}],\"msg\": \"\\u6210\\u529f\"}"
                        KLog.e("yxs", "选择Tab：$json")
                        aCache.put("home_tab_title", json)
                        this@HomeFragment.bean =
                            YxsUtils.gsonUtils(json, HomeTabTitleBean::class.java) as HomeTabTitleBean
                        //重新更新Fragment
                        Frag_Home_Tab.post {
                            val fs = FunctionUtils.useTypeGetFragment(
                                this@HomeFragment.bean.data,
                                Frag_Home_Tab.height + Include_HomeSearch_Gen.height
                            )
                            KLog.e("yxs", "类别ID：${(fs[0] as TabYJFragment).lb_id}")
                            Frag_Home_Page.removeAllViews()
                            Frag_Home_Page.removeAllViewsInLayout()
                            // The adapter is reused and given the new list, then set again so the
                            // pager rebuilds its pages from it.
                            mTabAdapter.updateList(fs)
                            Frag_Home_Page.adapter = mTabAdapter
                            //保存这次选评
                            YxsSpUtils.putString(
                                "home_choose_project_id",
                                this@HomeFragment.bean.data[0].id
                            )
                            //刷新Tab选项
                            initMagicIndicator()
                        }
                    }
                } else {
                    // A null choice from the dialog leaves the existing tabs unchanged.
                    RxToast.error(UIUtils.getString(R.string.UnKnown_error))
                }
            }
        })
    }

    override fun initData() {
        // Fills the search hint with a hot word for the stored project; the id may be empty if no
        // tab has been saved.
        FunctionUtils.getHomeSearchHotWord(YxsSpUtils.getString("home_choose_project_id")) {
            view!!.findViewById<TextView>(R.id.Include_HomeSearch_Msg).text = it
        }
        mActivityBean?.run {
            // With a top picture the tab bar turns transparent and the picture, resized to window
            // width × dp_80, becomes the background of Frag_Home_Activity.
            data?.top_pic?.run {
                Frag_Home_Tab.setBackgroundResource(R.color.transparent)
                Glide.with(mActivity).asBitmap()
                    .load(data?.top_pic)
                    .apply(
                        RequestOptions().override(
                            YxsUtils.getWindowWidth(mActivity),
                            UIUtils.getDimention(R.dimen.dp_80)
                        )
                    )
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            KLog.e("yxs", "首页顶部图宽高：" + resource.width + "---" + resource.height)
                            Frag_Home_Activity.background =
                                BitmapDrawable(this@HomeFragment.resources, resource)
                        }
                    })
            }
            // The same "history" color is applied to the record, more and edit controls, whether
            // or not a top picture exists.
            Include_HomeSearch_Record.setColor(data?.history)
            Include_HomeSearch_More.setColor(data?.history)
            Frag_Home_Edit.setColor(data?.history)
        }
    }

    private fun initFragment() {
        val isContact = YxsSpUtils.getString("is_contact")
        //重新初始化字符串
        val titleStr = aCache.getAsString("home_tab_title")
        KLog.e("yxs", "读取的TitleStr：$titleStr----$isContact")
        // An empty or missing cache leaves `bean` as it was, which may still be uninitialized.
        if (!titleStr.isNullOrEmpty()) {
            bean = YxsUtils.gsonUtils(titleStr, HomeTabTitleBean::class.java) as HomeTabTitleBean
        }
        // For "is_contact" equal to "0" or empty, a missing or empty tab list opens the chooser
        // and stops here; its confirm handler builds the pages later.
        if (isContact == "0" || isContact.isEmpty()) {
            if (!this::bean.isInitialized
                || bean.data == null
                || bean.data.isEmpty()
            ) {
                mChooseDialog.show()
                return
            }
        }
        //初始化
        if (this::bean.isInitialized && !bean.data.isNullOrEmpty()) {
            // Posted so the two heights summed below come from a laid-out view and not zero.
            Frag_Home_Tab.post {
                // The new list replaces mFragments and is also handed to mTabAdapter, because the
                // lazy adapter is built only once.
                mFragments =
                    FunctionUtils.useTypeGetFragment(
                        bean.data,
                        Frag_Home_Tab.height + Include_HomeSearch_Gen.height
                    ).also { mTabAdapter.updateList(it) }
                Frag_Home_Page.adapter = mTabAdapter
                // Keeps every tab's page alive; with 5 tabs the pager holds all 5 instead of the
                // default neighbours only.
                Frag_Home_Page.offscreenPageLimit = bean.data.size
                //保存这次选评
                YxsSpUtils.putString("home_choose_project_id", bean.data[0].id)
                //刷新Tab选项
                initMagicIndicator()
            }
        } else {
            RxToast.error("初始化项目异常，请反馈业务老师！")
        }
    }

    /**
     * 初始化页面Tab
     */
    private fun initMagicIndicator() {
        //背景色
        if (mActivityBean == null) {
            // When a theme bean exists the background is left as initView/initData set it,
            // transparent if a top picture was loaded.
            Frag_Home_Tab.setBackgroundColor(Color.WHITE)
        }
        val navigator = CommonNavigator(mActivity)
        // Titles keep their own width and the strip can scroll, instead of the bar being split
        // evenly between tabs.
        navigator.isAdjustMode = false
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return bean.data.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = bean.data[index].lb2
                titleView.textSize = 22f
                // Tabs whose lb is "vip" in any letter case get an asset font, orange fallback
                // colors and a drop shadow.
                if (bean.data[index].lb.equals("vip", true)) {
                    titleView.typeface = Typeface.createFromAsset(
                        (mActivity as MainActivity).assets,
                        "fontzipMin.ttf"
                    )
                    titleView.normalColor =
                        when {
                            // Color.parseColor throws if xm_color is malformed; a missing or empty
                            // value falls back to the default color.
                            !mActivityBean?.data?.xm_color.isNullOrEmpty() -> Color.parseColor(mActivityBean?.data?.xm_color)
                            else -> Color.parseColor("#DB7910")
                        }
                    titleView.selectedColor =
                        when {
                            !mActivityBean?.data?.xm_color_click.isNullOrEmpty() -> Color.parseColor(mActivityBean?.data?.xm_color_click)
                            else -> Color.parseColor("#DB7910")
                        }
                    titleView.setShadowLayer(5f, 3f, 3f, Color.parseColor("#772D1302"))
                    titleView.invalidate()
                } else {
                    titleView.normalColor =
                        when {
                            !mActivityBean?.data?.xm_color.isNullOrEmpty() -> Color.parseColor(mActivityBean?.data?.xm_color)
                            else -> UIUtils.getColor(R.color.color_333333)
                        }
                    titleView.selectedColor =
                        when {
                            !mActivityBean?.data?.xm_color_click.isNullOrEmpty() -> Color.parseColor(mActivityBean?.data?.xm_color_click)
                            else -> UIUtils.getColor(R.color.blue_2595e4)
                        }
                    // Resets to the default typeface for non-vip tabs.
                    titleView.typeface = null
                    titleView.invalidate()
                }
                // Tapping a title moves the pager, which then calls onPageSelected below.
                titleView.setOnClickListener { Frag_Home_Page.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.yOffset =
                    UIUtil.dip2px(context, 39.0).toFloat()
                // With zero height the line draws nothing visible; only title color and scale mark
                // the selected tab.
                indicator.lineHeight = 0f
                indicator.setColors(Color.parseColor("#f57c00"))
                return indicator
            }
        }
        Frag_Home_Tab.navigator = navigator
        // The pager is a LazyViewPager, so its events are forwarded by hand to the indicator to
        // keep the strip in step.
        Frag_Home_Page.setOnPageChangeListener(object : LazyViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Frag_Home_Tab.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // Stores the selection: a tab named "推荐", or one with id "0", turns recommend mode
                // on. Any other tab turns it off and saves its id and lb2 as the current project.
                if (bean.data[position].lb != "推荐") {
                    if (bean.data[position].id != "0") {
                        YxsSpUtils.putBoolean("home_choose_project_is_recommend", false)
                        YxsSpUtils.putString("home_choose_project_id", bean.data[position].id)
                        YxsSpUtils.putString("home_choose_project_name", bean.data[position].lb2)
                    } else {
                        YxsSpUtils.putBoolean("home_choose_project_is_recommend", true)
                    }
                } else {
                    YxsSpUtils.putBoolean("home_choose_project_is_recommend", true)
                }
                KLog.e("yxs", "选择界面ID：${bean.data[position].id}")
                Frag_Home_Tab.onPageSelected(position)
                // The selected title shows lb while the previously selected one is set back to
                // lb2.
                navigator.setText(position, bean.data[position].lb)
                if (lastChoosePosition != -1) {
                    // The bounds check covers a tab list that shrank after the dialog rebuilt the
                    // pages.
                    if (lastChoosePosition < bean.data.size) {
                        navigator.setText(lastChoosePosition, bean.data[lastChoosePosition].lb2)
                    }
                }
                lastChoosePosition = position
                // Fetches a hot word for the new tab; "推荐" tabs and id "0" pass an empty id, just
                // as they turn recommend mode on.
                FunctionUtils.getHomeSearchHotWord(
                    when {
                        bean.data[position].lb == "推荐" -> ""
                        bean.data[position].id != "0" -> bean.data[position].id
                        else -> ""
                    }
                ) {
                    view!!.findViewById<TextView>(R.id.Include_HomeSearch_Msg).text = it
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                Frag_Home_Tab.onPageScrollStateChanged(state)
            }
        })
        //切换ID
        Frag_Home_Page.currentItem =
            getPageIndex(
                bean,
                YxsSpUtils.getString("home_choose_project_id")
            )
    }

    /**
     * -1 means no page has been selected yet, so there is no earlier title to restore.
     */
    var lastChoosePosition = -1

    @Deprecated("It's old.Please use new.")
    fun setCurrentItem(id: String) {
        // If the tabs were never loaded, reads the cache, or a fixed one-entry list with id "0"
        // when the cache is empty, so the lookup below has data.
        if (!this::bean.isInitialized) {
            val aCache = aCache.getAsString("home_tab_title")
            bean = YxsUtils.gsonUtils(
                if (aCache.isNullOrEmpty())
                    "{\"event\": \"100\",\"data\": [{\"id\": \"0\",\"lb\": \"\\u63a8\\u8350\",\"lb2\": \"\\u63a8\\u8350\",\"is_sy\": \"0\"}],\"msg\": \"\\u6210\\u529f\"}"
                else
                    aCache,
                HomeTabTitleBean::class.java
            ) as HomeTabTitleBean
        }
        // isJoin is true, so the id is matched even when recommend mode is on.
        Frag_Home_Page.currentItem = getPageIndex(bean, id, true)
    }

    /**
     * Returns the position of the first tab whose id equals `id`, or 0 when nothing matches or the
     * search is skipped. With ids ["0","12","7"], "7" gives 2 and "99" gives 0.
     */
    private fun getPageIndex(
        bean: HomeTabTitleBean,
        id: String,
        isJoin: Boolean = false
    ): Int {
        var index = -1
        // Without isJoin the search runs only when the stored recommend flag is false.
        if (isJoin || !YxsSpUtils.getBoolean("home_choose_project_is_recommend"))
            bean.data.forEachIndexed { position, data ->
                if (data.id == id) {
                    index = position
                    // Non-local return out of forEachIndexed, so the first match wins if ids
                    // repeat.
                    return index
                }
            }
        return if (index != -1) index else 0
    }

    //页面刷新
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        KLog.e("yxs", "收到了刷新类别的返回消息:" + requestCode + "---" + resultCode)
        when (requestCode) {
            // Only request code 7 with result 999 triggers a reload of the tab list from the
            // server.
            7 -> when (resultCode) {
                999 -> {
                    this.loading.showD()
                    FunctionUtils.getHomeTabTitle(mActivity as BaseActivity) {
                        //加载Fragment
                        if (it) {
                            // initFragment runs only when the reload reports success; the loading
                            // view is dismissed either way.
                            initFragment()
                        }
                        this.loading.dismiss()
                    }
                }
            }
        }
    }

}
