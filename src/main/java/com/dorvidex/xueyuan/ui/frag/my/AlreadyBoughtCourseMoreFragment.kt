/*
 * Shows a paged list of already-bought courses above a horizontal row of subject categories,
 * loading from the server when the fragment lazily initializes, when the user loads more and when
 * a category is tapped. requestData builds each query from the host
 * AlreadyBoughtCourseDetailsActivity's type, lb_id, ids and ViewPager position, plus this
 * fragment's page and lastKCLX. The listeners share those two fields: a category tap resets page
 * before requesting, and load-more reuses the last filter. The host must be
 * AlreadyBoughtCourseDetailsActivity, because every request casts mActivity to it.
 */
package com.dorvidex.xueyuan.ui.frag.my

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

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
import com.dorvidex.xueyuan.Bean.AlreadyBoughtCourseBean
import com.dorvidex.xueyuan.Bean.AlreadyBoughtCourseMoreBean
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeClassTypeAdapter
import com.dorvidex.xueyuan.adapter.my.AlreadyBoughtCourseAdapter
import com.dorvidex.xueyuan.ui.act.my.AlreadyBoughtCourseDetailsActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.frag_already_bought_course_more)
class AlreadyBoughtCourseMoreFragment : LazyLoadFragment() {
    /**
     * The default argument of requestData, so load-more keeps the last chosen category.
     */
    private var lastKCLX = ""
    /**
     * Holds the next page to request. When it is 1 the list is cleared first, and it only advances
     * after a response with items.
     */
    var page = 1
    private val mClassTypeAdapter by lazy { HomeClassTypeAdapter(mActivity, arrayListOf()) }
    val mAdapter by lazy { AlreadyBoughtCourseAdapter(mActivity, arrayListOf()) }

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Act_ErrorQuestion_Recy).horizontalManager()
        requireView().findViewById<RecyclerView>(R.id.Act_ErrorQuestion_Recy).adapter = mClassTypeAdapter
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
        requestData()
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            requestData()
            // The footer is closed after 2000 ms whether or not the request has returned.
            it.finishLoadMore(2000)
        }
        mClassTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.KmzyListBean> {
            override fun click(bean: HomeSubjectBean.KmzyListBean, position: Int) {
                // Resetting to 1 makes requestData clear the list and fetch the first page of the
                // new category.
                page = 1
                requestData(bean.id)
            }
        })
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<AlreadyBoughtCourseBean.VodsBean> {
            override fun click(bean: AlreadyBoughtCourseBean.VodsBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("name", "data")
                bundle.putString("classID", bean.id)
                YxsDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = bundle)
            }
        })
    }

    private fun requestData(kmzy: String = lastKCLX) {
        // Old rows are removed before the first page is sent, so a new filter never mixes with
        // earlier results.
        if (page == 1) mAdapter.removeAll()
        val map = defaultHashMap()
        map["vod_lx"] = (mActivity as AlreadyBoughtCourseDetailsActivity).type
        map["lb_id"] = (mActivity as AlreadyBoughtCourseDetailsActivity).lb_id
        // kclx is set only when type is "1", taking the id at the host ViewPager's current index
        // (currentItem 2 gives ids[2]). For any other type it is empty.
        map["kclx"] = if ((mActivity as AlreadyBoughtCourseDetailsActivity).type == "1") {
            val ids = (mActivity as AlreadyBoughtCourseDetailsActivity).ids
            ids[mActivity.findViewById<ViewPager>(R.id.Act_MyCourseMore_Page).currentItem]
        } else ""
        map["kmzy"] = kmzy
        map["sort"] = "0"
        map["page"] = "${page}"
        KLog.e("yxs", "更多课程参数：${map.toString()}")
        // This is stored before the response arrives, so the next load-more uses this filter even
        // if this request fails.
        lastKCLX = kmzy
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_ALREADY_BOUGHT_COURSE_MORE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "更多课程返回：$body")
                val bean = YxsUtils.gsonUtils(body, AlreadyBoughtCourseMoreBean::class.java) as AlreadyBoughtCourseMoreBean
                val kmzyList = bean.kmzy
                // The category row is filled only while it is empty, so later pages never add it
                // again.
                if (mClassTypeAdapter.l.isEmpty()) {
                    if (!kmzyList.isNullOrEmpty()) {
                        mClassTypeAdapter.alreadyBoughtCourse(bean.kmzy)
                    }
                }
                if (YxsUtils.getCode(body) == 100) {
                    val vodsList = bean.vods_list
                    if (!vodsList.isNullOrEmpty()) {
                        // page advances only on code 100 with a non-empty vods_list. For example,
                        // page 1 returning rows makes the next load-more ask for page 2.
                        page++
                        Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.Act_MyCourseMore_Include))
                        mAdapter.alreadyBoughtCourseMore(bean.vods_list)
                        return
                    }
                }
                // The empty-state message appears only when the first page yields nothing, so an
                // empty later page leaves the loaded list as it is.
                if (page == 1) Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.Act_MyCourseMore_Include), UIUtils.getString(R.string.NoClass), R.mipmap.no_class)
            }
        })
    }
}
