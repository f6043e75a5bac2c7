/*
 * Shows search results for a keyword that arrives in an Intent bundle under "bean_name" with key
 * "text". Results fill three sections: a horizontal live list, a horizontal face-to-face list that
 * is hidden at setup, and a vertical, paged list of HD classes inside a load-more layout. initView
 * reads the keyword and attaches adapters, initData sends the first request, and onNewIntent
 * clears the adapters, resets page to 1 and requests again with the new keyword. requestData posts
 * the keyword, user id and page, and setData reads the parsed response to decide which sections
 * are shown.
 */
package com.dorvidex.xueyuan.ui.act.search.result

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.Bean.HomeRecommendFaceLiveBean
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.Bean.RecommendSearchResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeClassAdapter
import com.dorvidex.xueyuan.adapter.home.HomeRecommendFaceAdapter
import com.dorvidex.xueyuan.adapter.live.LiveAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_recommend_search_result.*

@ContentView(R.layout.act_recommend_search_result)
class RecommendSearchResultActivity : BaseCoreActivity() {

    // Page number sent with each request. Load-more raises it, onNewIntent resets it to 1, and the
    // value 1 also decides whether the loading dialog and the empty-result screen can appear.
    var page = 1
    // Must be set in initView before initData reads it, or accessing it throws.
    lateinit var searchData: String

    // Built on first access with an empty list. This adapter grows page by page, while the live
    // adapter is filled only once per keyword.
    private val mHDAdapter: HomeClassAdapter by lazy { HomeClassAdapter(mActivity, arrayListOf()) }
    private val liveAdapter: LiveAdapter by lazy { LiveAdapter(mActivity, arrayListOf()) }
    private val faceAdapter: HomeRecommendFaceAdapter by lazy { HomeRecommendFaceAdapter(mActivity, arrayListOf()) }

    override fun initView(savedInstanceState: Bundle?) {
        val bundleExtra = intent.getBundleExtra("bean_name")
        // The !! makes a missing "bean_name" bundle throw here, before any view is set up.
        searchData = "${bundleExtra!!.getString("text")}"
        Act_SearchResult_Edit.text = searchData
        Frag_Tab_Recommend_LiveInclude.findViewById<TextView>(R.id.Include_Point_Text).text = "最近直播"
        Frag_Tab_Recommend_FaceInclude.findViewById<TextView>(R.id.Include_Point_Text).text = "最热面授"
        Frag_Tab_Recommend_NetInclude.findViewById<TextView>(R.id.Include_Point_Text).text = "高清网课"
        Frag_Tab_Recommend_Live.horizontalManager()
        Frag_Tab_Recommend_Live.adapter = liveAdapter
        Frag_Tab_Recommend_FaceClass.horizontalManager()
        Frag_Tab_Recommend_FaceClass.adapter = faceAdapter
        Frag_Tab_Recommend_NetHDClass.verticalManager()
        Frag_Tab_Recommend_NetHDClass.adapter = mHDAdapter
        // Turns off the list's own nested scrolling, so it scrolls together with the layout around
        // it.
        Frag_Tab_Recommend_NetHDClass.isNestedScrollingEnabled = false
        // Load-more does not fire while the rows do not fill the screen, so a short first page
        // never asks for page 2.
        Frag_Tab_Recommend_SmartRefresh.setEnableLoadMoreWhenContentNotFull(false)
        // setData never makes the face section visible again, so it stays hidden for the whole
        // screen.
        Frag_Tab_Recommend_FaceInclude.gone()
        Frag_Tab_Recommend_FaceClass.gone()
    }

    override fun initData() {
        requestData(searchData)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The adapters are emptied before the new request. Otherwise the new keyword's rows would
        // be appended to old ones, and the live list, which fills only when empty, would keep
        // showing the old results.
        clean()
        page = 1
        searchData = "${intent?.getBundleExtra("bean_name")?.getString("text")}"
        Act_SearchResult_Edit.text = searchData
        requestData(searchData)
    }

    override fun initListener() {
        //点击搜索框，打开搜索界面
        Act_SearchResult_Edit.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("text", searchData)
            YxsDisplay.toTabRecommendSearch(mActivity, Act_SearchResult_Edit, bundle)
        }
        //取消，关闭当前界面
        Act_SearchResult_Cancel.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }
        //加载更多
        Frag_Tab_Recommend_SmartRefresh.setOnLoadMoreListener {
            // Raised before requestData, so the request carries the new value; a page 1 screen
            // asks for page 2.
            page++
            requestData(searchData)
            // Closes the load-more indicator after 2000 ms whether or not the response has
            // arrived.
            Frag_Tab_Recommend_SmartRefresh.finishLoadMore(2000)
        }

        mHDAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.ListBean> {
            override fun click(bean: HomeSubjectBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("name", "data")
                bundle.putString("classID", bean.id)
                YxsDisplay.toPlayActivity(mActivity, null, 9, bundle, false)
            }
        })
        faceAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeRecommendFaceLiveBean.MskDataBean> {
            override fun click(bean: HomeRecommendFaceLiveBean.MskDataBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("classID", bean.id)
                bundle.putString("type", "lbk")
                YxsDisplay.toPlayActivity(mActivity, null, 9, bundle, false)
            }
        })
        liveAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsBean.ZbKcBean> {
            override fun click(bean: ClassDetailsBean.ZbKcBean, position: Int) {
                // The state is passed through unchanged to the live details screen.
                val state = bean.state//直播状态
                val bundle = Bundle()
                bundle.putString("id", bean.id)
                YxsDisplay.toLiveDetailsActivity(mActivity, state, 0, bundle, bean.id)
            }
        })
    }

    /**
     * 请求数据
     */
    fun requestData(text: String) {
        // The dialog shows only for the first page and is dismissed in success. Load-more pages
        // rely on the refresh layout's indicator instead.
        if (page == 1) loading.showD()
        setSearchText(text)
        val map = defaultHashMap(this)
        map["keyword"] = text
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["page"] = page.toString()
        // The signature is computed from the map after all three fields are added, so any new
        // parameter must be put in before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_TAB_RECOMMEND_RESULT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs","推荐搜索成功："+body)
                loading.dismiss()
                setData(YxsUtils.gsonUtils(body, RecommendSearchResultBean::class.java) as RecommendSearchResultBean)
            }
        })
    }

    /**
     * 设置数据
     */
    fun setData(bean: RecommendSearchResultBean) {
        // Event 100 is the case that fills the lists. Any other value shows the no-result screen
        // only on page 1, so an empty later page leaves rows that are already loaded in place.
        when (bean.event.toInt()) {
            100 -> {
                Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_SearchHDRecommend_Layout))
//                -------------------------------------------------------最近直播-----------------------------------------------------
                if (bean.zb_vods.isNullOrEmpty()) {
                    Frag_Tab_Recommend_LiveInclude.gone()
                    Frag_Tab_Recommend_Live.gone()
                } else {
                    Frag_Tab_Recommend_LiveInclude.visi()
                    Frag_Tab_Recommend_Live.visi()
                    //列表为空时才填充
                    if (liveAdapter.l.isNullOrEmpty()) {
                        liveAdapter.searchResult(bean.zb_vods)
                    }
                }
//                ---------------------------------------------------------高清网课------------------------------------------
                if (bean.vods.isNullOrEmpty() && mHDAdapter.l.isNullOrEmpty()) {
                    Frag_Tab_Recommend_SmartRefresh.gone()
                    Frag_Tab_Recommend_NetInclude.gone()
                } else {
                    Frag_Tab_Recommend_SmartRefresh.visi()
                    Frag_Tab_Recommend_NetInclude.visi()
                    mHDAdapter.recommendSearchResult(bean.vods)
                }
            }
            else -> if (page == 1) {
                KLog.e("yxs", "搜索为空")
                Utils.goneLayout(mActivity, intArrayOf(R.id.Act_SearchHDRecommend_Layout), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
            }
        }
    }

    /**
     * 清空全部
     */
    private fun clean() {
        // Only empties the lists; the page counter is reset by the caller.
        liveAdapter.removeAll()
        faceAdapter.removeAll()
        mHDAdapter.removeAll()
    }

    /**
     * 设置搜索关键字
     */
    private fun setSearchText(text: String) {
        // Every adapter gets the keyword before each request, including load-more pages.
        mHDAdapter.searchText = text
        liveAdapter.searchText = text
        faceAdapter.searchText = text
    }
}
