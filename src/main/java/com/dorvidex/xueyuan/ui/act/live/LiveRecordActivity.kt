/*
 * Shows a paged history of live sessions split into a recent list and an earlier list. initView
 * binds one NewLiveAdapter to each RecyclerView, initData fetches the first page, and each
 * load-more fetches the next one. requestData sorts the returned entries by is_last into the two
 * adapters and updates the section headers. The shared page counter only advances on a successful
 * response. Tapping an item in either list opens the detail screen with the same id and is_yy
 * bundle.
 */
package com.dorvidex.xueyuan.ui.act.live

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.LiveBean
import com.dorvidex.xueyuan.Bean.LiveRecordBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.live.NewLiveAdapter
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
class LiveRecordActivity:BaseCoreActivity(){
    // Both adapters must be assigned in initView before initListener sets their click handlers;
    // otherwise a lateinit access exception is thrown.
    lateinit var mLiveAdapter:NewLiveAdapter
    lateinit var mOldALivedapter:NewLiveAdapter
    //当前页
    var page=1


    override  fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.LiveRecord))
        // Load-more is disabled until the content fills the screen, so a short first page does not
        // trigger another fetch.
        Act_PlayRecord_Refresh.setEnableLoadMoreWhenContentNotFull(false)
        mLiveAdapter = NewLiveAdapter(mActivity, mutableListOf())
        mOldALivedapter= NewLiveAdapter(mActivity, mutableListOf())
        Act_PlayRecord_Recently.verticalManager()
        Act_PlayRecord_Recently.adapter=mLiveAdapter
        Act_PlayRecord_Earlier.verticalManager()
        Act_PlayRecord_Earlier.adapter=mOldALivedapter
        // Nested scrolling is turned off on both lists, so they do not take part in nested
        // scrolling with a parent view.
        Act_PlayRecord_Recently.isNestedScrollingEnabled=false
        Act_PlayRecord_Earlier.isNestedScrollingEnabled=false
    }


    override fun initData() {

        requestData()

    }


    override fun initListener() {

        Act_PlayRecord_Refresh.setOnLoadMoreListener {
            requestData()
            // This ends the loading indicator after 2000 ms whatever the request does; the
            // callback may end it sooner with a success or failure flag.
            it.finishLoadMore(2000)
        }

        mLiveAdapter.onItemClick=object : BaseRecyAdapter.OnItemClick<LiveBean.ListBean> {
            override fun click(bean: LiveBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("id", bean.id)
                bundle.putString("state", bean.is_yy)
                YxsDisplay.toLiveDetailsActivity(mActivity, bean.state, bundle = bundle, classID = bean.zb_id)
            }
        }

        mOldALivedapter.onItemClick=object : BaseRecyAdapter.OnItemClick<LiveBean.ListBean> {
            override fun click(bean: LiveBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("id", bean.id)
                bundle.putString("state", bean.is_yy)
                YxsDisplay.toLiveDetailsActivity(mActivity, bean.state, bundle = bundle, classID = bean.zb_id)
            }
        }

    }

    private fun requestData() {
        val hashMap = defaultHashMap()
        // The category id comes from the saved preference home_choose_project_id and is sent with
        // every page.
        hashMap["lb_id"]=YxsSpUtils.getString("home_choose_project_id")
        hashMap["page"]= page.toString()
        MyOkGoUtils.getInstance().postloadData(Urls.LIVE_RECORD, hashMap, Utils.md5(hashMap), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "直播历史：$body")
                // Only code 100 counts as success. Any other code leaves page unchanged, so the
                // next load-more asks for the same page again.
                if (YxsUtils.getCode(body)==100){
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.linear_no_class))
                    val liveRecordBean = YxsUtils.gsonUtils(body, LiveRecordBean::class.java) as LiveRecordBean
                    // Entries with is_last "1" go to the recent list and "0" to the earlier list,
                    // so a page marked 1,0,1 gives two recent and one earlier entry. Any other
                    // value is dropped.
                    val recent=liveRecordBean.list.filter { it.is_last=="1" } as MutableList<LiveRecordBean.ListBean>
                    if (recent.isNotEmpty()) mLiveAdapter.liveRecord(recent)
                    val earlier=liveRecordBean.list.filter { it.is_last=="0" } as MutableList<LiveRecordBean.ListBean>
                    if (earlier.isNotEmpty()) mOldALivedapter.liveRecord(earlier)
                    // The headers check each adapter's held list l rather than this page's
                    // results, so a header filled by an earlier page stays visible.
                    if (mLiveAdapter.l.isEmpty()) Act_PlayRecord_RecentlyText.gone() else Act_PlayRecord_RecentlyText.visi()
                    if (mOldALivedapter.l.isEmpty()) Act_PlayRecord_EarlierText.gone() else Act_PlayRecord_EarlierText.visi()
                    if (Act_PlayRecord_Refresh.isLoading()) Act_PlayRecord_Refresh.finishLoadMore(true)
                    page++
                }else{
                    if (Act_PlayRecord_Refresh.isLoading()) Act_PlayRecord_Refresh.finishLoadMore(false)
                    // The empty-state layout is shown only when the first page fails. Later
                    // failures just end the load-more.
                    if (page==1) Utils.goneLayout(mActivity, intArrayOf(R.id.linear_no_class), UIUtils.getString(R.string.NoClass), R.mipmap.no_play_the_history)
                }
            }
        })
    }
}
