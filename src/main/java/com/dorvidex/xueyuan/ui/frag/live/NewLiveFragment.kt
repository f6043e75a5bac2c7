/*
 * Shows a paged list of the latest live classes by posting to Urls.LIVE_DATA with lx "0". Page 1
 * is requested as soon as the view is set up. canLoadData reloads only when the project stored in
 * preferences differs from the one last requested. Tapping a row stores its position and opens the
 * detail screen with request code 8. When that screen returns result 999, onActivityResult writes
 * the returned "state" extra into that row's is_yy and refreshes the row. requestLiveData clears
 * the adapter on page 1, appends rows on code 100 and advances page; when page 1 fails it shows
 * the empty message instead.
 */
package com.dorvidex.xueyuan.ui.frag.live

import android.content.Intent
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

// 最新直播
@ContentView(R.layout.frag_new_live)
class NewLiveFragment : LazyLoadFragment() {
    /**
     * Unlike the playback list, an empty adapter alone does not trigger a reload here; only a
     * changed project id does.
     */
    override fun canLoadData() {
        KLog.e("yxs", "子类看到了canLoadData")
        if (lastProjectID != YxsSpUtils.getString("home_choose_project_id", "")) {
            page = 1
            requestLiveData()
        }
    }

    /**
     * Stays -1 until a row is tapped; onActivityResult indexes the adapter list with it.
     */
    private var lastChoosePosition = -1
    private val mAdapter by lazy { NewLiveAdapter(mActivity, arrayListOf()) }
    var page = 1
    var lastProjectID: String = "-1"

    override fun lazyInitView(view:View, savedInstanceState : Bundle?) {
        getView()!!.findViewById<RecyclerView>(R.id.Frag_Live_New_Recy).verticalManager()
        getView()!!.findViewById<RecyclerView>(R.id.Frag_Live_New_Recy).adapter = mAdapter
        // This first request sets lastProjectID, so a canLoadData call that follows with the same
        // project does not fetch again.
        requestLiveData()
    }

    override fun initListener() {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.Frag_Live_New_Refersh).setOnLoadMoreListener {
            requestLiveData()
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LiveBean.ListBean> {
            override fun click(bean: LiveBean.ListBean, position: Int) {
                lastChoosePosition = position
                // Request code 8 is the value onActivityResult matches to recognise this screen's
                // result.
                YxsDisplay.toLiveDetailsActivity(mActivity, bean.state, requestCode = 8, bundle = Bundle().apply {
                    this.putString("id", bean.id)
                }, classID = bean.id)
            }
        })
    }

    private fun requestLiveData() {
        if (page == 1)
            mAdapter.removeAll()
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id", "")
        // The playback list sends "1" here; otherwise the request parameters are the same.
        map["lx"] = "0"
        map["page"] = page.toString()
        lastProjectID = map["lb_id"]!!
        MyOkGoUtils.getInstance().postloadData(
                mActivity,
                Urls.LIVE_DATA,
                map,
                Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        // Returns before any view lookup, because the !! lookups below would throw
                        // once the view is destroyed.
                        if (getView() == null) return
                        KLog.json("yxs直播课程列表返回", body)
                        if (YxsUtils.getCode(body) == 100) {
                            val bean = YxsUtils.gsonUtils(body, LiveBean::class.java) as LiveBean
                            if (getView()!!.findViewById<SmartRefreshLayout>(R.id.Frag_Live_New_Refersh).isLoading())
                                getView()!!.findViewById<SmartRefreshLayout>(R.id.Frag_Live_New_Refersh).finishLoadMore(true)
                            Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Frag_Live_New_RecyLayout))
                            mAdapter.addAll(bean.list)
                            isHasData = true
                            // page advances only after the rows are added. Example: a successful
                            // page 1 leaves page at 2 for the next load-more, while a failure
                            // keeps it at 1.
                            page++
                        } else { //暂时没有数据
                            if (getView()!!.findViewById<SmartRefreshLayout>(R.id.Frag_Live_New_Refersh).isLoading())
                                getView()!!.findViewById<SmartRefreshLayout>(R.id.Frag_Live_New_Refersh).finishLoadMore(true)
                            // Only a failed first page shows the empty message; a failed later
                            // page leaves the loaded rows visible.
                            if (page == 1){
                                isHasData = false
                                Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Frag_Live_New_RecyLayout), "暂时没有直播，去看看其他课程吧", R.mipmap.no_play_the_history)
                            }
                        }
                        KLog.e("yxs", "请求的直播页数据：$body")
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: the user tapped row 4 and the detail screen returns 999 with state "1". The
        // apply block sets row 4's is_yy to "1" in place, and updateItem then refreshes that row.
        if (requestCode == 8 && resultCode == 999) {
            mAdapter.updateItem(lastChoosePosition, mAdapter.l[lastChoosePosition].apply {
                is_yy = data?.getStringExtra("state")
            })
        }
    }


}
