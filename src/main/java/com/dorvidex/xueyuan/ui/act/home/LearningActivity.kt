/*
 * Shows a paged course list for one learning category, filtered by a project row and a subject
 * row. initView reads the category id from the launching intent, picks the title and attaches the
 * three adapters. initData makes a first request with no filters. When that response arrives while
 * the project list is still empty, it fills the project row and simulates a tap on its first
 * entry, which loads the subjects and requests again with both filters. Filter taps reset page to
 * 1. Load-more bumps page and repeats the filters that requestData last stored.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.LearningBean
import com.dorvidex.xueyuan.adapter.home.learning.LearningDataAdapter
import com.dorvidex.xueyuan.adapter.home.learning.LearningProjectAdapter
import com.dorvidex.xueyuan.adapter.home.learning.LearningSubjectAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_learning.*

@ContentView(R.layout.act_learning)
class LearningActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }


    override fun initView(bundle: Bundle?) {
        val bundleExtra = intent.getBundleExtra("bean_name")
        // The "bean_name" bundle and its "lb_id" entry must both be present, otherwise the !!
        // operators throw. lb_id picks the title, where unknown ids give an empty title, and it is
        // sent as "kclx" on every request.
        lb_id = bundleExtra!!.getString("lb_id")!!

        FunctionUtils.setTitleAndFinish(mActivity,
                when (lb_id) {
                    "174" -> UIUtils.getString(R.string.home_recommend_learners)
                    "175" -> UIUtils.getString(R.string.home_recommend_basis)
                    "176" -> UIUtils.getString(R.string.home_recommend_predict)
                    "177" -> UIUtils.getString(R.string.home_recommend_parsing)
                    else -> ""
                }
        )

        // Subjects scroll horizontally, while projects and course data are vertical lists. Each
        // lazy adapter is created on its first access here.
        Act_Learning_SubjectScreening.horizontalManager()
        Act_Learning_SubjectScreening.adapter = mSubjectAdapter
        Act_Learning_ProjectScreening.verticalManager()
        Act_Learning_ProjectScreening.adapter = mProjectAdapter
        Act_Learning_Data.verticalManager()
        Act_Learning_Data.adapter = mDataAdapter

    }

    override fun initData() {
        // Page is still 1 here, so the course list is cleared first. The response then fills the
        // project row.
        requestData("", "")
    }

    override fun initListener() {

        mProjectAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LearningBean.LbArrBean> {
            override fun click(bean: LearningBean.LbArrBean, position: Int) {
                // The subject row is replaced by the tapped project's subjects and its first entry
                // is selected. The request uses that subject's id, or "" when the project has no
                // subjects.
                mSubjectAdapter.updateList(bean.kmzy_list)
                mSubjectAdapter.updatePosition(0)
                Act_Learning_SubjectScreening.smoothScrollToPosition(0)
                page = 1
                requestData(bean.id, bean.kmzy_list.firstOrNull()?.id ?: "")
            }
        })

        mSubjectAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LearningBean.LbArrBean.KmzyListBean> {
            override fun click(bean: LearningBean.LbArrBean.KmzyListBean, position: Int) {
                page = 1
                // The project filter is whatever the previous request used, kept in
                // lastChooseProject.
                requestData(lastChooseProject, bean.id)
            }
        })

        Act_Learning_Refresh.setOnLoadMoreListener {
            // Page is incremented before the request, so the new results are appended rather than
            // replacing the list.
            page++
            requestData(lastChooseProject, lastChooseSubject)
            // finishLoadMore is also called from the response handler while the layout is still
            // loading.
            it.finishLoadMore(2000)
        }

        mDataAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<LearningBean.ListBean> {
            override fun click(bean: LearningBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("name", "data")
                bundle.putString("classID", bean.id)
                // Opens the player with request code 9, passing the course id as "classID" and
                // "data" as "name".
                YxsDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = bundle)
            }
        })
    }

    private val mSubjectAdapter: LearningSubjectAdapter by lazy { LearningSubjectAdapter(mActivity, arrayListOf()) }
    private val mProjectAdapter: LearningProjectAdapter by lazy { LearningProjectAdapter(mActivity, arrayListOf()) }
    private val mDataAdapter: LearningDataAdapter by lazy { LearningDataAdapter(mActivity, arrayListOf()) }
    // Written by every requestData call so that load-more and subject taps can repeat the current
    // filters.
    var lastChooseProject = ""
    var lastChooseSubject = ""
    var page = 1

    var lb_id = ""
    // Example: a tap on project "A" with first subject "S" sets page to 1, clears the list and
    // posts kclx=lb_id, lb_id=A, kmzy=S, page=1. A later load-more posts page=2 and appends.
    private fun requestData(lbid: String, kmzy: String) {
        if (page == 1) {
            mDataAdapter.removeAll()
        }

        val map = defaultHashMap()
        map["kclx"] = lb_id
        map["lb_id"] = lbid
        map["kmzy"] = kmzy
        map["page"] = "$page"
        lastChooseProject = lbid
        lastChooseSubject = kmzy
        // The map is posted together with Utils.md5 of the same map.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.HOME_LEARNING, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "备考导学返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, LearningBean::class.java) as LearningBean
                    // First load: fill the project list and select its first entry
                    if (mProjectAdapter.l.size < 1 && bean.lb_arr.size > 0) {
                        mProjectAdapter.updateList(bean.lb_arr)
                        // The simulated tap runs the project listener, which issues a second
                        // request. The course list from this first response is therefore never
                        // added.
                        mProjectAdapter.onItemClick?.click(bean.lb_arr[0], 0)
                        mProjectAdapter.updatePosition(0)
                    } else {
                        mDataAdapter.addAll(bean.list)
                    }
                    // A pending load-more is closed on both the success and the failure path.
                    if (Act_Learning_Refresh.isLoading) {
                        Act_Learning_Refresh.finishLoadMore(true)
                    }
                    Utils.visibleLayout(mActivity, Act_Learning_Rel, intArrayOf(R.id.NLayout_Main_Layout))
                } else {
                    if (Act_Learning_Refresh.isLoading) {
                        Act_Learning_Refresh.finishLoadMore(true)
                    }
                    // An empty first page shows the empty-course layout. A failing later page only
                    // toasts the server message.
                    if (page == 1) {
                        Utils.goneLayout(mActivity, Act_Learning_Rel, intArrayOf(R.id.NLayout_Main_Layout), "暂时没有课程", R.mipmap.no_class)
                    } else {
                        RxToast.info(YxsUtils.getMessage(body))
                    }
                }
            }
        })
    }
}
