/*
 * Loads the play history page by page and splits each page's entries into two lists: entries whose
 * is_last is "1" go to the recent list and entries whose is_last is "0" go to the earlier list.
 * initData fetches page 1. Each load-more raises the shared page counter and fetches again, and
 * the new rows are appended to both adapters. Tapping a row in either list opens the play screen
 * with that row's course and item ids.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.os.Bundle
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.PlayRecordBean
import com.dorvidex.xueyuan.adapter.home.HomePlayRecordAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_play_record.*

@ContentView(R.layout.act_play_record)
class PlayRecordActivity : BaseCoreActivity() {
    lateinit var mRecentlyAdapter: HomePlayRecordAdapter
    lateinit var mOldAdapter: HomePlayRecordAdapter

    /**
     * 页码
     */
    var page = 1
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.play_record))
        // Load-more is not offered while the content is too short to fill the layout, so a short
        // first page does not set off another request.
        Act_PlayRecord_Refresh.setEnableLoadMoreWhenContentNotFull(false)
        mRecentlyAdapter = HomePlayRecordAdapter(mActivity, ArrayList())
        mOldAdapter = HomePlayRecordAdapter(mActivity, ArrayList())
        Act_PlayRecord_Recently.verticalManager()
        Act_PlayRecord_Recently.adapter = mRecentlyAdapter
        Act_PlayRecord_Earlier.verticalManager()
        Act_PlayRecord_Earlier.adapter = mOldAdapter
        // With nested scrolling off, neither list handles scroll gestures itself, so the two lists
        // scroll together with the page.
        Act_PlayRecord_Recently.isNestedScrollingEnabled = false
        Act_PlayRecord_Earlier.isNestedScrollingEnabled = false
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        /**
         * 加载更多
         */
        Act_PlayRecord_Refresh.setOnLoadMoreListener {
            // The page number goes up before the request, so requestData sends the next number,
            // for example 1 then 2.
            page++
            requestData()
            // This ends the loading state after 2000 ms if a successful response has not already
            // ended it.
            it.finishLoadMore(2000)
        }
        /**
         * 点击监听
         */
        mRecentlyAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<PlayRecordBean.ListBean> {
            override fun click(bean: PlayRecordBean.ListBean, position: Int) {
                // Both lists open the play screen the same way, with request code 9, the course id
                // under "classID" and the item id under "vid".
                YxsDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = Bundle().apply {
                    putString("name", "my")
                    putString("classID", bean.kc_id)
                    putString("vid", bean.kj_id)
                })
            }
        })
        mOldAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<PlayRecordBean.ListBean> {
            override fun click(bean: PlayRecordBean.ListBean, position: Int) {
                YxsDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = Bundle().apply {
                    putString("name", "my")
                    putString("classID", bean.kc_id)
                    putString("vid", bean.kj_id)
                })
            }
        })
    }

    private fun requestData() {
        val map = defaultHashMap().apply {
            // The category id comes from the project choice saved in preferences, and the page
            // number is sent as a string.
            put("lb_id", YxsSpUtils.getString("home_choose_project_id"))
            put("page", "$page")
        }
        KLog.e("yxs","请求使用参数："+map.toString())
        // An md5 of the same parameter map is passed along with the map itself.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.HOME_PLAY_RECORD, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "播放记录返回：" + response.toString())
                // Only code 100 counts as success, and any other code takes the branch below.
                if (YxsUtils.getCode(response) == 100) {
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_FromOrder_Parent))
                    val bean = YxsUtils.gsonUtils(response, PlayRecordBean::class.java) as PlayRecordBean
                    // For example, entries with is_last of "1", "0" and "0" give one recent row
                    // and two earlier rows. An entry with any other value goes into neither list.
                    val recently = bean.list.filter { it.is_last == "1" }
                    if (recently.isNotEmpty()) {
                        // addAll appends, so rows from earlier pages stay in the list.
                        mRecentlyAdapter.addAll(recently as MutableList<PlayRecordBean.ListBean>)
                    }
                    val old = bean.list.filter { it.is_last == "0" }
                    if (old.isNotEmpty()) {
                        mOldAdapter.addAll(old as MutableList<PlayRecordBean.ListBean>)
                    }
                    // Each header's visibility depends on everything its adapter holds across all
                    // pages, not only on this response.
                    if (mRecentlyAdapter.l.isEmpty()) {
                        Act_PlayRecord_RecentlyText.gone()
                    } else {
                        Act_PlayRecord_RecentlyText.visi()
                    }
                    if (mOldAdapter.l.isEmpty()) {
                        Act_PlayRecord_EarlierText.gone()
                    } else {
                        Act_PlayRecord_EarlierText.visi()
                    }
                    if (Act_PlayRecord_Refresh.isLoading()) {
                        Act_PlayRecord_Refresh.finishLoadMore(true)
                    }
                } else {
                    if (Act_PlayRecord_Refresh.isLoading()) {
                        Act_PlayRecord_Refresh.finishLoadMore(false)
                    }
                    // The empty-state view replaces the content only when the first page fails, so
                    // a failed later page keeps the rows already shown.
                    if (page == 1) {
                        Utils.goneLayout(mActivity, intArrayOf(R.id.Act_FromOrder_Parent), UIUtils.getString(R.string.NoClass), R.mipmap.no_play_the_history)
                    }
                }
            }
        })
    }
}
