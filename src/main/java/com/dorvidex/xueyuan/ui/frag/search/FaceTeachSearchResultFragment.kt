/*
 * Runs a paged keyword search and lists the returned courses in a refreshable list. lazyInitView
 * sets up the list and makes the first request. Load-more and canLoadData then call requestData
 * again, and each successful response moves page forward. A failed first page shows an
 * empty-search placeholder instead. clean clears the list and resets paging, and text, lbID and
 * type must be set before the view first loads.
 */
package com.dorvidex.xueyuan.ui.frag.search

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
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.FaceCourseBean
import com.dorvidex.xueyuan.Bean.SearchFaceTeachResultBean
import com.dorvidex.xueyuan.adapter.home.SubjectFaceAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview.*

@ContentView(R.layout.refresh_recyclerview)
class FaceTeachSearchResultFragment : LazyLoadFragment() {

    // These lateinit values are read in requestData, so it throws if it runs before they are
    // assigned.
    lateinit var text: String
    lateinit var lbID: String
    lateinit var type: String
    // Next page to request: it starts at 1, advances only after a code-100 response, and clean
    // puts it back to 1.
    var page: Int = 1
    private val mAdapter: SubjectFaceAdapter by lazy {
        SubjectFaceAdapter(mActivity, ArrayList())
    }

    override fun canLoadData() {
        // Re-requests only when nothing is listed yet, so becoming visible again does not append a
        // duplicate page after data has loaded; and not before lazyInitView has set the adapter, as
        // that makes the first fetch.
        if (mAdapter.l.isEmpty() && rootView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.RecyclerView).adapter != null) requestData()
        KLog.e("yxs","变得可见：$type---$text")

    }

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter
        requestData()

    }

    override fun initListener() {
        // Each load-more asks for the current page; finishLoadMore(2000) ends the indicator after
        // a fixed delay whether or not the response has arrived.
        Refresh.setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }
        mAdapter.onItemClick = object : BaseRecyAdapter.OnItemClick<FaceCourseBean.ListBean> {
            override fun click(bean: FaceCourseBean.ListBean, position: Int) {
                // Passes the tapped course's id together with the fixed type "lbk" to the play
                // screen.
                val bundle = Bundle().apply {
                    putString("classID", bean.id)
                    putString("type", "lbk")
                }
                YxsDisplay.toPlayActivity(mActivity, null, 9, bundle)
            }
        }
    }

    /**
     * 获取数据
     */
    fun requestData() {
        // Every field must be in the map before the postloadData call, because Utils.md5(map) is
        // computed from the full map there.
        val map = defaultHashMap()
        map["keyword"] = text
        map["lb_id"] = lbID
        map["kmzy"] = type
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["page"] = page.toString()

        mAdapter.searchText = text
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_FACE_RESULT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(result: String) {
                KLog.e("yxs", "项目页搜索返回：$result")
                if (YxsUtils.getCode(result) == 100) {
                    // Advancing here means the next load-more asks for the following page, e.g. a
                    // successful page 1 makes the next request page 2.
                    page++
                    Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.no_page))

                    val mFaceCourseBean
                            = YxsUtils.gsonUtils(result, SearchFaceTeachResultBean::class.java) as SearchFaceTeachResultBean

                    mAdapter.faceTeachSearch(mFaceCourseBean.list)

                } else {
                    // Only an empty first page swaps in the placeholder; a failure on a later page
                    // just shows the toast and keeps the listed results.
                    if (page == 1) {
                        Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.no_page), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
                    }
                    RxToast.warning(YxsUtils.getMessage(result))
                }
            }

        })
    }

    /**
     * 清空数据
     */
    fun clean() {
        // With the list empty and page back at 1, canLoadData will fetch from the first page again
        // when the fragment next becomes visible.
        mAdapter.removeAll()
        page = 1
    }

}
