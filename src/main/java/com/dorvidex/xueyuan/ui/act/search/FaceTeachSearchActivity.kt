/*
 * A search screen that lists a stored search history and a two-column grid of hot terms fetched
 * from the server. A keyboard search or a tap on a hot term saves the text as a history record
 * under TAG, trims the history and opens the result screen with that text and the chosen project
 * id. History entries can be removed one at a time or all together. Whenever the history ends up
 * empty, its header and list are hidden, and they are shown again when a record is added.
 */
package com.dorvidex.xueyuan.ui.act.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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

@ContentView(R.layout.act_live_search)
class FaceTeachSearchActivity : BaseCoreActivity() {

    /**
     * Key under which every history record in this screen is queried, added and deleted through
     * SearchRecordUtils.
     */
    private val TAG = "faceRecord"

    /**
     * Built lazily, so mActivity must already be non-null when the adapter is first touched; the
     * same holds for mAdapter.
     */
    private val mRecordAdapter by lazy {
        HistoryAdapter(mActivity!!, ArrayList())
    }
    val mAdapter by lazy {
        SearchRecommendAdapter(mActivity!!, ArrayList())
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.Act_LiveSearch_Recy).run {
            gridManager(2)
            adapter = mAdapter
        }
        findViewById<RecyclerView>(R.id.Act_Search_History).run {
            flexBoxLayoutManager()
            adapter = mRecordAdapter
        }
    }

    override fun initData() {
        // A null or empty result hides both the history header and the list; otherwise the stored
        // records fill the adapter.
        SearchRecordUtils.getInstance(mActivity!!).queryRecord(TAG).run {
            if (isNullOrEmpty()) Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
            else mRecordAdapter.updateList(this)
        }
        requestData()
    }

    override fun initListener() {
        // The listener returns true for every action, so the editor action is always consumed, but
        // only IME_ACTION_SEARCH saves a record and searches.
        findViewById<EditText>(R.id.Act_Search).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                addRecord(findViewById<EditText>(R.id.Act_Search).stringText())
                KLog.e("yxs", "点击了搜索")
            }
            true
        }

        findViewById<TextView>(R.id.Act_Search_Cancel).setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }

        // Storage is cleared first, then the adapter, then the section is hidden, so the list and
        // the stored records stay in step.
        findViewById<ImageView>(R.id.Act_Search_DeleteRecord).setOnDoubleClickListener {
            SearchRecordUtils.getInstance(mActivity!!).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
        }

        mRecordAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordBean> {
            override fun click(bean: SearchRecordBean, position: Int) {
                // The callback receives the list that remains, so removing the last entry hides
                // the section; the record is then deleted from storage by its id.
                mRecordAdapter.remove(position) {
                    if (it.isEmpty()) Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
                }
                SearchRecordUtils.getInstance(mActivity!!).deleteRecord(bean.id, TAG)
            }

            // Opens the result screen for the stored text without saving a new record.
            override fun other(bean: SearchRecordBean, position: Int) {
                toResultActivity(bean.record)
            }
        })

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<IntStringBean> {
            override fun click(bean: IntStringBean, position: Int) {
                addRecord(bean.string)
            }
        })
    }

    /**
     * 直播搜索
     */
    fun requestData() {
        val map = defaultHashMap()
        // The same stored project id is later passed to the result screen as "lb".
        map["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        MyOkGoUtils.getInstance().postloadData(mActivity!!, Urls.SEARCH_LIVE_FACE_HOT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "直播搜索返回：$body")
                // Only code 100 fills the grid, and each hot item is appended as an IntStringBean;
                // any other code shows the server's message as a warning.
                when (YxsUtils.getCode(body)) {
                    100 -> {
                        (YxsUtils.gsonUtils(body, SearchLiveHotBean::class.java) as SearchLiveHotBean).list.forEach {
                            mAdapter.add(IntStringBean(it.id.toInt(), it.lb))
                        }
                    }
                    else -> RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }

    fun addRecord(text: String) {
        // Empty text is ignored: nothing is saved, shown or opened.
        if (text.isNotEmpty()) {
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History))
            SearchRecordUtils.getInstance(mActivity!!).addRecord(TAG, text).apply {
                // keep the history at no more than 8 entries
                if (mRecordAdapter.l.size >= 8) {
                    // New entries go in at index 0, so the last index holds the oldest one. With 8
                    // entries, that one is removed from both the adapter and storage before the
                    // new entry is inserted, so the count stays at 8.
                    val lastId = mRecordAdapter.l[mRecordAdapter.l.size - 1].id
                    mRecordAdapter.remove(mRecordAdapter.itemCount - 1) {}
                    SearchRecordUtils.getInstance(mActivity!!).deleteRecord(lastId, TAG)
                }
                // this is the value returned by SearchRecordUtils.addRecord, used as the first
                // argument of the new bean.
                mRecordAdapter.add(SearchRecordBean(this, TAG, text), 0)
                toResultActivity(text)
            }
        }
    }

    fun toResultActivity(text: String) {
        YxsDisplay.toFaceTeachSearchResult(mActivity, findViewById<EditText>(R.id.Act_Search), Bundle().apply {
            putString("lb", YxsSpUtils.getString("home_choose_project_id"))
            putString("text", text)
        })
        // Writes the term back into the search box, so a tapped hot term or history entry shows as
        // the current query.
        findViewById<EditText>(R.id.Act_Search).setText(text)
    }
}
