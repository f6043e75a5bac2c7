/*
 * Shows a paged list of famous teachers for one subject category, whose lb_id comes from the
 * "bean_name" bundle in the launching intent. initView connects the adapter and the refresh
 * layout, and initData loads page 1. Each load-more increases page and calls requestData, which
 * posts lb_id and page and adds the returned list to the adapter. Tapping a row saves its position
 * and opens the detail screen with request code 9. When that screen returns result 999 with a
 * "collect" extra, the saved row's is_favor is updated in place.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.content.Intent
import android.os.Bundle
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.FamousTeacherBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.SubjectFamousTeacherAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_subject_famous_teacher.*

@ContentView(R.layout.act_subject_famous_teacher)
class SubjectFamousTeacherActivity : BaseCoreActivity() {

    // Page 1 clears the adapter before loading, and every later page is added after the rows
    // already shown.
    var page = 1//页码
    var lb_id = ""
    // -1 means no row has been tapped yet, and onActivityResult skips the update while it holds
    // that value.
    var lastChoosePosition = -1
    val mAdapter: SubjectFamousTeacherAdapter by lazy {
        SubjectFamousTeacherAdapter(mActivity, ArrayList())
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if the activity starts without the "bean_name" bundle; a missing "lb_id"
        // turns into the text "null" through toString().
        val bundle1 = intent.getBundleExtra("bean_name")!!
        lb_id = bundle1.getString("lb_id").toString()
        Act_FamousTeacher_Refresh.setEnableLoadMoreWhenContentNotFull(false)
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.hom_recommend_famous_teacher))
        Act_FamousTeacher_Recy.verticalManager()
        Act_FamousTeacher_Recy.adapter = mAdapter
    }
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        Act_FamousTeacher_Refresh.setOnLoadMoreListener {
            // page is increased before the request, so the first load-more asks for page 2.
            page += 1
            requestData()
            // This ends the load-more indicator after 2000 ms if the callback has not already
            // ended it.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<FamousTeacherBean.ListBean> {
            override fun other(bean: FamousTeacherBean.ListBean, type: Int) {
                super.other(bean, type)
            }

            override fun third(bean: FamousTeacherBean.ListBean, type: Int) {
                super.third(bean, type)
            }

            override fun click(bean: FamousTeacherBean.ListBean, type: Int) {
                // The second argument is kept as a row index, because onActivityResult uses it to
                // index mAdapter.l.
                lastChoosePosition = type
                val bundle: Bundle = Bundle()
                bundle.putSerializable("bean", bean)
                bundle.putString("lb_id", lb_id)
                bundle.putString("type", "1")
                // Request code 9 must match the check in onActivityResult, or the favourite flag
                // is never written back.
                YxsDisplay.toFamousTeacherDetails(mActivity, 9, bundle)
            }
        })
    }

    fun requestData() {
        if (page == 1)
            mAdapter.removeAll()
        val args = defaultHashMap()
        args["lb_id"] = lb_id
        args["page"] = page.toString()

        KLog.e("yxs", "看名师使用参数：$args")
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SUBJECT_FAMOUS_TEACHER, args, Utils.md5(args), object : MyStringCallBack() {
            override fun success(json: String?) {
                KLog.e("yxs", "项目页看名师返回：$json")
                // Only code 100 counts as success; any other code ends loading, shows the server
                // message and adds no rows.
                if (YxsUtils.getCode(json) == 100) {
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.mmultipleStatusView))
                    val bean = YxsUtils.gsonUtils(json, FamousTeacherBean::class.java) as FamousTeacherBean
                    mAdapter.addAll(bean.list)
                    if (Act_FamousTeacher_Refresh.isLoading) {
                        Act_FamousTeacher_Refresh.finishLoadMore(true)
                    }
                } else {
                    if (Act_FamousTeacher_Refresh.isLoading) {
                        Act_FamousTeacher_Refresh.finishLoadMore(true)
                    }
                    // The empty-state placeholder appears only on page 1, so a failed later page
                    // leaves the loaded rows visible.
                    if (page == 1) {
                        Utils.goneLayout(mActivity, intArrayOf(R.id.mmultipleStatusView), UIUtils.getString(R.string.NoTeacher), R.mipmap.no_teacher)
                    }
                    RxToast.error(YxsUtils.getMessage(json))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9 && resultCode == 999) {
            val collect = data?.getStringExtra("collect")
            if (collect != null && lastChoosePosition != -1) {
                // apply changes is_favor on the bean already in the list and passes that same
                // object to updateItem, so only that row is refreshed.
                mAdapter.updateItem(lastChoosePosition, mAdapter.l[lastChoosePosition].apply {
                    is_favor = collect
                })
            }
        }
    }

}
