/*
 * Shows live-search results for one keyword and category, split into one pager tab per entry the
 * server returns. On launch, initView reads "lb" and "text" from the "bean_name" bundle extra, and
 * initData then posts the search. setTab turns the response into fragments, a pager adapter and a
 * tab indicator. A new intent to the running screen updates the keyword and resets every existing
 * fragment, then either asks the visible one to load or, if no tabs exist yet, repeats the
 * request.
 */
package com.dorvidex.xueyuan.ui.act.search.result

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.Bean.SearchLiveResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.search.LiveSearchResultFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_subject_search_result.*

@ContentView(R.layout.act_subject_search_result)
class LiveSearchResultActivity : BaseCoreActivity() {

    // Category id sent as lb_id and copied into each fragment; the value comes from the "lb" key
    // of the bundle extra.
    lateinit var lbID: String
    lateinit var text: String
    // Fragments in tab order, so an index here matches the pager position used in onNewIntent.
    var mFragments = mutableListOf<Fragment>()
    override fun initView(savedInstanceState: Bundle?) {
        lbID = "${intent.getBundleExtra("bean_name")!!.getString("lb")}"
        text = "${intent.getBundleExtra("bean_name")!!.getString("text")}"
        Act_SearchResult_Edit.text = text
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        KLog.e("yxs", "OnNewIntent触发")
        // The safe-call chain inside a string template turns a missing bundle or key into the text
        // "null" rather than throwing.
        lbID = "${intent?.getBundleExtra("bean_name")?.getString("lb")}"
        text = "${intent?.getBundleExtra("bean_name")?.getString("text")}"
        Act_SearchResult_Edit.text = text
        for (frag in mFragments) {
            // The cast holds because setTab only adds LiveSearchResultFragment instances.
            val f = frag as LiveSearchResultFragment
            f.text = text
            f.clean()
        }
        if (mFragments.isNotEmpty()) {
            //TODO 假如有了fragment就调用fragment里面自己写的刷新逻辑
            val currentFragment = mFragments[Act_SearchResult_Page.currentItem] as LiveSearchResultFragment

            // Only the visible fragment reloads at once; the others have just been cleaned with
            // the new text.
            currentFragment.canLoadData()
        } else {
            // No tabs were built earlier, for example after a non-100 event or an empty list, so
            // the whole request runs again.
            requestData()
        }
    }

    override fun initData() {
        KLog.e("yxs", "初始化数据")
        requestData()
    }

    override fun initListener() {
        Act_SearchResult_Edit.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb", lbID)
            bundle.putString("text", text)
            YxsDisplay.toLiveSearch(mActivity, Act_SearchResult_Edit, bundle)
        }
        Act_SearchResult_Cancel.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }
    }

    fun requestData() {
        val map = defaultHashMap()
        map["keyword"] = text
        map["lb_id"] = lbID
        map["kmzy"] = "0"
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["page"] = "1"
        // The signature is computed from the map as filled above, so every key must be set before
        // this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_LIVE_RESULT, map, Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "直播页搜索结果返回：$body")
                    val bean = YxsUtils.gsonUtils(body, SearchLiveResultBean::class.java) as SearchLiveResultBean
                    setTab(bean)
                }
            }
        )
    }

    fun setTab(data: SearchLiveResultBean) {
        val code = data.event
        // An event of 100 takes the results path; any other value shows the empty-search view.
        if (code.toInt() == 100) {
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_SearchResult_Info, R.id.Act_SearchResult_Tab))
            val tabList = data.kmzy_list
            if (!tabList.isNullOrEmpty()) {
                for (info in tabList) {
                    val frag = LiveSearchResultFragment()
                    frag.lbID = lbID
                    // Each tab's fragment gets its own category id as type but shares the
                    // activity's lbID and text.
                    frag.type = info.id
                    frag.text = text
                    mFragments.add(frag)
                }
                Act_SearchResult_Page.adapter = TabViewPageAdapter(supportFragmentManager, mFragments)
                // Tab titles come from each entry's lb field, in the same order as mFragments.
                initMagicIndicator(
                    mActivity,
                    Act_SearchResult_Tab,
                    mFragments,
                    tabList.map { it.lb }.toMutableList(), Act_SearchResult_Page,
                    false
                )
            }
        } else {
            Utils.goneLayout(
                mActivity,
                intArrayOf(R.id.Act_SearchResult_Info, R.id.Act_SearchResult_Tab),
                UIUtils.getString(R.string.NoSearch),
                R.mipmap.no_search
            )
        }
    }
}
