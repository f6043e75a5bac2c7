/*
 * Shows the subject search results for the keyword and category that arrive in the "bean_name"
 * bundle. initView reads lbID and text, and initData posts them to the search endpoint. setTab
 * then builds one SubjectSearchResultFragment per returned course type and binds them to a
 * ViewPager and a MagicIndicator. The fragments copy lbID and text, so onNewIntent pushes the new
 * values into each one and clears it before reloading.
 */
package com.dorvidex.xueyuan.ui.act.search.result

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.Bean.SubjectSearchResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.search.SubjectSearchResultFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

import net.lucode.hackware.magicindicator.MagicIndicator

@ContentView(R.layout.act_subject_search_result)
class SubjectSearchResultActivity : BaseCoreActivity() {
    /**
     * Holds the tab pages in the same order as the indicator titles; onNewIntent picks the page to
     * reload by the ViewPager's currentItem.
     */
    var mFragments: MutableList<Fragment> = ArrayList()
    lateinit var lbID: String
    lateinit var text: String
    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if the activity was started without the "bean_name" bundle.
        lbID = intent.getBundleExtra("bean_name")!!.getString("lb").toString()
        text = intent.getBundleExtra("bean_name")!!.getString("text").toString()
        val view = findViewById<TextView>(R.id.Act_SearchResult_Edit)
        view.text = text
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        lbID = intent?.getBundleExtra("bean_name")?.getString("lb").toString()
        text = intent?.getBundleExtra("bean_name")?.getString("text").toString()
        val view = findViewById<TextView>(R.id.Act_SearchResult_Edit)
        view.text = text
        // The cast holds because setTab is the only code that adds to mFragments, and it adds only
        // SubjectSearchResultFragment instances.
        mFragments.forEach {
            (it as SubjectSearchResultFragment).text = text
            it.lbID = lbID
            // The fragment is cleared before reloading so results for the old query are not mixed
            // with the new ones.
            it.clean()
        }
        // Existing tabs reload the current page; otherwise the tabs are fetched first
        if (mFragments.isNotEmpty()) {
            val viewPage = findViewById<ViewPager>(R.id.Act_SearchResult_Page)
            (mFragments[viewPage.currentItem] as SubjectSearchResultFragment).canLoadData()
        } else {
            requestData()
        }
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        val view = findViewById<TextView>(R.id.Act_SearchResult_Edit)
        // Sends the current lbID and text back to the subject search screen via
        // YxsDisplay.toSubjectSearch.
        view.setOnDoubleClickListener {
            val view = findViewById<TextView>(R.id.Act_SearchResult_Edit)
            val bundle = Bundle()
            bundle.putString("lb", lbID)
            bundle.putString("text", text)
            YxsDisplay.toSubjectSearch(mActivity, view, bundle)
        }

        val view1 = findViewById<TextView>(R.id.Act_SearchResult_Cancel)
        view1.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }
    }

    fun requestData() {
        val map = defaultHashMap()
        // The request always asks for kclx "0" and page "1"; the fragments fetch their own
        // per-type pages afterwards.
        map["keyword"] = text
        map["lb_id"] = lbID
        map["kclx"] = "0"
        map["page"] = "1"
        // An md5 of the parameter map is passed along with the map itself.
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.SEARCH_SUBJECT_RESULT, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(result: String) {
                        KLog.e("yxs", "项目页搜索返回：${result}")
                        val bean = YxsUtils.gsonUtils(result, SubjectSearchResultBean::class.java) as SubjectSearchResultBean
                        setTab(bean)
                    }
                })
    }

    fun setTab(data: SubjectSearchResultBean) {
        val event = data.event
        // An event of 100 is the only case that shows results; every other value shows the
        // empty-search layout.
        if (event.toInt() == 100) {
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_SearchResult_Data, R.id.Act_SearchResult_Nu))
            val list: MutableList<SubjectSearchResultBean.KclxListBean> = data.kclx_list
            if (list != null) {
                if (list.isNotEmpty()) {
                    val tList: MutableList<String> = mutableListOf()
                    // For example, a kclx_list with two entries yields two fragments whose type is
                    // each entry's id, and the titles come from each entry's lb in the same order,
                    // so tab i shows fragment i.
                    data.kclx_list.forEach {
                        val fragment = SubjectSearchResultFragment()
                        fragment.lbID = lbID
                        fragment.type = it.id
                        fragment.text = text
                        mFragments.add(fragment)
                    }
                    val viewPage = findViewById<ViewPager>(R.id.Act_SearchResult_Page)
                    // The adapter is built over the shared mFragments list.
                    viewPage.adapter = TabViewPageAdapter(supportFragmentManager, mFragments)
                    val indicator = findViewById<MagicIndicator>(R.id.Act_SearchResult_Tab)
                    tList.addAll(data.kclx_list.map { it.lb })
                    initMagicIndicator(mActivity, indicator, mFragments, tList, viewPage, true)
                }
            }
        } else {
            // Hides the data views and shows the NoSearch text with the no_search image.
            Utils.goneLayout(
                mActivity,
                intArrayOf(R.id.Act_SearchResult_Data, R.id.Act_SearchResult_Nu),
                UIUtils.getString(R.string.NoSearch), R.mipmap.no_search
            )
        }
    }
}
