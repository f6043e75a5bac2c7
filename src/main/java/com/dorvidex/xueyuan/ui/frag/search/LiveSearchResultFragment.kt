/*
 * Shows live-course search results in pages, in a lazily loaded fragment. lazyInitView attaches
 * the adapter and makes the first fetch. Load-more and canLoadData fetch later pages through
 * requestData, which posts the keyword, category id, type and page number, and on code 100 adds
 * the results to the adapter. text, type and lbID must be set before any fetch, because
 * requestData reads them. clean empties the adapter and resets page, so the next fetch starts from
 * page 1.
 */
package com.dorvidex.xueyuan.ui.frag.search

import android.content.Context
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
import com.dorvidex.xueyuan.Bean.LiveBean
import com.dorvidex.xueyuan.Bean.SearchLiveResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.live.NewLiveAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview.*

@ContentView(value = R.layout.refresh_recyclerview)
class LiveSearchResultFragment : LazyLoadFragment() {
    //文本条件
    lateinit var text: String
    //搜索类型
    lateinit var type: String
    //类别id
    lateinit var lbID: String
    //请求页数
    var page = 1

    /**
     * 直播适配器
     */
    val mAdapter: NewLiveAdapter by lazy {
        // Built on first access with an empty list, so mActivity must already be available when
        // the adapter is first touched.
        NewLiveAdapter(mActivity as Context, arrayListOf())
    }

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        //布局样式
        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter

        requestData()
    }

    override fun initListener() {
        // finishLoadMore(2000) ends the loading footer after a 2000 ms delay, whether or not the
        // request has returned by then.
        Refresh.setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LiveBean.ListBean> {
            override fun click(bean: LiveBean.ListBean, position: Int) {
                // bean.is_yy is passed under the key "state", while bean.state goes as a separate
                // argument; the id is sent both in the bundle and as classID.
                YxsDisplay.toLiveDetailsActivity(mActivity, bean.state, bundle = Bundle().apply {
                    putString("id", bean.id)
                    putString("state", bean.is_yy)
                }, classID = bean.id)
            }
        })
    }

    override fun canLoadData() {
        // Fetch only when the list is empty, so becoming visible again keeps loaded pages instead
        // of requesting another one; and not before lazyInitView has set the adapter, as that makes
        // the first fetch.
        if (mAdapter.l.isEmpty() && rootView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.RecyclerView).adapter != null) requestData()
        KLog.e("yxs", "变得可见：$type---$text")
    }

    fun requestData() {
        val params = defaultHashMap()
        params["keyword"] = text
        params["lb_id"] = lbID
        params["kmzy"] = type
        params["user_id"] = YxsSpUtils.getString("user_ID")
        // page holds the next page to ask for and advances only on success, so a failed request
        // asks for the same page again.
        params["page"] = page.toString()
        mAdapter.searchText = text
        KLog.e("yxs", "直播搜索页Fragment使用参数：${params}")
        MyOkGoUtils.getInstance().postloadData(mActivity as Context, Urls.SEARCH_LIVE_RESULT, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "项目页搜索返回：${body}")
                when (YxsUtils.getCode(body)) {
                    100 -> {
                        // For example, the first successful response turns 1 into 2, so the next
                        // load-more requests page 2.
                        page++
                        Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.NoSearch))
                        val bean = YxsUtils.gsonUtils(body, SearchLiveResultBean::class.java) as SearchLiveResultBean
                        mAdapter.liveSearch(bean.list)
                    }
                    else -> {
                        // The empty-search layout appears only when the first page fails; a later
                        // failure only shows the toast and keeps the items already listed.
                        if (page == 1) {
                            Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.NoSearch), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
                        }
                        RxToast.warning(YxsUtils.getMessage(body))
                    }
                }
            }
        })
    }

    /**
     * 清空当前数据
     */
    fun clean() {
        mAdapter.removeAll()
        // Call before starting a new search, so its results begin at page 1 and are not mixed with
        // the old list.
        page = 1
    }

}
