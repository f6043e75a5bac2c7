/*
 * Shows a teacher list filtered by a project (品牌) and a subject (专业), loaded page by page. The
 * first request sends empty ids, and its response only fills the project list. requestData then
 * fires the first project's click handler, which shows that project's subjects and requests page 1
 * for that project and its first subject. Subject clicks and load-more reuse lastChooseProject and
 * lastChooseSubject, and setting page to 1 before a new filter makes requestData clear the old
 * rows. Opening a teacher remembers its row so onActivityResult can update that row's favourite
 * flag.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.SeeTeacherBean
import com.dorvidex.xueyuan.adapter.home.teacher.SeeTeacherDataAdapter
import com.dorvidex.xueyuan.adapter.home.teacher.SeeTeacherProjectAdapter
import com.dorvidex.xueyuan.adapter.home.teacher.SeeTeacherSubjectAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_learning.*

@ContentView(R.layout.act_learning)
class SeeTeacherActivity : BaseCoreActivity() {

    //品牌
    private val mProjectAdapter: SeeTeacherProjectAdapter by lazy { SeeTeacherProjectAdapter(mActivity, ArrayList()) }

    //专业
    private val mSubjectAdapter: SeeTeacherSubjectAdapter by lazy { SeeTeacherSubjectAdapter(mActivity, ArrayList()) }

    //数据
    private val mDataAdapter: SeeTeacherDataAdapter by lazy { SeeTeacherDataAdapter(mActivity, ArrayList()) }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    // Next page to request. It goes up only when a page of teachers is appended, and filter clicks
    // set it back to 1.
    var page = 1
    var lastChooseProject = ""
    var lastChooseSubject = ""
    // -1 means no teacher has been opened yet, so onActivityResult changes nothing.
    var lastChoosePosition = -1
    override fun initView(bundle: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.home_recommend_teacher))
        //专业
        Act_Learning_SubjectScreening.horizontalManager()
        Act_Learning_SubjectScreening.adapter = mSubjectAdapter
        //品牌
        Act_Learning_ProjectScreening.verticalManager()
        Act_Learning_ProjectScreening.adapter = mProjectAdapter
        //数据
        Act_Learning_Data.verticalManager()
        Act_Learning_Data.adapter = mDataAdapter
    }

    override fun initData() {
        // Because the project adapter is still empty, this response fills the projects instead of
        // adding teachers.
        requestData("", "")
    }

    override fun initListener() {
        //品牌
        mProjectAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SeeTeacherBean.LbArrBean> {
            override fun click(bean: SeeTeacherBean.LbArrBean, position: Int) {
                mSubjectAdapter.updateList(bean.kmzy_list)
                mSubjectAdapter.updatePosition(0)
                Act_Learning_SubjectScreening.smoothScrollToPosition(0)
                page = 1
                // A project with no subjects sends an empty subject id.
                requestData(bean.id, bean.kmzy_list.firstOrNull()?.id ?: "")
            }
        })

        //专业
        mSubjectAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SeeTeacherBean.LbArrBean.KmzyListBean> {
            override fun click(bean: SeeTeacherBean.LbArrBean.KmzyListBean, position: Int) {
                page = 1
                requestData(lastChooseProject, bean.id)
            }
        })

        //加载更多
        Act_Learning_Refresh.setOnLoadMoreListener { requestData(lastChooseProject, lastChooseSubject);it.finishLoadMore(2000) }

        //数据点击
        mDataAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SeeTeacherBean.ListBean> {
            override fun click(bean: SeeTeacherBean.ListBean, position: Int) {
                // Remembered so the result coming back with request code 9 updates this row.
                lastChoosePosition = position
                YxsDisplay.toFamousTeacherDetails(mActivity, 9, Bundle().apply {
                    putSerializable("bean", bean)
                    putString("lb_id", lastChooseProject)
                    putString("type", "0")
                })
            }
        })
    }

    private fun requestData(lbid: String, kmzy: String) {
        // Page 1 means the filters changed, so the old rows are removed before the new ones
        // arrive.
        if (page == 1) mDataAdapter.removeAll()
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["lb_id"] = lbid
        map["kmzy"] = kmzy
        map["page"] = "$page"
        // Saved before the response comes back, so load-more and subject clicks repeat these
        // filters.
        lastChooseProject = lbid
        lastChooseSubject = kmzy
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEE_THACHER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "看名师返回：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, SeeTeacherBean::class.java) as SeeTeacherBean
                    // On the first response that has projects, nothing is added to the teacher
                    // list and page stays the same. The simulated click sends a new page-1
                    // request. For example, requestData("", "") fills the projects, then calls
                    // click(lb_arr[0]), which calls requestData(lb_arr[0].id, first subject id).
                    if (mProjectAdapter.l.size < 1 && bean.lb_arr.size > 0) {
                        mProjectAdapter.updateList(bean.lb_arr)
                        mProjectAdapter.onItemClick?.click(bean.lb_arr[0], 0)
                        mProjectAdapter.updatePosition(0)
                    } else {
                        // After page 1 is appended, page becomes 2, so the next load-more asks for
                        // page 2.
                        page++
                        mDataAdapter.addAll(bean.list)
                    }
                    if (Act_Learning_Refresh.isLoading()) Act_Learning_Refresh.finishLoadMore(true)
                    Utils.visibleLayout(mActivity, Act_Learning_Rel, intArrayOf(R.id.Act_Learning_Refresh))
                } else {
                    if (Act_Learning_Refresh.isLoading()) Act_Learning_Refresh.finishLoadMore(true)

                    // When the code is not 100, page 1 shows the empty placeholder. Later pages
                    // keep the current rows and show the server message instead.
                    if (page == 1) Utils.goneLayout(mActivity, Act_Learning_Rel, intArrayOf(R.id.Act_Learning_Refresh), "暂时没有老师", R.mipmap.no_teacher)
                    else RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9 is the request code used when opening the details screen. A result of 999 with a
        // "collect" extra replaces is_favor on the remembered row.
        if (requestCode == 9 && resultCode == 999) {
            val stringExtra = data?.getStringExtra("collect")
            if (stringExtra != null && lastChoosePosition != -1) {
                mDataAdapter.updateItem(lastChoosePosition, mDataAdapter.l[lastChoosePosition].apply { is_favor = stringExtra })
            }
        }
    }
}
