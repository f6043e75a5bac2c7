/*
 * Shows a horizontal strip of subjects and a paged vertical list of courses for one class.
 * Choosing a subject scrolls the strip back to its start, resets paging and requests the first
 * page; pull-up load-more repeats the request with the remembered class id and subject. A response
 * with code 100 appends its list and advances the page, while any other code on the first page
 * shows an empty-state layout. Subjects are filled through setAdapter, and tapping a course opens
 * the play screen with its id.
 */
package com.dorvidex.xueyuan.ui.frag.hometab.Clazz

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDirectionBean
import com.dorvidex.xueyuan.Bean.ClassToClassBean
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeClassAdapter
import com.dorvidex.xueyuan.adapter.home.HomeClassTypeAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.frag_class_direction)
class ClassDirectionFragment : BaseCoreFragment(){

    /**
     * Created on first use, so mActivity must be set by then.
     */
    private val mAdapter : HomeClassAdapter by lazy {
        HomeClassAdapter(mActivity,arrayListOf())
    }

    private val mClassTypeAdapter : HomeClassTypeAdapter by lazy {
        HomeClassTypeAdapter(mActivity, arrayListOf())
    }

    /**
     * Next page to request: reset to 1 on a subject tap and raised only after a successful
     * response, so a failed load retries the same page.
     */
    private var page = 1

    private var classID = ""
    private var lastChooseSubject = ""

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_ClassDirection_Recy).run {
            horizontalManager()
            adapter = mClassTypeAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.RecyclerView).run {
            verticalManager()
            adapter = mAdapter
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            requestData(classID,lastChooseSubject)
            // Closes the load-more indicator after 2000 ms even if the response has not come back;
            // success closes it earlier if it is still loading.
            it.finishLoadMore(2000)
        }

        mClassTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.KmzyListBean>{
            override fun click(bean: HomeSubjectBean.KmzyListBean, position: Int) {

                // Scrolls the strip left by its estimated offset, bringing it back to the start.
                requireView().findViewById<RecyclerView>(R.id.Frag_ClassDirection_Recy).smoothScrollBy(
                        -getScrollYDistance(
                                requireView().findViewById<RecyclerView>(R.id.Frag_ClassDirection_Recy).layoutManager as LinearLayoutManager
                        ),0)
                page = 1
                lastChooseSubject = bean.id
                requestData(classID,bean.id)

            }

        })

        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.ListBean>{
            override fun click(bean: HomeSubjectBean.ListBean, position: Int) {
                // The course id goes under the "classID" key for the play screen.
                YxsDisplay.toPlayActivity(mActivity,null,9,Bundle().apply {
                    putString("name","data")
                    putString("classID",bean.id)
                },false)
            }

        })

    }

    fun requestData(classID:String,subject:String) {

        // On page 1 the list is cleared so new results replace old ones instead of being appended.
        if (page == 1){
            mAdapter.removeAll()
        }
        // Only the first non-empty class id sticks: calling with "5" and then "7" still sends "5".
        if (this.classID.isEmpty()){
            this.classID = classID
        }

        val map = defaultHashMap()
        map["class_id"] = this.classID
        map["major_id"] = subject
        map["page"] = page.toString()

        KLog.e("yxs","报班课课程请求使用参数："+map.toString())

        // The md5 of the same map is sent along with it.
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_CLASS_COURSE,map, Utils.md5(map),object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs","报班课课程返回：$body")
                if (YxsUtils.getCode(body) == 100){
                    Utils.visibleLayout(mActivity,rootView, intArrayOf(R.id.LinearLayout))
                    val bean : ClassDirectionBean = YxsUtils.gsonUtils(body, ClassDirectionBean::class.java) as ClassDirectionBean
                    mAdapter.classDirection(bean.list)
                    page++
                    isHasData = true
                }else{
                    // Other codes show the empty state only on page 1; on later pages the loaded
                    // courses stay.
                    if (page == 1){
                        Utils.goneLayout(mActivity,rootView, intArrayOf(R.id.LinearLayout),UIUtils.getString(R.string.NoClass),R.mipmap.no_class)
                    }
                }

                if (requireView().findViewById<SmartRefreshLayout>(R.id.Refresh)!=null){
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).isLoading) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).finishLoadMore()
                    }
                }
            }
        })
    }

    fun setAdapter(bean: ClassToClassBean.DataBean) {

        mClassTypeAdapter.classDirection(bean.major_list)

    }

    // Horizontal scroll offset of the first visible item
    fun getScrollYDistance(linearLayoutManager: LinearLayoutManager): Int {
        // Estimates the offset by assuming every item is as wide as the first visible one: width
        // 100 at position 3 with left -40 gives 300 + 40 = 340.
        val position = linearLayoutManager.findFirstVisibleItemPosition()
        val firstVisiblePositionView = linearLayoutManager.findViewByPosition(position)
        val itemWidth = firstVisiblePositionView!!.width
        val temp = itemWidth * position
        return temp - firstVisiblePositionView.left
    }

}
