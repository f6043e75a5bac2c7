/*
 * Question-bank search screen: it shows hot search terms from the server in a two-column grid and
 * the saved search history in a flexbox list, then opens a result screen for the chosen term. The
 * question passed in becomes the search box hint. Keyboard searches and hot-term taps both go
 * through addRecord, which saves the term under the QuestionRecord tag, trims the history, puts
 * the term first and navigates. The history item's other action navigates without saving. initView
 * attaches the adapters before initData and the network callback fill them.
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
import kotlinx.android.synthetic.main.item_question_bank.*

@ContentView(R.layout.item_question_bank)
class QuestionSearchActivity : BaseCoreActivity() {

    // Holds the question passed in; it is never null, and an absent value becomes an empty string.
    private var text: String = "" //带入的问题

    val mAdapter: SearchRecommendAdapter by lazy { SearchRecommendAdapter(mActivity, mutableListOf()) }

    private val mRecordAdapter: HistoryAdapter by lazy { HistoryAdapter(mActivity, mutableListOf()) }
    val TAG = "QuestionRecord"

    override fun initView(bundle: Bundle?) {
        // The bean_name bundle is required: the !! throws if the launching intent omits it.
        val mBundle = intent.getBundleExtra("bean_name")
        val text = mBundle!!.getString("text")
        this.text = if (text.isNullOrEmpty()) "" else text
        Act_Search.hint = this.text

        gridManager(Act_LiveSearch_Recy, 2)
        Act_LiveSearch_Recy.adapter = mAdapter
        //历史
        flexBoxLayoutManager(Act_Search_History)
        Act_Search_History.adapter = mRecordAdapter
    }

    override fun initData() {
        val list = SearchRecordUtils.getInstance(mActivity).queryRecord(TAG)
        // Missing or empty history hides both the history header and the list; addRecord makes
        // them visible again on the next search.
        if (list == null || list.isEmpty()) Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
        else mRecordAdapter.updateList(list)
        requestData()
    }

    override fun initListener() {
        // Every editor action is consumed. On search, an empty box falls back to the hint, and if
        // both are empty addRecord does nothing.
        Act_Search.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (Act_Search.stringText().isEmpty()) addRecord(Act_Search.hint.toString())
                else addRecord(Act_Search.stringText())
            }
            true
        }
        setOnDoubleClickListener(Act_Search_Cancel) {
            YxsDisplay.finish(mActivity)
        }
        setOnDoubleClickListener(Act_Search_DeleteRecord) {
            // The store is cleared first, then the adapter, then the section is hidden, so the
            // saved data and the view stay in step.
            SearchRecordUtils.getInstance(mActivity).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
        }
        //热门搜索点击跳转
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                addRecord(bean.string)
            }
        })
        //点击历史或删除记录
        mRecordAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordBean> {
            override fun click(bean: SearchRecordBean, position: Int) {
                // A plain click deletes the item; the callback gets the remaining list, and the
                // section hides once nothing is left.
                mRecordAdapter.remove(position) {
                    if (it.isEmpty()) Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
                }
                SearchRecordUtils.getInstance(mActivity).deleteRecord(bean.id, TAG)
            }

            // Reopens the result for this term without adding a record or reordering the history.
            override fun other(bean: SearchRecordBean, position: Int) {
                toResultActivity(bean.record)
            }
        })

    }

    /**
     * 跳转搜索结果
     */
    fun addRecord(text: String) {
        // Empty text is ignored: nothing is saved and there is no navigation.
        if (text.isNotEmpty()) {
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History))
            //保存问题历史
            val addRecord = SearchRecordUtils.getInstance(mActivity).addRecord(TAG, text)
            //超过8条则删除最旧的一条
            if (mRecordAdapter.l.size >= 8) {
                // With 8 items (indices 0 to 7), the item at index 7 is dropped from the adapter
                // and the store, leaving 7. Adding the new item makes 8 again.
                val oldestId = mRecordAdapter.l.get(mRecordAdapter.l.size - 1).id
                mRecordAdapter.remove(mRecordAdapter.itemCount - 1) {}
                // The id of the last element is read before the remove call above; the oldest
                // entry sits at the end because new records are added at index 0.
                SearchRecordUtils.getInstance(mActivity).deleteRecord(oldestId, TAG)
            }
            // Inserting at index 0 keeps the newest first, which the trimming above relies on.
            mRecordAdapter.add(SearchRecordBean(addRecord, TAG, text), 0)

            toResultActivity(text)
        }
    }


    fun toResultActivity(text: String) {
        val mBundle: Bundle = Bundle()
        // The selected project id from preferences scopes the results; the hot-term request sends
        // the same value as xmlb_id.
        mBundle.putString("lb", YxsSpUtils.getString("home_choose_project_id"))
        mBundle.putString("text", text)
        YxsDisplay.toQuestionSearchResult(mActivity, Act_Search, mBundle)
        // Writes the searched term back into the box, so it still shows the last query when the
        // user comes back.
        Act_Search.setText(text)
    }

    fun requestData() {
        val hashMap = defaultHashMap()
        hashMap["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
        // The request signature is the MD5 of the same parameter map that is posted.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_QUESTION_BANK, hashMap, Utils.md5(hashMap), object : MyStringCallBack() {
            override fun success(body: String) {
                // Only code 100 counts as success; any other code shows the server's message as a
                // warning toast.
                if (YxsUtils.getCode(body) == 100) {
                    KLog.e("yxs", "题库热词返回返回：$body")
                    val bean =
                        YxsUtils.gsonUtils(body, SearchLiveHotBean::class.java) as SearchLiveHotBean
                    for (item in bean.list) {
                        // Hot terms are added to the grid in the order the server returns them.
                        mAdapter.add(IntStringBean(item.id.toInt(), item.lb))
                    }
                } else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }


}
