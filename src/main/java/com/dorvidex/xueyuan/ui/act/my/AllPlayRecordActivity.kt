/*
 * Loads the user's play records page by page and splits each page into two lists: entries whose
 * is_last is "1" go to the recent adapter, and entries whose is_last is "0" go to the earlier
 * adapter. initView creates both lateinit adapters, and initListener attaches click handlers to
 * them, so initView must run before initListener. Each successful response appends rows, shows or
 * hides the two section headers, and advances page. A failed response ends any pending load-more,
 * and on the first page it shows an empty-state layout instead.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.core.os.bundleOf

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.PlayRecordBean
import com.dorvidex.xueyuan.R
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
class AllPlayRecordActivity: BaseCoreActivity() {

    lateinit var mRecentlyAdapter: HomePlayRecordAdapter
    lateinit var mOldAdapter: HomePlayRecordAdapter

    // Next page to request, starting at 1. It only advances after a response with code 100, so a
    // failed load-more asks for the same page again.
    var page = 1

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    @SuppressLint("WrongConstant")
    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity,UIUtils.getString(R.string.play_record))

        // Load-more stays off until the content fills the screen, so a short first page cannot
        // trigger a second request by itself.
        Act_PlayRecord_Refresh.setEnableLoadMoreWhenContentNotFull(false)

        mRecentlyAdapter = HomePlayRecordAdapter(mActivity, arrayListOf())
        mOldAdapter = HomePlayRecordAdapter(mActivity, arrayListOf())

        Act_PlayRecord_Recently.verticalManager()
        Act_PlayRecord_Recently.adapter = mRecentlyAdapter

        Act_PlayRecord_Earlier.verticalManager()
        Act_PlayRecord_Earlier.adapter = mOldAdapter

        Act_PlayRecord_Recently.isNestedScrollingEnabled = false
        Act_PlayRecord_Earlier.isNestedScrollingEnabled = false
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        Act_PlayRecord_Refresh.setOnLoadMoreListener {
            requestData()
            // This 2000 ms delayed finish ends the load-more indicator even if no callback
            // arrives; a successful response finishes it earlier.
            it.finishLoadMore(2000)
        }

        // Both lists open the same player with request code 9, passing kc_id as "classID" and
        // kj_id as "vid".
        mRecentlyAdapter.setOnItemClickListener(object: BaseRecyAdapter.OnItemClick<PlayRecordBean.ListBean>{
            override fun click(t: PlayRecordBean.ListBean, position: Int) {
                YxsDisplay.toPlayActivity(
                    mActivity, requestCode = 9,
                    bundle = bundleOf(
                        "name" to "my", "classID"
                                to t.kc_id, "vid" to t.kj_id
                    )
                )
            }
        })

        mOldAdapter.setOnItemClickListener(object: BaseRecyAdapter.OnItemClick<PlayRecordBean.ListBean>{
            override fun click(t: PlayRecordBean.ListBean, position: Int) {
                YxsDisplay.toPlayActivity(
                    mActivity, requestCode = 9,
                    bundle = bundleOf(
                        "name" to "my", "classID"
                                to t.kc_id, "vid" to t.kj_id
                    )
                )
            }
        })
    }

    private fun requestData(){
        val defaultHashMap = defaultHashMap()
        // The signature from Utils.md5 is computed over the whole map, so size and page must be
        // set before postloadData is called.
        defaultHashMap["size"] = "8"
        defaultHashMap["page"] =page.toString()
        KLog.e("yxs", "请求使用参数："+defaultHashMap.toString())
        MyOkGoUtils.getInstance().postloadData(mActivity,Urls.ALL_PLAY_RECORD, defaultHashMap, Utils.md5(defaultHashMap),
            object: MyStringCallBack(){
                override fun success(data: String) {
                    KLog.e("yxs", "播放记录返回：$data")
                    if (YxsUtils.getCode(data)==100){
                        // Restores the include view that goneLayout may have turned into an
                        // empty-state screen.
                        Utils.visibleLayout(mActivity,intArrayOf(R.id.include))
                        val bean = YxsUtils.gsonUtils(data, PlayRecordBean::class.java) as PlayRecordBean
                        // Records with an is_last value other than "1" or "0" go into neither
                        // list. For example, a page of 8 with three "1" entries and five "0"
                        // entries adds 3 recent rows and 5 earlier rows.
                        val recently = bean.list.filter { it.is_last == "1" }
                        if (recently.isNotEmpty()){
                            // addAll appends, so rows build up across pages instead of replacing
                            // earlier ones.
                            mRecentlyAdapter.addAll(bean.list.filter { it.is_last=="1" } as MutableList<PlayRecordBean.ListBean>)
                        }
                        val earlier = bean.list.filter { it.is_last == "0" }
                        if (earlier.isNotEmpty()){
                            mOldAdapter.addAll(bean.list.filter { it.is_last=="0" } as MutableList<PlayRecordBean.ListBean>)
                        }

                        // This checks the adapter's full list, not just this page, so a header
                        // stays visible once any earlier page has filled its section.
                        if (mRecentlyAdapter.l.isEmpty()){
                            Act_PlayRecord_RecentlyText.gone()
                        }else{
                            Act_PlayRecord_RecentlyText.visi()
                        }
                        if (mOldAdapter.l.isEmpty()){
                            Act_PlayRecord_EarlierText.gone()
                        }else{
                            Act_PlayRecord_EarlierText.visi()
                        }

                        //校验是否在刷新数据
                        if (Act_PlayRecord_Refresh.isLoading){
                            Act_PlayRecord_Refresh.finishLoadMore(true)
                        }

                        page++
                    }else{
                        if (Act_PlayRecord_Refresh.isLoading){
                            Act_PlayRecord_Refresh.finishLoadMore(false)
                        }
                        // Only an empty or failed first page shows the no-history message. On
                        // later pages, the rows already loaded stay on screen.
                        if (page==1) Utils.goneLayout(mActivity,intArrayOf(R.id.include),
                            UIUtils.getString(R.string.NoClass),R.mipmap.no_play_the_history)
                    }
                }
            })
    }

}
