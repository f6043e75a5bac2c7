/*
 * Shows the user's play history as two lists, recent and earlier, under a banner and a themed
 * header, with paging through pull-to-refresh and load-more. lazyInitView wires the adapters,
 * banner and cached header styling, and initListener connects the header buttons, refresh and item
 * taps. canLoadData starts a first-page load whenever the stored project id differs from
 * lastProjectID. requestData sends lb_id and page, splits the returned items by is_last into the
 * two adapters and shows or hides each section title. page and lastProjectID are shared state:
 * refresh and a project change reset page to 1, which clears both lists before the request.
 */
package com.dorvidex.xueyuan.ui.frag

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.youth.banner.Banner
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.PlayRecordBean
import com.dorvidex.xueyuan.adapter.home.HomePlayRecordAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.setBitmapBackground
import com.dorvidex.xueyuan.utils.Extension.setColor
import com.dorvidex.xueyuan.utils.Extension.setList
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.setRelativeLayoutMargins
import com.dorvidex.xueyuan.utils.Extension.setRelativeLayoutPadding
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Extension.defaultConfig
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.XYUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import com.dorvidex.xueyuan.view.HomeSearchMorePopupWindow
import com.vondear.rxtools.view.RxToast
import kotlinx.android.synthetic.main.frag_history.*

@ContentView(R.layout.frag_history)
class HistoryFragment : LazyLoadFragment() {
    // Page number sent to the server. At 1, requestData clears both lists first, and it goes up
    // only after a response with code 100.
    var page = 1
    // Starts at "-1" so the first canLoadData comparison with the stored project id loads data,
    // unless the stored id is itself "-1".
    var lastProjectID = "-1"
    // Receives the items whose is_last is "1". It is created on first access, which happens in
    // lazyInitView once mActivity is available.
    val mRecentlyAdapter by lazy { HomePlayRecordAdapter(mActivity, mutableListOf<PlayRecordBean.ListBean>()) }
    // Receives the items whose is_last is "0".
    val mOldAdapter by lazy {HomePlayRecordAdapter(mActivity, mutableListOf<PlayRecordBean.ListBean>())}
    // Assigned in lazyInitView, so the More button listener depends on that method having run
    // first.
    private lateinit var mPopup: HomeSearchMorePopupWindow

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        mPopup = HomeSearchMorePopupWindow(mActivity, Include_HomeSearch_More)
        Include_HomeSearch_Record.gone()
        Include_HomeSearch_More.typeface = XYUtils.getTextFont(mActivity)

        Frag_History_Recently.verticalManager()
        Frag_History_Recently.adapter = mRecentlyAdapter
        Frag_History_Earlier.verticalManager()
        Frag_History_Earlier.adapter = mOldAdapter
        // Nested scrolling is turned off on both lists so they hand scrolling to the enclosing
        // container and move together.
        Frag_History_Recently.isNestedScrollingEnabled = false
        Frag_History_Earlier.isNestedScrollingEnabled = false
              //请求banner
        GetDataUtils.requestHomeBannerData(YxsSpUtils.getString("home_choose_project_id")) {
            // Loads the banner for the currently stored project id and finds the banner view
            // through the fragment's root view.
            view!!.findViewById<Banner>(R.id.Frag_History_Banner).defaultConfig(it) {}
        }
        //设置背景和标题栏颜色
        val data = FunctionUtils.getActivityAllImageAndColorBean(aCache)
        if (data != null) {//是否有缓存图片
            // Posted so the header's measured height exists before it is raised. For example, a
            // 48px header with a 24px status bar becomes 72px, with top padding of 24px plus dp_3.
            Frag_History_Include.post {
                YxsUtils.setViewHeight(Frag_History_Include, Frag_History_Include.height + YxsUtils.getStatusBarHeight(mActivity))
                Frag_History_Include.setRelativeLayoutPadding(0, YxsUtils.getStatusBarHeight(mActivity) + UIUtils
                        .getDimention(R.dimen.dp_3), 0, Frag_History_Include.paddingBottom)
            }
            //顶上内容背景设置
            Frag_History_Include.setBitmapBackground(data.data?.live_tc_bg_one)
            //banner背景设置
            Frag_History_BannerView.setBitmapBackground(data.data?.live_tc_bg_two)
            //设置标题栏按钮颜色
            Include_HomeSearch_Record.setColor(data.data?.history)
            // Both header buttons take the same cached history colour.
            Include_HomeSearch_More.setColor(data.data?.history)
        } else {//没有缓存图
            // With no cached theme, the header is pushed below the status bar with a margin
            // instead of being grown and padded.
            Frag_History_Include.setRelativeLayoutMargins(0, YxsUtils.getStatusBarHeight(mActivity), 0, 0)
        }
    }


    override fun initListener() {
        //默认2次点击事件
        Include_HomeSearch_Msg.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("text",
                    Include_HomeSearch_Msg.text.toString())
            // The search screen opens with the current hint text passed as "text".
            YxsDisplay.toLiveSearch(mActivity, it, bundle)
        }
        Include_HomeSearch_Record.setOnDoubleClickListener {
            YxsDisplay.toLiveRecord(mActivity)
        }
        Include_HomeSearch_More.setOnDoubleClickListener {
            mPopup.show()
        }
        Include_HomeSearch_Scanning.setOnDoubleClickListener {
            // Scanning needs both the location and camera permissions. If either is refused, one
            // toast shows both error strings.
            Utils.requestLocationAndCameraPermission {
                if (it) {
                    YxsDisplay.toScanQrCode(mActivity, 6)
                } else {
                    RxToast.warning(
                            "${UIUtils.getString(R.string.Camera_permission_error)}\n${UIUtils.getString(R.string.Address_permission_error)}")
                }
            }
        }
        Frag_History_Refresh.setOnLoadMoreListener {//加载更多
            requestData()
            // Caps the load-more indicator at 2 s, even when the response has not come back.
            it.finishLoadMore(2000)
        }
        Frag_History_Refresh.setOnRefreshListener {//刷新
            GetDataUtils.requestHomeBannerData(YxsSpUtils.getString("home_choose_project_id")) { bean ->
                view!!.findViewById<Banner>(R.id.Frag_History_Banner).setList(bean)
            }
            // Resetting page to 1 makes requestData clear both lists, so a refresh replaces the
            // items rather than appending to them.
            page = 1
            requestData()
            it.finishRefresh(1500)
        }
        // Both lists open the same play screen, keyed by the tapped item's kc_id.
        mRecentlyAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<PlayRecordBean.ListBean> {
            override fun click(bean: PlayRecordBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("name", "data")
                bundle.putString("classID", bean.kc_id)
                YxsDisplay.toPlayActivity(mActivity, null, 9, bundle)

            }

        })
        mOldAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<PlayRecordBean.ListBean> {
            override fun click(bean: PlayRecordBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("name", "data")
                bundle.putString("classID", bean.kc_id)
                YxsDisplay.toPlayActivity(mActivity, null, 9, bundle)
            }

        })
    }

    // Fetches one page of play records and appends it to the adapters. Only a successful response
    // moves page forward, so a failed load-more asks for the same page again.
    fun requestData() {
        if (page == 1) {
            mOldAdapter.removeAll()
            mRecentlyAdapter.removeAll()
        }
        val map = defaultHashMap()
        map["lb_id"] = lastProjectID
        map["page"] = page.toString()
        KLog.e("yxs", "请求使用参数：${map.toString()}")
        // The parameter map is sent together with an md5 computed over that same map.
        MyOkGoUtils.getInstance()
                .postloadData(mActivity, Urls.HOME_PLAY_RECORD, map, Utils.md5(map), object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "播放记录返回：$body")
                        when (YxsUtils.getCode(body)) {
                            // Code 100 is treated as success. Any other code goes to the failure
                            // branch.
                            100 -> {
                                Utils.visibleLayout(mActivity,
                                        Frag_History_ll, intArrayOf(R.id.Frag_History_Recycler))
                                val bean = YxsUtils.gsonUtils(body, PlayRecordBean::class.java) as PlayRecordBean
                                //最近观看和更早
                                val recently = bean.list.filter {
                                    it.is_last == "1"
                                }
                                val old = bean.list.filter {
                                    it.is_last == "0"
                                }
                                if (recently.isNotEmpty()) {
                                    // filter returns a mutable list at runtime, so this cast to
                                    // MutableList holds.
                                    mRecentlyAdapter.addAll(recently as MutableList<PlayRecordBean.ListBean>)
                                }
                                if (old.isNotEmpty()) {
                                    mOldAdapter.addAll(old as MutableList<PlayRecordBean.ListBean>)
                                }
                                //数据显示
                                if (mRecentlyAdapter.l.isEmpty()) {
                                    Frag_History_RecentlyText.gone()
                                } else {
                                    Frag_History_RecentlyText.visi()
                                }
                                if (mOldAdapter.l.isEmpty()) {
                                    Frag_History_EarlierText.gone()
                                } else {
                                    Frag_History_EarlierText.visi()
                                }
                                if (Frag_History_Refresh.isLoading) {
                                    Frag_History_Refresh.finishLoadMore(true)
                                }
                                Frag_History_Refresh.finishRefresh(true)
                                // Moves to the next page only after the items are added.
                                page++
                            }
                            else -> {
                                // On failure, the indicators are finished here only during
                                // load-more. A refresh is otherwise closed by the timed
                                // finishRefresh in its listener.
                                if (Frag_History_Refresh.isLoading) {
                                    Frag_History_Refresh.finishLoadMore(true)
                                    Frag_History_Refresh.finishRefresh(true)
                                }
                                // The empty-state layout appears only on the first page, so items
                                // already loaded stay visible when a later page fails.
                                if (page == 1) {
                                    Utils.goneLayout(mActivity, Frag_History_ll, intArrayOf(R.id.Frag_History_Recycler),
                                            UIUtils.getString(R.string.NoClass)
                                            , R.mipmap.no_play_the_history)
                                }
                            }
                        }
                    }
                })
    }

    // Reloads only when the stored project id has changed since the last load. For example, with
    // lastProjectID "-1" and a stored "12", page 1 loads; a later call with "12" still stored does
    // nothing.
    override fun canLoadData() {
        KLog.e("yxs",
                "History --------CanloadData：$lastProjectID===${YxsSpUtils.getString("home_choose_project_id", "")}")
        if (lastProjectID != YxsSpUtils.getString("home_choose_project_id", "")) {
            lastProjectID = YxsSpUtils.getString("home_choose_project_id")
            // Switching project also replaces the search hint with the stored hor_word.
            Include_HomeSearch_Msg.text = YxsSpUtils.getString("hor_word")
            page = 1
            requestData()
        }
    }

}
