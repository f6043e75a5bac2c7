/*
 * Runs the live-content search screen, showing stored search history for the "liveRecord" key in a
 * flex layout and server-supplied hot terms in a two-column grid. initView reads the hint from the
 * launching intent and wires both lists, then initData loads history from SearchRecordUtils and
 * requests hot terms. A keyboard search or a tapped hot term goes through addRecord, while a
 * history item's other action goes straight to toResultActivity. History lives in both the adapter
 * and the store, and each change here updates both.
 */
package com.dorvidex.xueyuan.ui.act.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.SearchLiveHotBean
import com.dorvidex.xueyuan.Bean.SearchRecordBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.search.HistoryAdapter
import com.dorvidex.xueyuan.adapter.search.SearchRecommendAdapter
import com.dorvidex.xueyuan.sql.SearchRecordUtils
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.flexBoxLayoutManager
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

import kotlinx.android.synthetic.main.act_live_search.*

@ContentView(R.layout.act_live_search)
class LiveSearchActivity : BaseCoreActivity() {

    // Set from the intent and shown as the search box hint, which becomes the search term when the
    // box is empty.
    private var text = ""
    // Category key passed to every SearchRecordUtils query, insert and delete on this screen.
    val TAG = "liveRecord"
    val mRecordAdapter by lazy { HistoryAdapter(mActivity, arrayListOf()) }
    val mAdapter by lazy { SearchRecommendAdapter(mActivity, arrayListOf()) }


    override fun initView(savedInstanceState: Bundle?) {
        // Both non-null assertions throw if the intent lacks the "bean_name" bundle or its "text"
        // string.
        text = intent.getBundleExtra("bean_name")!!.getString("text")!!
        Act_Search.hint = text
        Act_LiveSearch_Recy.gridManager(2)
        Act_LiveSearch_Recy.adapter = mAdapter
        Act_Search_History.flexBoxLayoutManager()
        Act_Search_History.adapter = mRecordAdapter
    }

    override fun initData() {
        val list = SearchRecordUtils.getInstance(mActivity).queryRecord(TAG)
        // With no stored history, the hot section is hidden along with the record section, even
        // though hot terms are still requested below.
        if (list.isNullOrEmpty()) Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_LinHot), "", 0)
        else mRecordAdapter.updateList(list)
        requestData()
    }

    override fun initListener() {
        Act_Search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty box searches the hint, which is the text passed in through the intent.
                if (Act_Search.stringText().isEmpty()) {
                    addRecord(Act_Search.hint.toString())
                } else {
                    addRecord(Act_Search.stringText())
                }
            }
            // Returning true consumes every editor action, not only IME_ACTION_SEARCH.
            true
        }
        Act_Search_Cancel.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }
        Act_Search_DeleteRecord.setOnDoubleClickListener {
            // Clears all stored records for this key, then empties the adapter so both stay in
            // step.
            SearchRecordUtils.getInstance(mActivity).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_LinHot), "", 0)
        }
        //点击历史搜索记录item
        mRecordAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordBean> {
            override fun click(bean: SearchRecordBean, position: Int) {
                // The callback gets the remaining list, and the sections are hidden once it is
                // empty.
                mRecordAdapter.remove(position) {
                    if (it.isEmpty()) Utils.goneLayout(
                        mActivity,
                        intArrayOf(
                            R.id.Act_Search_LinRecord,
                            R.id.Act_Search_LinHot
                        ), "", 0
                    )
                }
                // Deletes by the bean's stored id, which addRecord takes from the store's insert
                // result.
                SearchRecordUtils.getInstance(mActivity).deleteRecord(bean.id, TAG)
            }

            override fun other(bean: SearchRecordBean, position: Int) {
                toResultActivity(bean.record)
            }
        })

        //点击下方推荐item
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                addRecord(bean.string)
            }
        })
    }

    /**
     * 添加历史搜索记录
     */
    fun addRecord(text: String) {
        // Only an empty string is rejected, so whitespace-only text is still saved and searched.
        if (text.isEmpty()) return
        // Re-shows the sections that an empty history had hidden.
        Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_LinHot))
        val id =
            SearchRecordUtils.getInstance(mActivity).addRecord(TAG, text)
        //超过8条记录,X掉尾部记录
        if (mRecordAdapter.l.size >= 8) {
            // The id is read before the tail item is removed, so the removed record is deleted.
            val lastId = mRecordAdapter.l[mRecordAdapter.l.size - 1].id
            // With 8 items, index 7 is dropped from view and store, and the insert below brings
            // the count back to 8.
            mRecordAdapter.remove(mRecordAdapter.itemCount - 1) {}
            SearchRecordUtils.getInstance(mActivity).deleteRecord(lastId, TAG)
        }
        // Inserts at index 0 so the newest search appears first.
        mRecordAdapter.add(SearchRecordBean(id, TAG, text), 0)
        toResultActivity(text)
    }

    fun toResultActivity(text: String) {
        YxsDisplay.toLiveSearchResult(mActivity, Act_Search, Bundle().apply {
            putString("lb", YxsSpUtils.getString("home_choose_project_id"))
            putString("text", text)
        })
        // Puts the chosen term into the box so it is visible on return from the result screen.
        Act_Search.setText(text)
    }

    //查询推荐搜索热词
    fun requestData() {
        val map = defaultHashMap()
        // Uses the same saved project id that toResultActivity sends as "lb".
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        MyOkGoUtils.getInstance().postloadData(
            mActivity, Urls.SEARCH_LIVE_FACE_HOT, map, Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(json: String) {
                    KLog.e("yxs", "直播搜索返回：$json")
                    when (YxsUtils.getCode(json)) {
                        // Code 100 counts as success, and any other code shows the server message
                        // as a warning.
                        100 -> {
                            (YxsUtils.gsonUtils(json, SearchLiveHotBean::class.java) as SearchLiveHotBean).list.forEach {
                                // Appends without clearing, so each hot item's id becomes the int
                                // and its lb the label.
                                mAdapter.add(
                                    IntStringBean(
                                        it.id.toInt(),
                                        it.lb
                                    )
                                )
                            }
                        }
                        else -> RxToast.warning(YxsUtils.getMessage(json))
                    }
                }
            }
        )
    }
}
