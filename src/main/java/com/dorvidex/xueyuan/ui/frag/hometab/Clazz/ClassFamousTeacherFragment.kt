/*
 * Shows a paged list of teachers for one class and keeps each row's favourite state in step with
 * the details screen. requestData fixes the class id on its first non-empty call, posts it with
 * the current page, appends the returned list to the adapter and advances the page when the
 * response code is 100. The load-more listener calls requestData again with the stored id. A row
 * click saves its position and opens the details screen with 9. onActivityResult then writes the
 * returned "collect" value into that row's is_favor.
 */
package com.dorvidex.xueyuan.ui.frag.hometab.Clazz

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.FamousTeacherBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.SubjectFamousTeacherAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.refresh_recyclerview)
class ClassFamousTeacherFragment : BaseCoreFragment() {
    private val mAdapter: SubjectFamousTeacherAdapter by lazy {
        SubjectFamousTeacherAdapter(mActivity, mutableListOf())
    }
    /**
     * Stays -1 until a row is clicked, and onActivityResult makes no change while it is -1.
     */
    private var lastChoosePosition = -1 //记录收藏
    /**
     * Taken from the first requestData call whose id is non-empty, and later ids passed in are
     * ignored.
     */
    private var classID = ""
    /**
     * Moves forward only after a code-100 response, so a failed page is requested again on the
     * next load-more.
     */
    private var page = 1

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
    }

    override fun initData() {
    }

    override fun initListener() {
        //刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            // Uses the stored classID, so an earlier requestData call must have supplied the id.
            requestData(classID)
            // Ends the load-more state after 2000 ms even if no response comes back, and a
            // successful response may end it sooner.
            it.finishLoadMore(2000)
        }
        //条目
        mAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<FamousTeacherBean.ListBean> {
            override fun click(bean: FamousTeacherBean.ListBean, position: Int) {
                // Saved so onActivityResult knows which row to update when the details screen
                // returns.
                lastChoosePosition = position
                // This 9 is the same requestCode that onActivityResult checks.
                YxsDisplay.toFamousTeacherDetails(mActivity, 9, Bundle().apply {
                    putSerializable("bean", bean)
                    putString("lb_id", YxsSpUtils.getString("home_choose_project_id"))
                    putString("type", "1")
                })
            }
        })
    }

    fun requestData(classID: String) {
        if (this.classID.isEmpty()) this.classID = classID
        val map = defaultHashMap().apply {
            put("class_id", this@ClassFamousTeacherFragment.classID)
            put("page",page.toString())
        }
        // The same map goes out as parameters and, through Utils.md5, as its digest.
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_CLASS_FAMOUS_TEACHER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs","报班课看名师返回："+body)
                // For example, a code-100 reply to page 1 appends its items and makes the next
                // request ask for page 2.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, FamousTeacherBean::class.java) as FamousTeacherBean
                    mAdapter.addAll(bean.list)
                    isHasData = true
                    ++page
                } else {
                    // Only an empty first page shows the no-teacher layout, and a failed later
                    // page leaves the loaded rows in place.
                    if(page == 1) Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.cannot_be_zero), UIUtils.getString(R.string.NoTeacher), R.mipmap.no_teacher)
                }
                // Ends the load-more spinner only if it is still running, which covers replies
                // that arrive before the 2000 ms timeout.
                if(requireView().findViewById<SmartRefreshLayout>(R.id.Refresh)!= null&&requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).isLoading()){
                    requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).finishLoadMore()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 9 && resultCode == 999) {
            data?.getStringExtra("collect")?.let {
                if(lastChoosePosition != -1) {
                    // Indexes the adapter list by the saved position, which assumes the list was
                    // not reordered while the details screen was open.
                    val bean = mAdapter.l[lastChoosePosition]
                    bean.is_favor = it
                    mAdapter.updateItem(lastChoosePosition, bean)
                }
            }
        }
    }
}
