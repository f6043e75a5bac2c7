/*
 * Fragment that shows paged subject search results. The caller sets text, type and lbID. Each
 * requestData posts them with the current page, and on a 100 code it advances the page and hands
 * the list to HomeClassAdapter. Fetches come from lazyInitView, from becoming visible with an
 * empty list, and from load-more; clean resets for a new search.
 */
package com.dorvidex.xueyuan.ui.frag.search

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.Bean.SubjectSearchResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeClassAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

/**
 * 项目search结果
 */
@ContentView(R.layout.refresh_recyclerview)
class SubjectSearchResultFragment : LazyLoadFragment() {
    /**
     * Next page to request, starting at 1. It advances only on a 100 reply, so a failed page is
     * asked for again on the next load-more.
     */
    var page = 1
    private val mAdapter by lazy { HomeClassAdapter(mActivity, arrayListOf()) }
    /**
     * Must be set, like type and lbID, before the view is created, because lazyInitView fetches at
     * once and reading an unset lateinit throws.
     */
    lateinit var text: String
    lateinit var type: String
    lateinit var lbID: String

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
        requestData()
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener { it ->
            requestData()
            // Ends the load-more spinner after 2000 ms whether or not the reply has arrived.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.ListBean> {
            override fun click(bean: HomeSubjectBean.ListBean, position: Int) {
                val bundle = Bundle()
                // Opens the play screen with request code 9, passing a fixed name value and the
                // clicked row's id as classID.
                bundle.putString("name", "data")
                bundle.putString("classID", bean.id)
                YxsDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = bundle)
            }
        })
    }

    override fun canLoadData() {
        // Only an empty list triggers a fetch on becoming visible, so a fragment that already
        // shows results keeps them and its page; and not before lazyInitView has set the adapter, as
        // that makes the first fetch.
        if (mAdapter.l.isEmpty() && rootView.findViewById<RecyclerView>(R.id.RecyclerView).adapter != null) {
            requestData()
        }
        KLog.e("yxs","变得可见：$type---$text")
    }

    fun requestData() {
        val map = defaultHashMap()
        map.put("keyword", text)
        map.put("kclx", type)
        map.put("lb_id", lbID)
        map.put("page", page.toString())
        // The adapter gets the keyword before the reply, so rows bound from now on use the current
        // search term.
        setSearchText(text)
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_SUBJECT_RESULT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(result: String?) {
                KLog.e("yxs","项目页搜索返回：$result")
                when (YxsUtils.getCode(result!!)) {
                    100 -> {
                        // Example: page 1 succeeds, page becomes 2, and the next load-more posts
                        // page "2".
                        page++
                        Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Layout))
                        val bean = YxsUtils.gsonUtils(result, SubjectSearchResultBean::class.java) as SubjectSearchResultBean
                        mAdapter.subjectSearchResult(bean.list)
                    }
                    else -> {
                        // The empty-state layout replaces the list only when the first page fails;
                        // a later failure keeps the shown rows and only toasts.
                        if (page == 1) {
                            Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Layout),UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
                        }
                        RxToast.warning(YxsUtils.getMessage(result))
                    }

                }
            }
        })
    }

    /**
     * Call this before changing text so the next fetch starts a fresh result set; the emptied list
     * also lets canLoadData fetch again.
     */
    fun clean() {
        mAdapter.removeAll()
        page = 1
    }

    fun setSearchText(text: String) {
        mAdapter.searchText = text
    }


}
