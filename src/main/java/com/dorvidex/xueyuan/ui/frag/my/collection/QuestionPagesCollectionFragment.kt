/*
 * Lists the exam papers the user has collected, one page at a time, and lets each row open the
 * answer view, start the exam, or drop the paper from the collection. initData fetches the first
 * page, and each load-more gesture fetches the next one using the shared page counter. Row actions
 * come through the adapter's three callbacks. The delete path posts to the server and changes
 * mAdapter only after a success code, so rows shown on screen are removed only once the server has
 * accepted the change.
 */
package com.dorvidex.xueyuan.ui.frag.my.collection

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionPagesQuestionBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.MyQuestionPagesCollectAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

/*
 * 题库 试卷收藏页
 * */
@ContentView(R.layout.refresh_recyclerview)
class QuestionPagesCollectionFragment : BaseCoreFragment() {

    /**
     * Next page to request, starting at 1. It is advanced only when a response returns rows, so an
     * empty or failed response leaves it unchanged and the next load-more asks for the same page
     * again.
     */
    private var page = 1
    /**
     * Created lazily on first use in initView, where mActivity is cast to Context, so it must not
     * be touched before the fragment has its activity. It starts with an empty list that
     * requestData appends to.
     */
    private val mAdapter by lazy {
        MyQuestionPagesCollectAdapter(
            mActivity as Context,
            arrayListOf()
        )
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        // Only load-more is handled here, and each gesture fetches whatever page currently holds.
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh)
                .setOnLoadMoreListener { it: RefreshLayout ->
                    requestData()
                    // The load-more indicator is closed after a fixed 2000 ms delay rather than
                    // when the request returns, so it may stop before or after the new rows
                    // arrive.
                    it.finishLoadMore(2000)
                }

        mAdapter.setOnItemClickListener(object :
                BaseRecyAdapter.OnItemClick<QuestionPagesQuestionBean.ListBean> {
            override fun click(bean: QuestionPagesQuestionBean.ListBean, position: Int) {//查看答案
                // The paper id and name are passed under shijuan_id and shijuan_title, while the
                // exam path below sends only the id.
                YxsDisplay.toQuestionParsing(mActivity, Bundle().apply {
                    putString("shijuan_id", bean.id)
                    putString("shijuan_title", bean.sj_name)
                })
            }

            override fun other(bean: QuestionPagesQuestionBean.ListBean, position: Int) {
                // 考试
                YxsDisplay.toQuestionStart(mActivity, Bundle().apply {
                    putString("shijuan_id", bean.id)
                })
            }

            override fun third(bean: QuestionPagesQuestionBean.ListBean, position: Int) {//删除收藏
                delete(bean.id, position)
            }
        })
    }

    /**
     * 获取收藏试卷
     * */
    private fun requestData() {
        // defaultHashMap supplies the base parameters, and the same map is both hashed by
        // Utils.md5 and sent, so page must be put in before the call.
        val params = defaultHashMap().apply {
            put("page", "$page")
        }

        MyOkGoUtils.getInstance().postloadData(
            Urls.MY_COLLECTION__QUESTION_PAGES,
            params, Utils.md5(params), object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "题库试卷收藏返回：$body")
                    // Only a code of 100 is treated as data. Any other code shows the server
                    // message as a warning and leaves page and the list as they are.
                    if (YxsUtils.getCode(body) == 100) {
                        val bean = QuestionPagesQuestionBean.objectFromData(body)
                        if (bean.list.isNotEmpty()) {
                            Utils.visibleLayout(
                                mActivity as Activity,
                                rootView, intArrayOf(R.id.NoDataView)
                            )
                            // Example: a first response with 10 rows moves page from 1 to 2 and
                            // appends those rows. A later empty response at page 2 only toasts the
                            // server message, keeping the rows already shown.
                            page++
                            mAdapter.addAll(bean.list)
                        } else {
                            // An empty first page means there are no collected papers at all, so
                            // the no-collection text and image are passed to goneLayout instead of
                            // showing a toast.
                            if (page == 1) {
                                Utils.goneLayout(
                                    mActivity, rootView, intArrayOf(R.id.NoDataView),
                                    UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection
                                )
                            } else {
                                RxToast.warning(YxsUtils.getMessage(body))
                            }
                        }
                    } else {
                        RxToast.warning(YxsUtils.getMessage(body))
                    }
                }
            }
        )
    }

    /**
     * 取消收藏
     *
     * @param shijuan_id 试卷ID
     * @param position 下标
     * */
    private fun delete(shijuan_id: String, position: Int) {
        // The request carries the paper id and sczt set to 0, on top of the base parameters from
        // defaultHashMap.
        val params = defaultHashMap().apply {
            put("shijuan_id", shijuan_id)
            put("sczt", "0")
        }

        KLog.e("yxs", "试卷收藏使用参数：${params.toString()}")
        MyOkGoUtils.getInstance().postloadData(
            Urls.QUESTION_COLLECT_PAPERS, params, Utils.md5(params), object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "收藏试卷返回：$body")
                    if (YxsUtils.getCode(body) == 100) {
                        // The row is looked up by paper id when the response arrives, since earlier
                        // removals may have shifted it. The callback receives the
                        // remaining list, so the empty-state view is shown once the last
                        // collection is gone.
                        val index = mAdapter.l.indexOfFirst { it.id == shijuan_id }
                        // If the paper is no longer in the adapter, for example because an earlier
                        // request for the same id already removed it, nothing is changed.
                        if (index < 0) return
                        mAdapter.remove(index) {
                            if (it.isEmpty()) {
                                Utils.goneLayout(
                                    mActivity, rootView, intArrayOf(R.id.NoDataView),
                                    UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection
                                )
                            }
                        }
                    } else {
                        // On failure the row stays in place and the server message is shown as an
                        // error toast.
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            }
        )
    }
}
