/*
 * Shows question-bank search results for a keyword and category ID taken from the launching
 * intent's "bean_name" bundle. requestData posts the keyword to the search endpoint and passes the
 * parsed reply to setTab, which builds one QuestionSearchResultFragment per returned type and
 * binds them to the ViewPager and MagicIndicator. When a new intent reuses this activity,
 * onNewIntent updates the existing fragments and reloads only the visible page, or runs the
 * request again if no tabs exist yet.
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
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.SearchQuestionResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.search.QuestionSearchResultFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 题库热搜页面跳转的搜索结果页面
 */
@ContentView(R.layout.act_question_serch_result)
class QuestionSearchResultActivity : BaseCoreActivity() {

    /**
     * Holds only QuestionSearchResultFragment instances built in setTab, in tab order; onNewIntent
     * casts each element and indexes this list by the pager position.
     */
    var mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Must be set before requestData or setTab runs, since reading an unset lateinit throws.
     */
    lateinit var lbID: String
    lateinit var text: String

    override fun initView(savedInstanceState: Bundle?) {
        //接收从题库首页或热搜跳转而来的数据
        var bundle = intent.getBundleExtra("bean_name")!!
        // getString returns null for a missing key, and calling toString on null yields the text
        // "null", which would then be sent as the category ID.
        lbID = bundle.getString("lb").toString()
        bundle = intent.getBundleExtra("bean_name")!!
        text = bundle.getString("text").toString()

        val resultEdit = findViewById<TextView>(R.id.Act_SearchResult_Edit)
        resultEdit.text = text
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A null intent leaves bundle null, so both fields become the text "null" rather than
        // failing.
        var bundle = intent?.getBundleExtra("bean_name")
        lbID = bundle?.getString("lb").toString()
        text = bundle?.getString("text").toString()
        val resultEdit = findViewById<TextView>(R.id.Act_SearchResult_Edit)
        resultEdit.text = text

        // 如果在跳转带值启动了Activity，那么对应的Fragment需要进行刷新操作
        for (fragment in mFragments) {
            // clean is called on every fragment, including off-screen pages, so each one starts
            // over with the new keyword.
            val questionSearchResultFragment = fragment as QuestionSearchResultFragment
            questionSearchResultFragment.text = text
            questionSearchResultFragment.clean()
        }

        if (mFragments.isNotEmpty()) {
            val page = findViewById<ViewPager>(R.id.Act_SearchResult_Page)
            // currentItem maps directly to the index here because the adapter was given this same
            // list.
            val fragment = mFragments[page.currentItem] as QuestionSearchResultFragment
            fragment.canLoadData()
        } else {
            // An empty list means setTab has not built any tabs yet, for example after a search
            // that found nothing, so the whole search runs again.
            requestData()
        }

    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        // 再次搜索
        findViewById<TextView>(R.id.Act_SearchResult_Edit).setOnDoubleClickListener {
            // 路由跳转
            YxsDisplay.toQuestionBankSearch(mActivity, findViewById<TextView>(R.id.Act_SearchResult_Edit), Bundle().apply{
                // Only the category ID is passed on; the search page is not given the current
                // keyword.
                putString("lb", lbID)
                })
        }
        // 取消
        findViewById<TextView>(R.id.Act_SearchResult_Cancel).setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }
    }

    fun requestData() {
        val params = defaultHashMap()
        // The request always asks for page "1".
        params["keyword"] = text
        params["xmlb_id"] = lbID
        params["sj_lx"] = "0"
        params["user_id"] = YxsSpUtils.getString("user_ID")
        params["page"] = "1"
        KLog.e("yxs", "题库热搜结果使用数据：$params")
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_QUESTION_RESULT, params, Utils.md5(params), object : MyStringCallBack() {
            override fun success(data: String) {
                KLog.e("yxs", "题库页热搜结果返回：$data")
                val beans = YxsUtils.gsonUtils(data, SearchQuestionResultBean::class.java) as SearchQuestionResultBean
                setTab(beans)
            }

        })
    }

    fun setTab(data: SearchQuestionResultBean) {
        // parseInt throws NumberFormatException if event is not numeric; only 100 is handled as a
        // usable result.
        if (Integer.parseInt(data.event) == 100) {
            // Emptiness of list decides whether to show the no-result layout, but the tabs
            // themselves come from sjlx.
            if (data.list.isEmpty()) {
                Utils.goneLayout(mActivity, intArrayOf(R.id.Act_SearchResult_Tab, R.id.Act_SearchResult_Page), UIUtils.getString(R.string.NoSearch), R.mipmap.no_search)
            } else {
                Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_SearchResult_Tab, R.id.Act_SearchResult_Page))

                if (!data.list.isNullOrEmpty()) {
                    // Clearing first keeps a repeated search from adding a second set of tabs.
                    mFragments.clear()

                    val sjlx = data.sjlx

                    sjlx.forEach { item ->
                        val fragment = QuestionSearchResultFragment()
                        fragment.lbID = lbID
                        // Each tab's fragment takes the type ID of its sjlx entry, and its title
                        // below comes from that entry's lb.
                        fragment.type = item.id
                        fragment.text = text
                        mFragments.add(fragment)
                    }

                    val viewPager = findViewById<ViewPager>(R.id.Act_SearchResult_Page)
                    viewPager.run {
                        adapter = TabViewPageAdapter(supportFragmentManager, mFragments)
                    }

                    initMagicIndicator(mActivity, findViewById<MagicIndicator>(R.id.Act_SearchResult_Tab),
                            mFragments,
                            data.sjlx.map { it.lb }.toMutableList(),
                            viewPager, false)
                }
            }
        } else {
            // Any event other than 100 shows the server's msg and leaves the tab and pager views
            // as they are.
            RxToast.warning(data.msg)
        }

    }
}
