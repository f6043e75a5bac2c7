/*
 * Runs a home tab screen with a banner, a row of up to four class images, a horizontal subject
 * filter, two twin radio filter bars and a paged course list loaded from the server. lazyInitView
 * binds the recyclers, reads lb_id and height from the arguments, and starts the banner, list and
 * class requests. initListener attaches the sort, filter, scroll, paging and item-click handlers.
 * Every list request goes through requestData, which reads the shared state page, lastRadioChoose,
 * lastRecyChoose and sortBoolean, and ignores any reply that a newer call has overtaken. Each
 * filter bar exists as an inline copy and a floating copy, and the handlers keep the two copies in
 * step.
 */
package com.dorvidex.xueyuan.ui.frag.hometab

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.example.baseutils.view.RedPointRadioButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.youth.banner.Banner
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeClassAdapter
import com.dorvidex.xueyuan.adapter.home.HomeClassTypeAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.setBitmapBackground
import com.dorvidex.xueyuan.utils.Extension.setBGColor
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setList
import com.dorvidex.xueyuan.utils.Extension.defaultConfig
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils

/**
 * Create instances with newInstance, which puts the "lb_id" and "height" arguments that
 * lazyInitView reads. Without arguments an error toast is shown and lb_id stays empty, so every
 * request sends an empty lb_id.
 */
@ContentView(R.layout.frag_home_tab_yj)
class TabYJFragment : LazyLoadFragment() {
    //专业分类是否已加载成功
    var classLoadSuccess: Boolean = false

    //单选框联动标志，防止重复请求
    var isCheckChange: Boolean = false

    //搜索栏高度
    var searchHeight: Int = 0

    //顶部tab高度
    var tabHeight: Int = 0

    //专业分类列表
    private val mClassTypeAdapter by lazy {
        // One adapter backs both the inline and the floating subject recyclers, so a single
        // updateList call refreshes both rows, and both rows always show the same items.
        HomeClassTypeAdapter(mActivity, list = mutableListOf<HomeSubjectBean.KmzyListBean>())
    }
    private val mAdapter: HomeClassAdapter by lazy {
        // Holds the course rows. requestData clears it on page 1 and appends each successful page
        // to it.
        HomeClassAdapter(mActivity, mutableListOf<HomeSubjectBean.ListBean>())
    }

    //页码
    var page = 1

    //最近一次列表请求的序号
    private var requestSerial = 0

    /**
     * Class ids in the order the server returned them, filled once by requestClass. The four Level
     * image clicks open ids[0] to ids[3] and do nothing when the list is shorter.
     */
    var ids = mutableListOf<String>()
    //类别id
    var lb_id = ""

    //radioBtn最近一次点击的标志 ,筛选标志
    var lastRadioChoose: String = ""
    //专业最近一次点击的标志,筛选标志
    var lastRecyChoose: String = ""

    /**
     * While true, default requests send sort "1". Each tap on the sort control sends the other
     * value and then flips this flag, so the defaults follow the last choice.
     */
    var sortBoolean = true

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        val banner = view!!.findViewById<Banner>(R.id.Frag_Tab_Recommend_Banner)
        val top = view.findViewById<View>(R.id.Frag_Tab_Recommend_View)
        //标题栏横向专业分类列表板
        requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_ClassTypeRecy)
            .horizontalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_ClassTypeRecy).adapter =
            mClassTypeAdapter
        //悬浮横向专业分类列表板
        requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_ClassTypeRecy_1)
            .horizontalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_ClassTypeRecy_1).adapter =
            mClassTypeAdapter
        //列表数据
        requireView()
            .findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_DataRecy)
            .verticalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_DataRecy)
            .adapter = mAdapter
        // "height" becomes tabHeight, which is one term of the scroll threshold that decides when
        // the floating filter bar appears.
        val bundle = arguments
        if (bundle != null) {
            lb_id = bundle.getString("lb_id") ?: ""
            tabHeight = bundle.getInt("height")
        } else {
            RxToast.error(UIUtils.getString(R.string.alivc_err_unkown))
            retainInstance
        }
        GetDataUtils.requestHomeBannerData(lb_id) {
            //点击轮播图不做处理
            banner.defaultConfig(it) {}
        }
        //占位View的高度 = 总高度 - 单选框高度 - 专业分类栏高度
        top.post {
            // Posting delays this until after layout, when the three container heights are
            // measured; read any earlier, they could still be zero. For example, 800 - 100 - 120
            // gives a 580 px placeholder.
            val layoutParams = top.layoutParams
            val height =
                requireView().findViewById<RelativeLayout>(R.id.Frag_Tab_Recommend_Gen).height -
                        requireView().findViewById<RadioGroup>(R.id.Frag_Tab_Recommend_Group).height -
                        requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Lin).height
            layoutParams.height = height
            top.layoutParams = layoutParams
        }
        // The first list request goes out with page 1, empty radio and subject filters, and sort
        // "1". requestClass does real work only until a class list has loaded once.
        requestData()
        requestClass()
        //动态背景颜色控制，数据从缓存中拿；如果没有就不设置
        val activityAllImageAndColorBean =
            FunctionUtils.getActivityAllImageAndColorBean(aCache)
        // If the cache holds no bean, the layout's own backgrounds stay. The bean's data fields
        // may be null and are passed through as they are.
        if (null != activityAllImageAndColorBean) {
            requireView().findViewById<RelativeLayout>(R.id.Frag_Tab_Subject_Banner_Back)
                .setBitmapBackground(activityAllImageAndColorBean.data?.banner_bg)
            //使用颜色设置背景
            requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Lin_2)
                .setBGColor(activityAllImageAndColorBean.data?.bgcolor)
        }

    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Sort)
            .setOnDoubleClickListener {
                // Both sort icons are switched together so the inline and floating sort controls
                // always show the same direction.
                if (sortBoolean) {
                    requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Sort_Img)
                        .setImageResource(R.mipmap.descending_order)
                    requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Sort_Img_1)
                        .setImageResource(R.mipmap.descending_order)
                } else {
                    requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Sort_Img)
                        .setImageResource(R.mipmap.ascending)
                    requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Sort_Img_1)
                        .setImageResource(R.mipmap.ascending)
                }
                page = 1
                // When sortBoolean is true, the icons switch to descending and sort "2" is sent.
                // The flag flips afterwards, so the next tap sends "1". Later paging and filter
                // requests keep the sort chosen here.
                requestData(sort = if (sortBoolean) "2" else "1")
                sortBoolean = !sortBoolean
            }
        requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Sort_1)
            .setOnDoubleClickListener {
                // Forwards the tap to the inline sort control with performClick, so the floating
                // control has no sort logic of its own.
                requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Sort)
                    .performClick()
            }
        //专业分类点击，跳转专业分类页面
        requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level0)
            .setOnDoubleClickListener() {
                // Each Level image checks that ids is long enough before indexing, so a tap before
                // requestClass succeeds, or with fewer than four classes, does nothing.
                if (ids.isNotEmpty()) {
                    YxsDisplay.toClassToClass(
                        mActivity,
                        Bundle().apply { putString("id", ids[0]) }
                    )
                }
            }
        requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level1)
            .setOnDoubleClickListener {
                if (ids.size > 1) {
                    YxsDisplay.toClassToClass(
                        mActivity,
                        Bundle().apply { putString("id", ids[1]) }
                    )
                }
            }
        requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level2)
            .setOnDoubleClickListener {
                if (ids.size > 2) {
                    YxsDisplay.toClassToClass(
                        mActivity,
                        Bundle().apply { putString("id", ids[2]) }
                    )
                }
            }
        requireView().findViewById<ImageView>(R.id.Frag_Tab_Recommend_Level3)
            .setOnDoubleClickListener {
                if (ids.size > 3) {
                    YxsDisplay.toClassToClass(
                        mActivity,
                        Bundle().apply { putString("id", ids[3]) }
                    )
                }
            }
        //点击横向专业分类列表要有反应，滑动到点击的专业分类上面去，并添加筛选标记
        mClassTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.KmzyListBean> {
            override fun click(bean: HomeSubjectBean.KmzyListBean, position: Int) {
                // Both rows scroll by the same distance, and both distances are computed from the
                // inline row's layout manager. The tapped subject id then becomes the lasting
                // subject filter, and the list restarts at page 1.
                requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_ClassTypeRecy)
                    .smoothScrollBy(
                        (requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_ClassTypeRecy).layoutManager as LinearLayoutManager).getScrollYDistance(),
                        0
                    )
                requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_ClassTypeRecy_1)
                    .smoothScrollBy(
                        (requireView().findViewById<RecyclerView>(R.id.Frag_Tab_Recommend_ClassTypeRecy).layoutManager as LinearLayoutManager).getScrollYDistance(),
                        0
                    )
                lastRecyChoose = bean.id
                page = 1
                requestData(recy = lastRecyChoose)
            }
        })
        //滚动监听，控制悬浮筛选栏的显示
        requireView().findViewById<JudgeNestedScrollView>(R.id.Frag_Tab_Recommend_Nested)
            .setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
                override fun onScrollChanged(
                    view: JudgeNestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    //Y轴滚动事件监听
                    val location = IntArray(2)
                    //获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
                    requireView().findViewById<RadioGroup>(R.id.Frag_Tab_Recommend_Group)
                        .getLocationOnScreen(location)

                    // The threshold is tabHeight plus the status bar height plus searchHeight. For
                    // example, with 120 + 60 + 0, the floating bar shows once the inline radio
                    // bar's top is above screen y 180.
                    if (location[1] < (tabHeight + YxsUtils.getStatusBarHeight(mActivity) + searchHeight)) {
                        requireView().findViewById<RadioGroup>(R.id.Frag_Tab_Recommend_Group_1)
                            .visi()
                        requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Lin_1)
                            .visi()
                        // The floating copies stay visible above the threshold and the scroll view
                        // gets setNeedScroll(false). Below it they are hidden and it gets
                        // setNeedScroll(true).
                        view!!.setNeedScroll(false)
                    } else {
                        requireView().findViewById<RadioGroup>(R.id.Frag_Tab_Recommend_Group_1)
                            .gone()
                        requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Lin_1)
                            .gone()
                        view!!.setNeedScroll(true)
                    }
                }
            })
        //获悉上面选项
        requireView().findViewById<RadioGroup>(R.id.Frag_Tab_Recommend_Group)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    KLog.e("yxs", "触发了上部单选框")
                    // Checking the twin button inside this when fires the other group's listener
                    // right away, but only if that button was not already checked. The twin's
                    // listener runs its own when, where re-checking this already checked button
                    // fires nothing, and then it sends the request.
                    lastRadioChoose = when (checkedId) {
                        R.id.Frag_Tab_Recommend_Rad_ZT -> {
                            requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_ZT_1).isChecked =
                                true
                            "177"
                        }

                        R.id.Frag_Tab_Recommend_Rad_BK -> {
                            requireView().findViewById<RedPointRadioButton>(R.id.Frag_Tab_Recommend_Rad_BK_1).isChecked =
                                true
                            "174"
                        }

                        R.id.Frag_Tab_Recommend_Rad_CJ -> {
                            requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_CJ_1).isChecked =
                                true
                            "176"
                        }

                        R.id.Frag_Tab_Recommend_Rad_JC -> {
                            requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_JC_1).isChecked =
                                true
                            "175"
                        }

                        R.id.Frag_Tab_Recommend_Rad_Hot -> {
                            requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_Hot_1).isChecked =
                                true
                            ""
                        }

                        else -> {
                            ""
                        }
                    }
                    // isCheckChange lets only one of the two nested listener calls send a request.
                    // The inner call sees false, requests page 1 and sets the flag; the outer call
                    // then sees true and only clears it. One tap therefore sends exactly one
                    // request.
                    if (!isCheckChange) {
                        page = 1
                        requestData(radio = lastRadioChoose)
                        isCheckChange = true
                    } else {
                        isCheckChange = false
                    }
                }
            })
        //获悉下面选项
        requireView().findViewById<RadioGroup>(R.id.Frag_Tab_Recommend_Group_1)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    KLog.e("yxs", "触发了下部单选框")
                    // Mirrors the inline group's handler with the roles swapped. Both handlers
                    // must map each button to the same kclx value, or the two bars would filter
                    // differently.
                    lastRadioChoose = when (checkedId) {
                        R.id.Frag_Tab_Recommend_Rad_ZT_1 -> {
                            requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_ZT).isChecked =
                                true
                            "177"
                        }

                        R.id.Frag_Tab_Recommend_Rad_BK_1 -> {
                            requireView().findViewById<RedPointRadioButton>(R.id.Frag_Tab_Recommend_Rad_BK).isChecked =
                                true
                            "174"
                        }

                        R.id.Frag_Tab_Recommend_Rad_CJ_1 -> {
                            requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_CJ).isChecked =
                                true
                            "176"
                        }

                        R.id.Frag_Tab_Recommend_Rad_JC_1 -> {
                            requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_JC).isChecked =
                                true
                            "175"
                        }

                        R.id.Frag_Tab_Recommend_Rad_Hot_1 -> {
                            requireView().findViewById<RadioButton>(R.id.Frag_Tab_Recommend_Rad_Hot).isChecked =
                                true
                            ""
                        }

                        else -> {
                            ""
                        }
                    }
                    // Same one-request toggle as the inline group. Whichever listener runs nested
                    // sends the request, and the outer one resets the flag.
                    if (!isCheckChange) {
                        page = 1
                        requestData(radio =

                        lastRadioChoose)
                        isCheckChange = true
                    } else {
                        isCheckChange = false
                    }
                }
            })

        /**页码监听*/
        requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh)
                .setOnLoadMoreListener{
                    // Load more keeps the current filters and the current page, which the last
                    // successful reply already advanced. finishLoadMore(2000) is a delayed
                    // fallback; requestData also ends loading when its reply arrives.
                    requestData()
                    it.finishLoadMore(2000)
                }
            requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh)
                    .setOnRefreshListener {
                        // A refresh restarts at page 1 and reloads the banner through setList
                        // instead of defaultConfig, so the banner setup is not repeated.
                        page = 1
                        GetDataUtils.requestHomeBannerData(lb_id) {
                            requireView().findViewById<Banner>(R.id.Frag_Tab_Recommend_Banner).setList(it)
                        }
                        requestData()
                        // Once the class list has loaded, requestClass returns at once here, so
                        // ids and the Level images are not rebuilt on refresh.
                        requestClass()
                        it.finishRefresh(2000)
                    }
        //点击列表事件
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HomeSubjectBean.ListBean> {
            override fun click(bean: HomeSubjectBean.ListBean, position: Int) {
                //跳转video播放界面
                YxsDisplay.toPlayActivity(
                    mActivity, requestCode = 9,
                    bundle = Bundle().apply { putString("name", "data");putString("classID",bean.id) }
                )
            }
        })
    }

    /**
     * 专业分类
     */
    fun requestClass() {

        // The flag is set only on a non-null result, so after a null result each refresh retries.
        // Once it is set, ids is never appended to again, which keeps duplicates out.
        if (classLoadSuccess) return

        FunctionUtils.getSubjectClass(
            lb_id
        ) {
            // A null result hides the class row and the Level images. A non-null but empty list
            // still counts as success and shows them with no images.
            if (it == null) {
                requireView().findViewById<RelativeLayout>(R.id.Frag_Tab_Recommend_Rel2).gone()
                requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Level).gone()
            } else {
                classLoadSuccess = true
                requireView().findViewById<RelativeLayout>(R.id.Frag_Tab_Recommend_Rel2).visi()
                requireView().findViewById<LinearLayout>(R.id.Frag_Tab_Recommend_Level).visi()
                // Every id is added to ids, but only indexes 0 to 3 get an image. Each is loaded
                // from class_name, with bg_default_course as the placeholder.
                it.forEachIndexed { index, listBean ->
                    ids.add(listBean.id)
                    when (index) {
                        0 -> {
                            GlideUtils.load(
                                mActivity,
                                listBean.class_name,
                                R.mipmap.bg_default_course,
                                requireView().findViewById(R.id.Frag_Tab_Recommend_Level0)
                            )
                        }

                        1 -> {
                            GlideUtils.load(
                                mActivity,
                                listBean.class_name,
                                R.mipmap.bg_default_course,
                                requireView().findViewById(R.id.Frag_Tab_Recommend_Level1)
                            )
                        }

                        2 -> {
                            GlideUtils.load(
                                mActivity,
                                listBean.class_name,
                                R.mipmap.bg_default_course,
                                requireView().findViewById(R.id.Frag_Tab_Recommend_Level2)
                            )
                        }

                        3 -> {
                            GlideUtils.load(
                                mActivity,
                                listBean.class_name,
                                R.mipmap.bg_default_course,
                                requireView().findViewById(R.id.Frag_Tab_Recommend_Level3)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 主页type分类
     * @param  radio 已选单选框的那个种类标记
     * @param recy 已选专业的标记
     * @param sort 排序方式
     */
    private fun requestData(
        radio: String = lastRadioChoose, recy: String = lastRecyChoose,
        sort: String = if (sortBoolean) "1" else "2",
    ) {
        val Rel2 = requireView().findViewById<FrameLayout>(R.id.Frag_Tab_Recommend_Rel_2)
        // Each call takes a new serial, and success ignores any reply whose serial no longer
        // matches. For example, a refresh (serial 5) followed by a filter tap (serial 6) drops
        // reply 5.
        val serial = ++requestSerial

        // Page 1 clears the list before the request is sent, so a new filter, sort or refresh
        // empties the screen at once instead of mixing old and new rows.
        if (page == 1) {
            mAdapter.removeAll()
        }
        val map = defaultHashMap()
        map.put("lb_id", lb_id)
        map.put("kclx", radio)
        map.put("kmzy", recy)
        map.put("sort", sort)
        map.put("page", page.toString())
        // The md5 of the finished map is passed alongside it, so every parameter must be put into
        // the map before this call.
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.HOME_SUBJECT_LIST,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    if (serial != requestSerial) return
                    // Only code 100 counts as success. page advances even when the returned list
                    // is empty. The subject row is filled only while the shared adapter is still
                    // empty, so in practice from the first successful reply.
                    if (YxsUtils.getCode(body) == 100) {
                        page++
                        val homeSubjectBean = YxsUtils.gsonUtils(
                            body,
                            HomeSubjectBean::class.java
                        ) as HomeSubjectBean
                        //初始标记只有专业
                        if (mClassTypeAdapter.l.size < 1) mClassTypeAdapter.updateList(homeSubjectBean.kmzy_list)
                        // Hides the empty-state image inside Rel2 so the list shows.
                        Utils.visibleLayout(
                            mActivity, Rel2,
                            intArrayOf(R.id.DefaultEmptyGoneLayoutImg)
                        )
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh).isLoading) requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh).finishLoadMore(true)
                        mAdapter.addAll(homeSubjectBean.list)
                    } else {
                        // A failed reply still ends an active load-more, so the footer does not
                        // wait for the 2000 ms fallback.
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh).isLoading) requireView().findViewById<SmartRefreshLayout>(R.id.Frag_Tab_Recommend_Refresh).finishLoadMore(true)
                    }
                    // page is still 1 here only when a page-1 request failed, because success
                    // moves it to 2. The empty placeholder then shows. A successful but empty
                    // first page leaves page at 2 and shows no placeholder, and a failed page 3
                    // stays at 3 and changes nothing.
                    if (page == 1) {
                        Utils.goneLayout(
                            mActivity, Rel2, intArrayOf(
                                R.id.DefaultEmptyGoneLayoutImg
                            ),
                            UIUtils.getString(R.string.NoClass), R.mipmap.course_empty
                        )
                    }
                }
            }
        )
    }

    companion object {
        /**
         * The keys "height" and "lb_id" must match the ones lazyInitView reads back.
         */
        fun newInstance(height: Int, lb_id: String): TabYJFragment {
            val tabYJFragment = TabYJFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            bundle.putString("lb_id", lb_id)
            tabYJFragment.arguments = bundle
            return tabYJFragment
        }
    }

    /**
     * Despite its name, this measures horizontal scroll. It multiplies the first visible position
     * by that child's width and subtracts the child's left edge, assuming equal item widths:
     * position 3, width 200, left -50 gives 650. It needs at least one laid-out child, because the
     * !! throws when findViewByPosition finds none.
     */
    fun LinearLayoutManager.getScrollYDistance(): Int {
        val position = findFirstVisibleItemPosition()
        val firstVisiChild = findViewByPosition(position)
        val itemHeight = firstVisiChild!!.width
        return position * itemHeight - firstVisiChild.left
    }

}
