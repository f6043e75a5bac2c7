/*
 * Shows a paged list of face-to-face courses for one category id read from the launching intent,
 * with a banner, a subject filter strip and a sort toggle above it. initView wires two horizontal
 * filter lists to one shared adapter and a vertical course list, initData loads the first page,
 * and initListener attaches paging, filtering, sorting and item clicks. Each of those either
 * resets or advances page and then goes through requestData, which remembers the last subject and
 * sort so later page loads reuse them. A sticky copy of the filter bar appears once the original
 * scrolls under the title area. onActivityResult writes a returned state back into the last tapped
 * row.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.youth.banner.Banner
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.FaceCourseBean
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeClassTypeAdapter
import com.dorvidex.xueyuan.adapter.home.SubjectFaceAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultConfig
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils
import com.dorvidex.xueyuan.utils.data.GetDataUtils

@ContentView(R.layout.act_subject_face_course)
class SubjectFaceTeachActivity : BaseCoreActivity() {

    /**
     * Bound in initView and released in onDestroy; activity results whose resultCode is not 8 are
     * forwarded to it.
     */
    private val mPlayer by lazy { BGPlayServiceUtils() }// 播放器工具类

    /**
     * Shared by the in-page filter list and its sticky copy, so filling it once updates both; its
     * list l stays empty until a response carries kmzy_list.
     */
    private val mClassTypeAdapter by lazy {
        HomeClassTypeAdapter(mActivity, ArrayList())
    }

    private val faceAdapter by lazy {
        SubjectFaceAdapter(mActivity, ArrayList())
    }

    /**
     * Category id sent with every course request and with the banner request.
     */
    lateinit var lb_id: String
    /**
     * One-based; reset to 1 on a filter or sort change and incremented on load more.
     */
    var page = 1// 页数
    /**
     * Empty until a filter item is chosen; used as the default subject in requestData.
     */
    var lastChooseProject: String = ""
    var lastSort: String = "1"
    /**
     * While true, the next sort tap shows the descending icon and sends "2"; it is flipped after
     * each tap.
     */
    var sortBoolean: Boolean = true

    /**
     * Stays -1 until a course is tapped; onActivityResult indexes faceAdapter.l with it.
     */
    var lastChoosePosition = -1

    override fun initView(savedInstanceState: Bundle?) {
        mPlayer.bind(this@SubjectFaceTeachActivity)// 绑定播放器
        // A missing "bean_name" bundle throws here, while a missing "lb_id" becomes the text
        // "null" through toString.
        lb_id = intent.getBundleExtra("bean_name")!!.getString("lb_id").toString()
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.face_course))
        findViewById<RecyclerView>(R.id.Act_Subject_FaceCourse_Screen_Recy).apply {
            horizontalManager()
            adapter = mClassTypeAdapter
        }
        findViewById<RecyclerView>(R.id.Act_Subject_FaceCourse_Screen_Recy1).apply {
            horizontalManager()
            adapter = mClassTypeAdapter
        }
        findViewById<RecyclerView>(R.id.RecyclerView).apply {
            verticalManager()
            adapter = faceAdapter
        }
        // The banner loads on its own, independent of the course list and page.
        GetDataUtils.requestHomeBannerData(lb_id) {
            findViewById<Banner>(R.id.Act_Subject_FaceCourse_Banner).defaultConfig(it) {}
        }

        // Posted so that it runs after layout, when the heights are measured; for example, with
        // Gen 2000, Lin 150, status bar 60 and navigation bar 120, the view gets 2000-150-60-120 =
        // 1670.
        findViewById<View>(R.id.Act_Subject_FaceCourse_View).post {
            val layoutParams = findViewById<View>(R.id.Act_Subject_FaceCourse_View).layoutParams
            KLog.e("yxs", "父布局高度：${findViewById<RelativeLayout>(R.id.Act_Subject_FaceCourse_Gen).height}")
            layoutParams.height =
                    findViewById<RelativeLayout>(R.id.Act_Subject_FaceCourse_Gen).height - findViewById<LinearLayout>(R.id.Act_Subject_FaceCourse_Lin).height - YxsUtils.getStatusBarHeight(
                            mActivity) - YxsUtils.getNavigationBarHeight(mActivity)
            findViewById<View>(R.id.Act_Subject_FaceCourse_View).layoutParams = layoutParams
            KLog.e("yxs",
                    "子View高度：${layoutParams.height}----${findViewById<View>(R.id.Act_Subject_FaceCourse_View).height}---${findViewById<RelativeLayout>(R.id.Act_Subject_FaceCourse_Gen).height - findViewById<LinearLayout>(
                            R.id.Act_Subject_FaceCourse_Lin).height - YxsUtils.getStatusBarHeight(mActivity) - YxsUtils.getNavigationBarHeight(
                            mActivity)}")
        }
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {

        findViewById<TextView>(R.id.Act_Subject_FaceCourse_Search).setOnDoubleClickListener {
            YxsDisplay.toFaceTeachSearch(mActivity, it)
        }

        // finishLoadMore(2000) closes the footer after a delay even if no response arrives; a
        // successful response also finishes it early.
        findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            page++
            requestData()
            it.finishLoadMore(2000)
        }

        /**
         * 监听滑动
         * */

        findViewById<JudgeNestedScrollView>(R.id.Act_Subject_FaceCourse_Nested).setScrollViewListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            val rect = IntArray(2)
            // rect[1] is the filter bar's top edge in screen coordinates.
            findViewById<LinearLayout>(R.id.Act_Subject_FaceCourse_Screen).getLocationOnScreen(rect)
            // The threshold is the status bar plus the title area; with 60 and 150, a bar top at
            // y=200 is under 210, so the sticky copy shows and the scroll view stops scrolling
            // itself.
            if (rect[1] < YxsUtils.getStatusBarHeight(mActivity) + findViewById<LinearLayout>(R.id.Act_Subject_FaceCourse_Lin).height) {
                findViewById<LinearLayout>(R.id.Act_Subject_FaceCourse_Screen1).visi()
                view.setNeedScroll(false)
            } else {
                findViewById<LinearLayout>(R.id.Act_Subject_FaceCourse_Screen1).gone()
                view.setNeedScroll(true)
            }
        }

        /**
         * 筛选
         * */

        mClassTypeAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<HomeSubjectBean.KmzyListBean> {
            override fun click(bean: HomeSubjectBean.KmzyListBean, position: Int) {
                // Only the subject changes, so requestData keeps lastSort through its default.
                page = 1
                requestData(id = bean.id)
            }
        })

        findViewById<LinearLayout>(R.id.Act_Subject_FaceCourse_Screen_Sort).setOnDoubleClickListener {
            // Reads sortBoolean before the flip below, so the icon and the request both use the
            // current value.
            if (sortBoolean) {
                findViewById<ImageView>(R.id.Act_Subject_FaceCourse_Screen_Sort_Img).setImageResource(R.mipmap.descending_order)
                findViewById<ImageView>(R.id.Act_Subject_FaceCourse_Screen_Sort_Img1).setImageResource(R.mipmap.descending_order)
            } else {
                findViewById<ImageView>(R.id.Act_Subject_FaceCourse_Screen_Sort_Img).setImageResource(R.mipmap.ascending)
                findViewById<ImageView>(R.id.Act_Subject_FaceCourse_Screen_Sort_Img1).setImageResource(R.mipmap.ascending)
            }
            page = 1
            // With sortBoolean true this sends "2"; the subject stays lastChooseProject.
            requestData(sort = if (sortBoolean) "2" else "1")

            sortBoolean = !sortBoolean
        }

        // Delegates to the in-page sort button, so both buttons share one sortBoolean state.
        findViewById<LinearLayout>(R.id.Act_Subject_FaceCourse_Screen_Sort1).setOnDoubleClickListener {
            findViewById<LinearLayout>(R.id.Act_Subject_FaceCourse_Screen_Sort).performClick()
        }

        /**
         * 线下
         * */

        faceAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<FaceCourseBean.ListBean> {
            override fun click(bean: FaceCourseBean.ListBean, position: Int) {
                // Remembered so a result returned later can update this row.
                lastChoosePosition = position
                // The bundle carries the course id, the fixed type "lbk" and the row's current
                // is_yy.
                YxsDisplay.toFaceOther(mActivity, bean.ms_end, 9, Bundle().apply {
                    putString("classID", bean.id)
                    putString("type", "lbk")
                    putString("state", bean.is_yy)
                })
            }

        })

    }

    /**
     * Defaults reuse the last subject and sort, so a plain call only moves to the current page.
     */
    private fun requestData(id: String = lastChooseProject, sort: String = lastSort) {
        // Clearing before the request makes page 1 replace the list, while later pages append.
        if (page == 1) faceAdapter.removeAll()
        lastChooseProject = id
        lastSort = sort
        // The same map is signed with its md5 and sent in the request.
        val map = defaultHashMap().apply {
            put("user_id", YxsSpUtils.getString("user_ID"))
            put("lb_id", lb_id)
            put("km", id)
            put("sort", sort)
            put("page", page.toString())
        }
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FACE_COURSE, map, Utils.md5(map), object :
            MyStringCallBack() {
            override fun success(it: String) {
                val bean = YxsUtils.gsonUtils(it, FaceCourseBean::class.java) as FaceCourseBean
                KLog.e("yxs", "面授课返回：$it---${mClassTypeAdapter.l.size < 0 && bean.kmzy_list != null && !bean.kmzy_list.isEmpty()}")
                // Filled only while the filter adapter is empty, so later responses never reload
                // or duplicate the strip.
                if (mClassTypeAdapter.l.size < 1 && bean.kmzy_list != null && !bean.kmzy_list.isEmpty())
                    mClassTypeAdapter.subjectFaceCourse(bean.kmzy_list)
                // A code of 100 shows the list and appends bean.list; any other code ends loading
                // and shows a toast.
                if (YxsUtils.getCode(it) == 100) {
                    Utils.visibleLayout(mActivity, findViewById(R.id.Act_Subject_FaceCourse_Frame), intArrayOf(R.id.Item_FrameLayout_Include))
                    if (findViewById<SmartRefreshLayout>(R.id.Refresh).isLoading) findViewById<SmartRefreshLayout>(R.id.Refresh).finishLoadMore(true)
                    faceAdapter.addAll(bean.list)
                } else {
                    if (findViewById<SmartRefreshLayout>(R.id.Refresh).isLoading) findViewById<SmartRefreshLayout>(R.id.Refresh).finishLoadMore(true)
                    // The empty-state layout replaces the list only on page 1, so a failed
                    // load-more keeps the rows already shown.
                    if (page == 1) Utils.goneLayout(
                        mActivity,
                        findViewById(R.id.Act_Subject_FaceCourse_Frame), intArrayOf(R.id.Item_FrameLayout_Include), UIUtils.getString(R.string.NoClass), R.mipmap.no_play_the_history
                    )
                    RxToast.error(YxsUtils.getMessage(it))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode 8 writes the returned "state" into is_yy of the last tapped row and refreshes
        // it; a null data sets is_yy to null.
        if (resultCode == 8) faceAdapter.updateItem(
            lastChoosePosition,
            faceAdapter.l[lastChoosePosition].apply {
                is_yy = data?.getStringExtra("state")
            })
        else mPlayer.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The player is released before the activity's own teardown.
        mPlayer.onDestroy()
        super.onDestroy()
    }

}
