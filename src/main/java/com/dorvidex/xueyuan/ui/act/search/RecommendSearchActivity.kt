/*
 * Runs a search screen that shows a stored keyword history and server-fed recommendation tabs.
 * Startup loads the history stored under TAG and requests the tab data. The response builds one
 * fragment per entry and wires them to the pager and the indicator. A keyword submitted from the
 * search box or through addRecord is stored and put at the top of the history list, and the result
 * screen opens. Tapping a history item either deletes it from both the adapter and storage, or
 * runs its keyword again.
 */
package com.dorvidex.xueyuan.ui.act.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.SearchRecordBean
import com.dorvidex.xueyuan.Bean.SearchTabRecommendBean
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.adapter.search.HistoryAdapter
import com.dorvidex.xueyuan.sql.SearchRecordUtils
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.search.SearchTabRecommendFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.flexBoxLayoutManager
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

import kotlinx.android.synthetic.main.act_tab_recommend_search.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@ContentView(R.layout.act_tab_recommend_search)
class RecommendSearchActivity : BaseCoreActivity() {
    /**
     * Storage key for every query, add and delete on SearchRecordUtils here, so all history rows
     * of this screen share it.
     */
    val TAG = "recommend_record"
    val mRecordAdapter: HistoryAdapter by lazy {
        HistoryAdapter(mActivity, mutableListOf())
    }
    private val mFragments = mutableListOf<Fragment>()

    override fun initView(bundle: Bundle?) {
        // The launching intent must carry a "bean_name" bundle; its "text" becomes the hint, which
        // is what gets searched when the box is left empty.
        val bundle1 = intent.getBundleExtra("bean_name")
        val name = bundle1!!.getString("text")
        Act_Search.setHint(name)
        Act_Search_History.flexBoxLayoutManager()
        Act_Search_History.adapter = mRecordAdapter
    }

    override fun initData() {
        val queryRecord = SearchRecordUtils.getInstance(mActivity).queryRecord(TAG)
        // With no stored history, the history label and list start hidden; addRecord shows them
        // again.
        if (queryRecord.isNullOrEmpty()) {
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
        } else {
            mRecordAdapter.updateList(queryRecord)
        }
        requestData()
    }

    override fun initListener() {
        // Returns true for every editor action, so all of them are consumed, but only the search
        // action submits a keyword.
        Act_Search.setOnEditorActionListener { _, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (Act_Search.stringText().isEmpty()) {
                    addRecord(Act_Search.hint.toString())
                } else {
                    addRecord(Act_Search.stringText())
                }
            }
            true
        }
        // Clears storage first, then the adapter, then hides the now empty section.
        Act_Search_DeleteRecord.setOnDoubleClickListener {
            SearchRecordUtils.getInstance(mActivity).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
        }
        mRecordAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordBean> {
            override fun click(bean: SearchRecordBean, position: Int) {
                // The callback gets the remaining list, so the section hides only after the last
                // item is removed.
                mRecordAdapter.remove(position) {
                    if (it.isEmpty()) {
                        Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
                    }
                }
                SearchRecordUtils.getInstance(mActivity).deleteRecord(bean.id, TAG)
            }

            // Re-running a history keyword only navigates; it adds no new record.
            override fun other(bean: SearchRecordBean, position: Int) {
                toResultActivity(bean.record)
            }
        })
        Act_Search_Cancel.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }
    }


    fun toResultActivity(keyword: String) {
        val bundle = Bundle().apply {
            putString("text", keyword)
        }
        YxsDisplay.toRecommendSearchResult(mActivity, Act_Search, bundle)
        // Runs after navigation so the box shows the keyword when the user comes back.
        Act_Search.setText(keyword)
    }

    /**
     * Fragments pass isFrag = true so the keyword can be prefixed with the current tab title.
     */
    fun addRecord(test:String, isFrag:Boolean=false) {
        if (test.isNotEmpty()) {
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History))
            val record = SearchRecordUtils.getInstance(mActivity).addRecord(TAG, test)
            // Example: with 8 items shown, the last one is dropped and the new one is inserted at
            // index 0, so the list stays at 8.
            if (mRecordAdapter.l.size >= 8) {
                // The id is read before the adapter removal, so the removed record is deleted.
                val lastId = mRecordAdapter.l[mRecordAdapter.l.size - 1].id
                mRecordAdapter.remove(mRecordAdapter.itemCount - 1) {}
                SearchRecordUtils.getInstance(mActivity).deleteRecord(lastId, TAG)
            }
            // Storage was given the raw keyword above, while the adapter and result screen get
            // searchText, which may be prefixed.
            var searchText = test
            if (isFrag) {
                // Outside the recommend tab, the keyword is prefixed with the current tab's title
                val currentTitle = (Act_Search_Tab.navigator as CommonNavigator)
                    .getPagerTitleView(Act_Search_Page.currentItem) as TextView
                if (currentTitle.text.toString() != "推荐") {
                    searchText = currentTitle.text.toString() + searchText
                }
            }
            // Inserted at index 0, so the newest search shows first and the eviction above always
            // hits the last item.
            mRecordAdapter.add(SearchRecordBean(record, TAG, searchText), 0)
            toResultActivity(searchText)
        }
    }

    fun requestData() {
        val params = defaultHashMap()
        params["lx"] = "app"
        KLog.e("yxs", "获取推荐页数据：${params.toString()}")
        // The md5 of the same params map is sent along with the request.
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.SEARCH_TAB_RECOMMEND,
            params,
            Utils.md5(params),
            object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "获取的推荐页推荐数据：$body")
                    // Only code 100 builds the tabs; any other code shows the server message and
                    // leaves the pager empty.
                    if (YxsUtils.getCode(body) == 100) {
                        val searchTabRecommendBean = YxsUtils.gsonUtils(body, SearchTabRecommendBean::class.java) as SearchTabRecommendBean
                        setTab(searchTabRecommendBean)
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    fun setTab(searchTabRecommendBean: SearchTabRecommendBean) {
        // Fragments are appended in list order, so the fragment at index i matches the title at
        // index i.
        searchTabRecommendBean.list.forEach {
            mFragments.add(SearchTabRecommendFragment().apply {
                recommendBean = it
            })
        }
        Act_Search_Page.adapter = TabViewPageAdapter(supportFragmentManager, mFragments)
        // Titles come from each entry's lb; the cast requires that map returns a mutable list.
        initMagicIndicator(
            mActivity,
            Act_Search_Tab,
            mFragments,
            searchTabRecommendBean.list.map { it.lb } as MutableList<String>,
            Act_Search_Page
        )
    }
}
