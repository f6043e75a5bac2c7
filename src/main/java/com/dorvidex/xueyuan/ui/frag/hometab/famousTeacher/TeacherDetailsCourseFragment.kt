/*
 * Shows a teacher's courses as a paged list inside the SubjectFamousTeacherDetailsActivity host,
 * which supplies the teacher and category ids. lazyInitView fires the first request and attaches
 * the adapter to the RecyclerView. The load-more listener repeats requestData for the next page.
 * Each response with code 100 advances the shared page counter and hands kc_list to the adapter.
 * Tapping a course opens the play screen with that course's id.
 */
package com.dorvidex.xueyuan.ui.frag.hometab.famousTeacher

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.Bean.TeacherCourseBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeClassAdapter
import com.dorvidex.xueyuan.ui.act.home.SubjectFamousTeacherDetailsActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.refresh_recyclerview)
class TeacherDetailsCourseFragment : LazyLoadFragment() {
    /**
     * Built lazily with an empty list, so lazyInitView, the click listener and each response all
     * use the same instance.
     */
    private val mAdapter by lazy {
        HomeClassAdapter(mActivity, ArrayList<HomeSubjectBean.ListBean>())
    }
    /**
     * Next page to request; it only advances on code 100, so a failed load-more retries the same
     * page.
     */
    var page = 1
    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        requestData()
        getView()!!.findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        getView()!!.findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
    }

    override fun initListener() {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.Refresh)
            .setOnLoadMoreListener {
                requestData()
                it.finishLoadMore(2000)
            }
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<HomeSubjectBean.ListBean> {
            override fun click(bean: HomeSubjectBean.ListBean, position: Int) {
                // The course is identified by bean.id under "classID", with request code 9.
                YxsDisplay.toPlayActivity(
                    mActivity,
                    requestCode = 9,
                    bundle = Bundle().apply {
                        putString("name", "data")
                        putString("classID", bean.id)
                    })
            }

        })
    }

    private fun requestData() {
        val param = defaultHashMap()
        // This cast throws ClassCastException if the fragment is hosted by any other activity.
        param["ls_id"] = (mActivity as SubjectFamousTeacherDetailsActivity).bean.id
        param["lb_id"] = (mActivity as SubjectFamousTeacherDetailsActivity).lb_id
        param["page"] = page.toString()
        // The MD5 of the same param map is sent with the request, so every key must be set before
        // this call.
        MyOkGoUtils.getInstance()
            .postloadData(
                mActivity,
                Urls.SUBJECT_FAMOUS_TEACHER_COURSE,
                param,
                Utils.md5(param),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "名师主讲课程返回：$body")
                        when (YxsUtils.getCode(body)) {
                            100 -> {
                                // For example, page 1 succeeds, page becomes 2, and the next
                                // load-more asks for page 2.
                                ++page
                                val bean = YxsUtils.gsonUtils(body, TeacherCourseBean::class.java) as TeacherCourseBean
                                // Only an active load-more is closed, so the first request does
                                // not call finishLoadMore.
                                if (getView()
                                        ?.findViewById<SmartRefreshLayout>(R.id.Refresh)?.isLoading == true) {
                                    getView()
                                        ?.findViewById<SmartRefreshLayout>(R.id.Refresh)
                                        ?.finishLoadMore(true)
                                }
                                mAdapter.teacherCourse(bean.kc_list)
                                Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.linearContent))
                            }
                            else -> {
                                if (getView()
                                        ?.findViewById<SmartRefreshLayout>(R.id.Refresh)?.isLoading == true) {
                                    getView()
                                        ?.findViewById<SmartRefreshLayout>(R.id.Refresh)
                                        ?.finishLoadMore(true)
                                }
                                // A failure on the first page means there is nothing to show, so
                                // the empty-state text and image replace the content; on later
                                // pages the loaded items stay.
                                if (page == 1) {
                                    Utils.goneLayout(
                                        mActivity,
                                        rootView,
                                        intArrayOf(R.id.linearContent),
                                        UIUtils.getString(R.string.NoClass_Teacher),
                                        R.mipmap.no_play_the_history)
                                }
                            }
                        }
                    }

                })
    }

}
