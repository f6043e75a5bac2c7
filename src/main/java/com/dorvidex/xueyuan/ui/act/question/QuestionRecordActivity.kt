/*
 * Shows a paged list of the user's answered-question records, filtered by paper type, subject
 * category and sort order. On start it posts the saved project id to fetch the paper types and
 * subject categories, fills both filter adapters, and then requests the first page using the first
 * entry of each. Every later request goes through requestData, which saves its filter arguments in
 * lastType, lastSubject and lastSort. Load-more and single-filter changes then reuse the other
 * saved filters. Tapping a record opens the study screen with that record's position and ids.
 */
package com.dorvidex.xueyuan.ui.act.question

import android.os.Bundle
import com.example.baseutils.annotation.ContentView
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
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.Bean.QuestionRecordBean
import com.dorvidex.xueyuan.Bean.QuestionSubjectBean
import com.dorvidex.xueyuan.adapter.home.HomeClassTypeAdapter
import com.dorvidex.xueyuan.adapter.question.QuestionGroupAdapter
import com.dorvidex.xueyuan.adapter.question.QuestionRecordAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_question_record.*

/**
 * 做题记录界面
 */
@ContentView(R.layout.act_question_record)
class QuestionRecordActivity : BaseCoreActivity() {

    // Next page to request. Every filter change resets it to 1 and clears the list first, so new
    // results never mix with old pages.
    var page: Int = 1

    // Filters of the most recent request, reused as defaults by requestData. They are empty until
    // the first request. lastSort toggles between "0" and "1".
    var lastSubject: String = ""
    var lastType: String = ""
    var lastSort: String = "0"

    val mGroupAdapter: QuestionGroupAdapter by lazy { QuestionGroupAdapter(mActivity, arrayListOf()) }
    val mClassAdapter: HomeClassTypeAdapter by lazy { HomeClassTypeAdapter(mActivity, arrayListOf()) }
    val mAdapter: QuestionRecordAdapter by lazy { QuestionRecordAdapter(mActivity, arrayListOf()) }

    override fun initView(savedInstanceState: Bundle?) {

        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.t_griditem5))

        Act_Question_Record_ClassType.horizontalManager()
        Act_Question_Record_ClassType.adapter = mClassAdapter

        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter

        // Load-more triggers only once the list fills the screen.
        Refresh.setEnableLoadMoreWhenContentNotFull(false)
    }

    override fun initData() {
        requestClass()
    }

    override fun initListener() {
        mGroupAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionSubjectBean.SjlxBean> {
            override fun click(bean: QuestionSubjectBean.SjlxBean, position: Int) {
                // Only sjlx is passed, so the current subject category and sort order carry over
                // from the last request.
                page = 1
                mAdapter.removeAll()
                requestData(sjlx = bean.name)
            }
        })
        mClassAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.KmzyListBean> {
            override fun click(bean: HomeSubjectBean.KmzyListBean, position: Int) {
                page = 1
                mAdapter.removeAll()
                requestData(kmlb = bean.id)
            }
        })
        Act_Question_Record__Lin.setOnDoubleClickListener {
            // The icon is picked from the old lastSort before requestData flips it. With lastSort
            // "0", the descending icon shows and px "1" is sent, and "1" then becomes lastSort.
            if (lastSort == "0") Act_Question_Record__Img.setImageResource(R.mipmap.descending_order)
            else Act_Question_Record__Img.setImageResource(R.mipmap.ascending)

            mAdapter.removeAll()
            page = 1
            requestData(px = if (lastSort == "0") "1" else "0")
        }
        Refresh.setOnLoadMoreListener { it ->
            requestData()
            // Ends the load-more indicator after 1500 ms, whether or not the response has arrived.
            it.finishLoadMore(1500)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionRecordBean.ListBean> {
            override fun click(bean: QuestionRecordBean.ListBean, position: Int) {
                val bundle = Bundle()
                // The study screen reads these keys. Type "record" marks the entry as coming from
                // this history.
                bundle.putString("xh", bean.dyxh)//当前做到哪里了
                bundle.putSerializable("sjID", bean.sj_id)
                bundle.putSerializable("xl_id", bean.id)//所属什么类型
                bundle.putString("type", "record")//所属什么类型
                YxsDisplay.toQuestionStudy(mActivity, bundle)
            }
        })
    }


    /**
     * 请求类别数据
     */
    private fun requestClass() {
        val map: MutableMap<String, String> = defaultHashMap()
        map["xmlb_id"] = YxsSpUtils.getString("home_choose_project_id")
        // The request is signed with the md5 of the same parameter map it sends.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_KMLB, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求科目类别数据：$body")
                // A code of 100 is the only one treated as success.
                if (YxsUtils.getCode(body) == 100) {
                    val bean: QuestionSubjectBean = YxsUtils.gsonUtils(body, QuestionSubjectBean::class.java) as QuestionSubjectBean

                    // The span count equals the number of paper types (at least one), so all of
                    // them sit in one row.
                    Act_Question_Record_Radio.gridManager(maxOf(1, bean.sjlx.size))
                    Act_Question_Record_Radio.adapter = mGroupAdapter
                    mGroupAdapter.addAll(bean.sjlx)

                    mClassAdapter.questionRecord(bean.list)

                    // The first page is requested only when both lists have entries, so an empty
                    // type or category list leaves the record list blank.
                    if (bean.sjlx.isNotEmpty() && bean.list.isNotEmpty()) requestData(sjlx = bean.sjlx[0].name, kmlb = bean.list[0].id)
                } else {
                    // On failure, stops a running load-more on that refresh layout before showing
                    // the server message.
                    val refresh = findViewById<SmartRefreshLayout>(R.id.Frag_Question_Refresh)
                    if (refresh.isLoading) findViewById<SmartRefreshLayout>(R.id.Frag_Question_Refresh).finishLoadMore(false)
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * @param sjlx    tabLayout切换
     * @param kmlb    科目类别切换
     * @param xmlb    项目类别切换
     * @param px      排序
     */
    private fun requestData(xmlb: String = YxsSpUtils.getString("home_choose_project_id"), sjlx: String = lastType, kmlb: String = lastSubject, px: String = lastSort) {
        // Omitted arguments fall back to the saved filters and the saved project id, so one click
        // changes one filter and keeps the rest.
        val map: MutableMap<String, String> = defaultHashMap()
        map["xmlb_id"] = xmlb
        map["sj_lx"] = sjlx
        map["kmlb"] = kmlb
        map["px"] = px
        map["page"] = page.toString()

        // The filters are saved before the response arrives, so even a failed request changes what
        // later calls reuse.
        lastSubject = kmlb
        lastType = sjlx
        lastSort = px

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_RECORD, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "做题记录返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val bean: QuestionRecordBean = YxsUtils.gsonUtils(body, QuestionRecordBean::class.java) as QuestionRecordBean
                    // A non-empty page shows the list, appends its items and advances page. An
                    // empty first page shows the empty-state message and image instead. An empty
                    // later page only toasts the message and leaves page unchanged, so the next
                    // load-more asks for the same page again.
                    if (bean.list.isNotEmpty()) {
                        Utils.visibleLayout(mActivity, intArrayOf(R.id.Frag_Question_Recommend_Lin))
                        mAdapter.addAll(bean.list)
                        page++
                    } else if (page == 1) {
                        Utils.goneLayout(mActivity, intArrayOf(R.id.Frag_Question_Recommend_Lin), UIUtils.getString(R.string.NoQuestionRecord), R.mipmap.no_play_the_history)
                    } else RxToast.warning(YxsUtils.getMessage(body))
                } else RxToast.warning(YxsUtils.getMessage(body))
            }
        })
    }

}
