/*
 * Shows face-teaching course search results as tabbed pages. The keyword and lbID come from the
 * "bean_name" bundle extra; requestData posts them, and setTab turns the returned kmzy_list into
 * one FaceTeachSearchResultFragment per tab inside the pager. mFragments is the state shared by
 * setTab and onNewIntent. When a new search arrives, the existing tabs are kept and re-queried
 * with the new keyword; the tabs are rebuilt only if none exist yet.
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
import com.dorvidex.xueyuan.Bean.SearchFaceTeachResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.search.FaceTeachSearchResultFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_subject_search_result.*

@ContentView(R.layout.act_subject_search_result)
class FaceTeachSearchResultActivity : BaseCoreActivity() {
    // Must hold a value before requestData runs, since it is sent as "keyword" and pushed to each
    // fragment.
    lateinit var text: String//搜索关键字
    lateinit var lbID: String//科目id
    // Filled only by setTab when the event is 100, in kmzy_list order, so index i matches pager
    // page i and tab title i.
    var mFragments: MutableList<Fragment> = mutableListOf()

    override fun initView(mSavedInstanceState: Bundle?) {
        // The !! throws if the launching intent carries no "bean_name" bundle.
        lbID = intent.getBundleExtra("bean_name")!!.getString("lb").toString()
        text = intent.getBundleExtra("bean_name")!!.getString("text").toString()
        Act_SearchResult_Edit.text = text
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        text = intent?.getBundleExtra("bean_name")?.getString("text").toString()
        lbID = intent?.getBundleExtra("bean_name")?.getString("lb").toString()
        Act_SearchResult_Edit.text = text
        // Existing fragments keep their own type and lbID; only the keyword changes, and clean()
        // empties them before reloading.
        for (fragment in mFragments) {
            val resultFragment = fragment as FaceTeachSearchResultFragment
            resultFragment.text = text
            resultFragment.clean()
        }
        // Only the page on screen is told to load here.
        if (mFragments.isNotEmpty()) {
            val resultFragment = mFragments[Act_SearchResult_Page.currentItem] as FaceTeachSearchResultFragment
            resultFragment.canLoadData()
        } else {
            // No tabs exist if the last response had a non-100 event or an empty kmzy_list, so the
            // full request is sent again.
            requestData()
        }
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        //跳转搜索页
        Act_SearchResult_Edit.setOnDoubleClickListener {
            YxsDisplay.toFaceTeachSearch(mActivity, Act_SearchResult_Edit)
        }
        Act_SearchResult_Cancel.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }
    }

    /**
     * 请求数据
     */
    fun requestData() {
        val map  = defaultHashMap()
        map["keyword"] = text
        map["lb_id"] = lbID
        map["kmzy"] = "0"
        map["user_id"] = YxsSpUtils.getString("user_ID")
        // Always asks for page 1 with kmzy "0"; here the response only decides which tabs to
        // build.
        map["page"] = "1"
        KLog.e("yxs", "面授课搜索结果使用数据：$map")
        MyOkGoUtils.getInstance().postloadData(mActivity,
            Urls.SEARCH_FACE_RESULT,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "面授课搜索结果返回：$body")
                    val bean: SearchFaceTeachResultBean = YxsUtils.gsonUtils(body, SearchFaceTeachResultBean::class.java) as SearchFaceTeachResultBean
                    setTab(bean)
                }
            })
    }


    /**
     * 创建fragment
     * @param data SearchFaceTeachResultBean
     */
    fun setTab(data: SearchFaceTeachResultBean) {
        val event = data.event
        // Event 100 shows the pager and tabs. Any other value hides both and shows the NoSearch
        // text with the no_search image.
        when (event.toInt()) {
            100 -> {
                Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_SearchResult_Page, R.id.Act_SearchResult_Tab))
                val kmzy_list = data.kmzy_list
                // A null or empty list leaves the pager without an adapter and mFragments empty.
                if (kmzy_list != null && kmzy_list.isNotEmpty()) {
                    for (bean in kmzy_list) {
                        val fragment = FaceTeachSearchResultFragment()
                        fragment.lbID = lbID
                        fragment.type = bean.id
                        fragment.text = text
                        mFragments.add(fragment)
                    }
                    Act_SearchResult_Page.adapter = TabViewPageAdapter(supportFragmentManager, mFragments)
                    initMagicIndicator(mActivity,
                        Act_SearchResult_Tab,
                        mFragments,
                        kmzy_list.map { it.lb }.toMutableList(),
                        Act_SearchResult_Page,
                        false)
                }
            }
            else -> Utils.goneLayout(mActivity,
                intArrayOf(R.id.Act_SearchResult_Page, R.id.Act_SearchResult_Tab),
                UIUtils.getString(R.string.NoSearch),
                R.mipmap.no_search)
        }
    }
}
