/*
 * Shows a paged list of live-class replays for the project chosen on the home screen. Each page is
 * fetched by posting to Urls.LIVE_DATA with lx "1". canLoadData restarts from page 1 when the
 * stored project id no longer matches lastProjectID or the adapter holds no rows, and load-more
 * fetches the next page. requestLiveData clears the adapter on page 1 and records the project id
 * it sent. On code 100 it appends the rows and advances page; otherwise it shows the empty message
 * only when page 1 failed. Tapping a row opens the live detail screen.
 */
package com.dorvidex.xueyuan.ui.frag.live

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.LiveBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.live.NewLiveAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

//直播回放
@ContentView(R.layout.frag_playbakc_live)
class LivePlayBackFragment : LazyLoadFragment(){
    /**
     * Next page to request, starting at 1; it advances only on a code-100 response, so a failed
     * load-more asks for the same page again.
     */
    var page = 1
    private val mAdapter:NewLiveAdapter by lazy {  NewLiveAdapter(mActivity, arrayListOf()) }
    /**
     * Starts as "-1" so the first canLoadData sees a mismatch and loads, unless the stored id is
     * itself "-1".
     */
    var lastProjectID:String = "-1"

    override fun lazyInitView(view:View, savedInstanceState : Bundle?){
        getView()!!.findViewById<RecyclerView>(R.id.Frag_Live_PlayBack_Recy).verticalManager()
        getView()!!.findViewById<RecyclerView>(R.id.Frag_Live_PlayBack_Recy).adapter = mAdapter
    }

    override fun canLoadData() {
        // Example: the user switches from project A to B, so the ids differ and the list restarts
        // at page 1; returning with A unchanged but an empty list also reloads.
        if (lastProjectID != YxsSpUtils.getString("home_choose_project_id", "") || mAdapter.isEmpty()) {
            page = 1
            requestLiveData()
            lastProjectID = YxsSpUtils.getString("home_choose_project_id", "")
        }
    }

    override fun initListener() {
        // finishLoadMore(2000) ends the footer spinner after 2000 ms even if no response arrives;
        // a response that comes earlier ends it through finishLoadMore(true).
        getView()!!.findViewById<SmartRefreshLayout>(R.id.Frag_Live_PlayBack_Refresh).setOnLoadMoreListener {
            requestLiveData()
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object:BaseRecyAdapter.OnItemClick<LiveBean.ListBean>{
            override fun click(bean: LiveBean.ListBean, position: Int) {
                KLog.e("yxs", "点击的直播课状态：${bean.state}")
                val bundle = Bundle()
                bundle.putString("id",bean.id)
                // The "state" key carries is_yy, while bean.state is passed separately to choose
                // the detail screen.
                bundle.putString("state",bean.is_yy)
                YxsDisplay.toLiveDetailsActivity(mActivity, bean.state, bundle = bundle, classID = bean.id)
            }
        })
    }

    private fun requestLiveData() {
        // On page 1 the old rows are cleared before the request is sent, so the list stays empty
        // while the response is pending.
        if (page == 1)
            mAdapter.removeAll()
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id", "")
        map["lx"] = "1"
        map["page"] = page.toString()
        // Records the id actually sent, so later canLoadData calls compare against the project of
        // the last request.
        lastProjectID = map["lb_id"]!!

        KLog.e("yxs", "直播页请求使用参数：$map")

        MyOkGoUtils.getInstance().postloadData(
                mActivity,
                Urls.LIVE_DATA,
                map,
                Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        if (YxsUtils.getCode(body) == 100) {
                            page++
                            val bean = YxsUtils.gsonUtils(body, LiveBean::class.java) as LiveBean
                            // The ?. view lookups skip the footer calls when the view is gone; the
                            // adapter update below still runs.
                            if (getView()?.findViewById<SmartRefreshLayout>(R.id.Frag_Live_PlayBack_Refresh)?.isLoading() == true)
                                getView()?.findViewById<SmartRefreshLayout>(R.id.Frag_Live_PlayBack_Refresh)?.finishLoadMore(true)
                            Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Frag_Live_Normal_RecyLayout))
                            mAdapter.addAll(bean.list)

                            isHasData = true
                        } else { //暂时没有数据
                            if (getView()?.findViewById<SmartRefreshLayout>(R.id.Frag_Live_PlayBack_Refresh)?.isLoading() == true)
                                getView()?.findViewById<SmartRefreshLayout>(R.id.Frag_Live_PlayBack_Refresh)?.finishLoadMore(true)
                            // A non-100 reply on a later page keeps the rows already shown; for
                            // example, an empty page 3 leaves the rows from pages 1–2 in place.
                            if (page == 1){
                                isHasData = false
                                Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Frag_Live_Normal_RecyLayout), "暂时没有直播，去看看其他课程吧", R.mipmap.no_play_the_history)
                            }
                        }
                        KLog.e("yxs", "请求的直播页数据：$body")
                    }
                })
    }

}
