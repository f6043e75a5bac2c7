/*
 * Shows paged question-bank search results for one keyword, category and type in a vertical list
 * that grows with each load-more. The host sets lbID, type and text before the view is created.
 * lazyInitView binds the adapter and makes the first fetch, canLoadData refetches only an empty
 * list when the tab becomes visible, and load-more asks for the next page. page is the shared
 * cursor: requestData sends it and advances it after a successful response, and clean empties the
 * adapter and resets it to 1 for a new search.
 */
package com.dorvidex.xueyuan.ui.frag.search

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionListBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.question.NewQuestionAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.refresh_recyclerview)
class QuestionSearchResultFragment: LazyLoadFragment() {

    /**
     * Next page to request, starting at 1; only a code-100 response advances it, so a failed
     * request asks for the same page again.
     */
    var page=1
    /**
     * lbID, type and text must be set before lazyInitView runs, since requestData reads all three
     * and an unset lateinit property throws.
     */
    lateinit var lbID:String
    lateinit var type:String
    lateinit var text:String
    private val mAdapter by lazy { NewQuestionAdapter(mActivity, mutableListOf()) }

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter=mAdapter
        requestData()
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            requestData()
            // Closes the load-more footer after 2000 ms whatever the response, so a slow or failed
            // request does not leave it open.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<QuestionListBean.ListBean>{
            override fun click(t: QuestionListBean.ListBean, position: Int) {
                YxsDisplay.toQuestionStart(mActivity, Bundle().apply {
                    putString("shijuan_id",t.id)
                })
            }

        })
    }

    /**
     * Fetches only when the list is empty, so returning to a tab that already has results does not
     * append a duplicate page; and not before lazyInitView has set the adapter, as that makes the first fetch.
     */
    override fun canLoadData() {
        if (mAdapter.l.isEmpty() && requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter != null){
            requestData()
        }
        KLog.e("yxs","变得可见：$type"+"---"+text)
    }

    //数据请求集合
    fun requestData(){
        val params=defaultHashMap().apply {
            put("keyword",text)
            put("xmlb_id",lbID)
            put("sj_lx",type)
            put("user_id", YxsSpUtils.getString("user_ID"))
            put("page",page.toString())
        }
        mAdapter.searchText = text
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_QUESTION_RESULT,params,Utils.md5(params),object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs","kkk题库页搜索结果返回："+response)
                when (YxsUtils.getCode(response)) {
                    100 -> {
                        val retBean=YxsUtils.gsonUtils(response,QuestionListBean::class.java) as QuestionListBean
                        // An empty first page shows the no-results layout, while an empty later
                        // page appends nothing and keeps the earlier rows.
                        if (page==1&&retBean.list.isEmpty()){
                            Utils.goneLayout(mActivity,rootView, intArrayOf(R.id.layout_None),UIUtils.getString(R.string.NoSearch),R.mipmap.no_search)
                        }
                        else  {
                            Utils.visibleLayout(mActivity,rootView, intArrayOf(R.id.layout_None))
                            mAdapter.QuestionSearch(retBean.list)
                        }
                        // Runs for empty pages too, so after an empty page 1 the cursor becomes 2
                        // and a later load-more asks for page 2.
                        page++

                    }
                    else -> RxToast.warning(YxsUtils.getMessage(response))
                }
            }
        })
    }

    /**
     * Call this before searching new text; the next requestData or canLoadData then fetches page 1
     * into the emptied list.
     */
    fun clean(){
        mAdapter.removeAll()
        page=1
    }
}
