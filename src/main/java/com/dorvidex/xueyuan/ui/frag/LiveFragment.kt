/*
 * Shows a live section with two tabs, new lives and playback, below a search bar and a banner,
 * themed from a cached image and color bean when one exists. lazyInitView builds the child
 * fragments and binds both tab indicators to one pager, then sizes the pager once layout is done.
 * initListener wires the search-bar buttons and a scroll listener that swaps in the second tab
 * strip as a pinned copy. canLoadData reloads the current child only when the stored project id
 * has changed, and setLiveType picks the starting tab.
 */
package com.dorvidex.xueyuan.ui.frag

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.frag.live.LivePlayBackFragment
import com.dorvidex.xueyuan.ui.frag.live.NewLiveFragment
import com.dorvidex.xueyuan.utils.Extension.defaultConfig
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.invisi
import com.dorvidex.xueyuan.utils.Extension.setBitmapBackground
import com.dorvidex.xueyuan.utils.Extension.setColor
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.setRelativeLayoutMargins
import com.dorvidex.xueyuan.utils.Extension.setRelativeLayoutPadding
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.XYUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import com.dorvidex.xueyuan.view.HomeSearchMorePopupWindow
import kotlinx.android.synthetic.main.frag_live.*

@ContentView(R.layout.frag_live)
class LiveFragment : LazyLoadFragment() {

    // Filled with the search bar's height after layout and read by the scroll check; it stays 0
    // until that post has run.
    var searchHeight = 0
    // Starts as "-1", so the first canLoadData sees a change unless the stored project id is
    // itself "-1".
    var lastProjectID = "-1"

    // Index order matters: 0 is NewLiveFragment and 1 is LivePlayBackFragment, which setLiveType
    // and onActivityResult rely on.
    val mFragments = mutableListOf<Fragment>()
    // Titles are matched to mFragments by position.
    val mTitles = mutableListOf("最新直播", "直播回放")

    private lateinit var mPopup: HomeSearchMorePopupWindow

    override fun lazyInitView(v: View, savedInstanceState: Bundle?) {
        val mActivity = mActivity

        mPopup = HomeSearchMorePopupWindow(mActivity, Include_HomeSearch_More)

        Include_HomeSearch_Record.typeface = XYUtils.getTextFont(mActivity)
        Include_HomeSearch_More.typeface = XYUtils.getTextFont(mActivity)

        mFragments.add(NewLiveFragment())
        mFragments.add(LivePlayBackFragment())

        Frag_Live_Page.adapter = TabViewPageAdapter(childFragmentManager, mFragments, mTitles)
        // A limit of 2 keeps both pages alive while the other is shown.
        Frag_Live_Page.offscreenPageLimit = 2
        initMagicIndicator(mActivity, Frag_Live_Tab, mFragments, mTitles, Frag_Live_Page, true)
        // Second indicator on the same pager; the scroll listener shows it in place of
        // Frag_Live_Tab when the tabs are pinned.
        initMagicIndicator(mActivity, Frag_Live_Tab_1, mFragments, mTitles, Frag_Live_Page, true)

        // Posted so the heights are measured. The pager fills what remains below the search bar
        // and tabs, e.g. 1800 - 200 - 120 = 1480 px.
        Frag_Live_Gen.post {
            searchHeight = Frag_Live_Include.height
            val lp = Frag_Live_Page.layoutParams
            lp.height = Frag_Live_Gen.height - Frag_Live_Include.height - Frag_Live_Tab.height
            Frag_Live_Page.layoutParams = lp
        }

        // The banner is loaded for the project currently chosen on the home screen.
        GetDataUtils.requestHomeBannerData(YxsSpUtils.getString("home_choose_project_id")) {
            Frag_Live_Banner.defaultConfig(it) {

            }
        }
        setLiveType()

        val bean = FunctionUtils.getActivityAllImageAndColorBean(aCache)
        // With a bean, the search bar is extended under the status bar: it grows by the status-bar
        // height and gets that much top padding plus dp_3. Without a bean it is pushed below the
        // status bar by a top margin instead.
        if (bean != null) {
            Frag_Live_Include.post {
                YxsUtils.setViewHeight(Frag_Live_Include, Frag_Live_Include.height + YxsUtils.getStatusBarHeight(mActivity))
                Frag_Live_Include.setRelativeLayoutPadding(0, YxsUtils.getStatusBarHeight(mActivity) + UIUtils.getDimention(R.dimen.dp_3), 0, Frag_Live_Include.paddingBottom)
            }
            Frag_Live_Include.setBitmapBackground(bean.data?.live_tc_bg_one)
            Frag_Live_BannerView.setBitmapBackground(bean.data?.live_tc_bg_two)
            Include_HomeSearch_Record.setColor(bean.data?.history)
            Include_HomeSearch_More.setColor(bean.data?.history)
        } else {
            Frag_Live_Include.setRelativeLayoutMargins(0, YxsUtils.getStatusBarHeight(mActivity), 0, 0)
        }
    }

    override fun initListener() {
        Include_HomeSearch_Msg.setOnDoubleClickListener {
            val activity = mActivity
            val bundle = Bundle().apply {
                putString("text", Include_HomeSearch_Msg.text.toString())
            }
            YxsDisplay.toLiveSearch(activity, it, bundle)
        }

        Include_HomeSearch_Record.setOnDoubleClickListener {
            val activity = mActivity
            YxsDisplay.toLiveRecord(activity)
        }

        Include_HomeSearch_More.setOnDoubleClickListener {
            mPopup.show()
        }

        // Pins the tab bar under the search bar once it scrolls up to it
        Frag_Live_Scroll.setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: JudgeNestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                val top = IntArray(2)
                Frag_Live_Tab.getLocationOnScreen(top)

                // Pins once the tab strip's screen top is above the search bar's bottom edge plus
                // one pixel, e.g. status bar 60 and search 200 pin at top < 261. It also pins only
                // when the current child reports isHasData. Pinning turns the outer view's
                // setNeedScroll off, and unpinning turns it back on.
                if (top[1] < (YxsUtils.getStatusBarHeight(mActivity) + searchHeight + 1) && (mFragments[Frag_Live_Page.currentItem] as LazyLoadFragment).isHasData) {
                    Frag_Live_Tab_1.visi()
                    Frag_Live_Tab.invisi()
                    scrollView.setNeedScroll(false)
                } else {
                    Frag_Live_Tab_1.gone()
                    Frag_Live_Tab.visi()
                    scrollView.setNeedScroll(true)
                }
            }

        })

        Include_HomeSearch_Scanning.setOnDoubleClickListener {
            Utils.requestLocationAndCameraPermission {
                if (it) {
                    val activity = mActivity
                    // Opens the QR scanner with request code 6, but only after the callback from
                    // requestLocationAndCameraPermission reports that permission was granted.
                    YxsDisplay.toScanQrCode(activity, 6)
                } else {
                    RxToast.warning(UIUtils.getString(R.string.Camera_permission_error)
                            + "\n" + UIUtils.getString(R.string.Address_permission_error))
                }
            }
        }

    }

    override fun canLoadData() {
        KLog.e("yxs","LIVE --------CanloadData")
        // Work is done only when the stored project id differs from the one seen last time, so
        // repeated visits without a change do nothing.
        if (lastProjectID != YxsSpUtils.getString("home_choose_project_id", "")) {
            // The current child is reloaded only if it is already attached; lastProjectID is
            // updated either way.
            if (mFragments.isNotEmpty() && mFragments[Frag_Live_Page.currentItem].isAdded) {
                setLiveType()
                (mFragments[Frag_Live_Page.currentItem] as LazyLoadFragment).canLoadData()
            }

            lastProjectID = YxsSpUtils.getString("home_choose_project_id")

            // The search hint text is refreshed from the stored "hor_word" value.
            Include_HomeSearch_Msg.text = YxsSpUtils.getString("hor_word")
        }
    }

    private fun setLiveType() {
        // Guards against calls before the fragments exist or the pager view is available.
        if (!mFragments.isNullOrEmpty() && Frag_Live_Page != null) {
            FunctionUtils.getLiveType {
                // A type of "1" opens the playback tab, and any other value opens the new-lives
                // tab.
                if (it == "1") {
                    Frag_Live_Page.currentItem = 1
                } else {
                    Frag_Live_Page.currentItem = 0
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mFragments.size > 0) {
            // Only request 8 with result 999 is forwarded, and only to the NewLiveFragment at
            // index 0.
            if (requestCode == 8 && resultCode == 999) {
                mFragments[0].onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}
