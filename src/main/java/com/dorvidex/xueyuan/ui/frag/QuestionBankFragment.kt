/*
 * Runs the question-bank tab: a search header, a banner, a rank flipper and horizontal rank list,
 * a row of subject categories, a group of paper-type radio buttons and a paged question list with
 * pull-to-refresh and load-more. canLoadData reloads everything only when the stored
 * "home_choose_project_id" differs from the one last loaded. Pull-to-refresh reloads the banner,
 * ranks, subjects and page 1. The paper type, subject id and sort order are kept in fields, and
 * every requestData call sends all three plus the page, so changing one filter keeps the others.
 * The radio group and category row each have a pinned copy that is shown once the page scrolls
 * under the header, and the two radio groups mirror each other's checked button.
 */
package com.dorvidex.xueyuan.ui.frag

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.QuestionListBean
import com.dorvidex.xueyuan.Bean.QuestionRankBean
import com.dorvidex.xueyuan.Bean.QuestionSubjectBean
import com.dorvidex.xueyuan.adapter.question.QuestionAdapter
import com.dorvidex.xueyuan.adapter.question.QuestionClassTypeAdapter
import com.dorvidex.xueyuan.adapter.question.QuestionRankAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.setBitmapBackground
import com.dorvidex.xueyuan.utils.Extension.setColor
import com.dorvidex.xueyuan.utils.Extension.setRelativeLayoutMargins
import com.dorvidex.xueyuan.utils.Extension.setRelativeLayoutPadding
import com.dorvidex.xueyuan.utils.Extension.setList
import com.dorvidex.xueyuan.utils.Extension.defaultConfig
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.XYUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import com.dorvidex.xueyuan.view.HomeSearchMorePopupWindow

import kotlinx.android.synthetic.main.frag_question_bank.*
import kotlinx.android.synthetic.main.layout_flipper_rank.view.*

@ContentView(R.layout.frag_question_bank)
class QuestionBankFragment : LazyLoadFragment() {

    // Assigned in lazyInitView; the More button's listener calls show() on it, so it must be
    // assigned before that button can be tapped.
    private lateinit var mPopup: HomeSearchMorePopupWindow
    // The three adapters are created on first use with mActivity, so mActivity must already be set
    // when any of them is first touched.
    private val mRankAdapter: QuestionRankAdapter by lazy { QuestionRankAdapter(mActivity, arrayListOf()) }
    private val mClassTypeAdapter: QuestionClassTypeAdapter by lazy { QuestionClassTypeAdapter(mActivity, arrayListOf()) }
    private val mAdapter: QuestionAdapter by lazy { QuestionAdapter(mActivity, arrayListOf()) }
    // Height of the search header, measured after layout; it stays 0 until that post runs, and the
    // scroll listener uses it as the pin threshold.
    var searchHeight = 0
    // Next page to request. It is reset to 1 whenever a filter changes, and requestData raises it
    // only when a reply carries rows.
    private var page = 1
    // Project id of the last full load. Starting at "-1" makes the first canLoadData reload unless
    // the stored id is literally "-1".
    var lastChooseSubject = "-1"
    // Paper-type label sent as sj_lx; the "all" button stores an empty string.
    var lastRadioChoose = ""
    // Subject id sent as kmlb; canLoadData clears it when the project changes.
    var lastRecyChoose = ""
    // Sort value sent as px: "1" is sent together with the descending icon and "0" with the
    // ascending one.
    private var lastSortChoose = ""
    // Read before it is flipped in the sort click, so while it is true the next tap shows the
    // descending icon and sends "1".
    var sortBoolean = true//为升序
    // Guard that lets only one of the two mirrored radio listeners issue a request for a single
    // user check.
    var isCheckChange = false

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        //题库首页搜索
        Include_HomeSearch_Record.setTypeface(XYUtils.getTextFont(mActivity))
        Include_HomeSearch_More.setTypeface(XYUtils.getTextFont(mActivity))
        //创建弹框
        mPopup = HomeSearchMorePopupWindow(mActivity, Include_HomeSearch_More)
        //分类
        Frag_Question_ClassTypeRecy.horizontalManager()
        // Both category rows share this one adapter, so the scrolling row and the pinned row
        // always show the same subjects.
        Frag_Question_ClassTypeRecy.adapter = mClassTypeAdapter
        //固定的分类
        Frag_Question_ClassTypeRecy_1.horizontalManager()
        Frag_Question_ClassTypeRecy_1.adapter = mClassTypeAdapter
        //热门排行
        Frag_Question_Rank_Rv.horizontalManager()
        Frag_Question_Rank_Rv.adapter = mRankAdapter
        //题库列表
        Frag_Question_Rv.verticalManager()
        Frag_Question_Rv.adapter = mAdapter
        //获取热门搜索的高度
        Frag_Question_Include.post {
            // Runs after the first layout pass, when the header has a real height.
            searchHeight = Frag_Question_Include.height
        }
        //设置Adapter的ListDecoration
        Frag_Question_Rank_Rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item except the first is pulled 6dp to the left, so neighbouring rank
                // items overlap.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = -UIUtils.dip2px(mActivity, 6)
                }
            }
        })

        //动态设置滚动view的高度
        Frag_Question_View.post {
            val layoutParams = Frag_Question_View.layoutParams
            // The scroll area is given whatever is left of the root height below the header, the
            // radio group and the row under it, e.g. 2000 - 200 - 120 - 80 = 1600px.
            layoutParams.height = Frag_Question_Gen.height - Frag_Question_Include.height -
                    Frag_Question_Group.height - Frag_Question_Lin.height
            Frag_Question_View.layoutParams = layoutParams
        }
        //判断是否有背景图
        val activityAllImageAndColorBean = FunctionUtils.getActivityAllImageAndColorBean(aCache)
        // With configured activity images, the header grows by the status-bar height and takes it
        // as top padding (plus dp_3) so the background reaches the top edge; without them, the
        // header is pushed down by a top margin of the same height instead.
        if (activityAllImageAndColorBean != null) {
            Frag_Question_Include.post {
                YxsUtils.setViewHeight(Frag_Question_Include, (Frag_Question_Include.height + YxsUtils.getStatusBarHeight(mActivity)))
                Frag_Question_Include.setRelativeLayoutPadding(0, YxsUtils.getStatusBarHeight(mActivity) +
                        UIUtils.getDimention(R.dimen.dp_3), 0, Frag_Question_Include.paddingBottom)
            }
            // Both backgrounds and both text colours use nullable fields of data, which are handed
            // to the extensions unchanged.
            Frag_Question_Include.setBitmapBackground(activityAllImageAndColorBean.data?.live_tc_bg_one)
            Frag_Question_BannerView.setBitmapBackground(activityAllImageAndColorBean.data?.live_tc_bg_two)
            Include_HomeSearch_Record.setColor(activityAllImageAndColorBean.data?.history)
            Include_HomeSearch_More.setColor(activityAllImageAndColorBean.data?.history)
        } else
            Frag_Question_Include.setRelativeLayoutMargins(0, YxsUtils.getStatusBarHeight(mActivity), 0, 0)

    }

    override fun initListener() {
        Include_HomeSearch_More.setOnDoubleClickListener { mPopup.show() }
        Include_HomeSearch_Record.setOnDoubleClickListener { YxsDisplay.toQuestionRecord(mActivity) }
        //点击分类升序和降序
        Frag_Question_Sort.setOnDoubleClickListener {
            // The icon shows the order being requested now; the flag is flipped only after the
            // request is sent.
            if (sortBoolean) {
                Frag_Question_Sort_Img.setImageResource(R.mipmap.descending_order)
                Frag_Question_Sort_Img_1.setImageResource(R.mipmap.descending_order)
            } else {
                Frag_Question_Sort_Img.setImageResource(R.mipmap.ascending)
                Frag_Question_Sort_Img_1.setImageResource(R.mipmap.ascending)
            }
            // The page resets before the request, so requestData clears the list and fetches page
            // 1 in the new order.
            page = 1
            lastSortChoose = if (sortBoolean) "1" else "0"
            requestData(sort = lastSortChoose)
            sortBoolean = !sortBoolean
        }
        //文字代替Image点击分类升序和降序
        Frag_Question_Sort_1.setOnDoubleClickListener {
            // The text label reuses the icon's handler, so both toggle the same sortBoolean.
            Frag_Question_Sort.performClick()
        }
        //点击热门排行
        mRankAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionRankBean.ListBean> {
            // Any rank item opens the same ranking screen; the tapped bean and its position are
            // not used.
            override fun click(bean: QuestionRankBean.ListBean, position: Int) {
                YxsDisplay.toTodayRankActivity(mActivity)
            }
        })
        //热门搜索
        Include_HomeSearch_Msg.setOnDoubleClickListener {
            val bundle = Bundle()
            // The hot-search text currently shown is passed to the search screen under "text".
            bundle.putString("text", Include_HomeSearch_Msg.text.toString())
            YxsDisplay.toQuestionBankSearch(mActivity, it, bundle)
        }
        //点击热门排行
        Frag_Question_Card.setOnDoubleClickListener {
            YxsDisplay.toTodayRankActivity(mActivity)
        }
        //点击分类跳转
        mClassTypeAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionSubjectBean.ListBean> {
            // Fires for taps in either category row, since both share mClassTypeAdapter.
            override fun click(bean: QuestionSubjectBean.ListBean, position: Int) {
                //先滚动到相应的位置
                val layoutManager = Frag_Question_ClassTypeRecy.layoutManager as LinearLayoutManager
                // Always scrolls the non-pinned row, by the distance getScrollYDistance computes
                // from its layout manager.
                Frag_Question_ClassTypeRecy.smoothScrollBy(getScrollYDistance(layoutManager), 0)
                //再请求数据
                lastRecyChoose = bean.id
                page = 1
                requestData(recy = lastRecyChoose)
            }
        })
        //题库滚动
        Frag_Question_Nested.setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
            override fun onScrollChanged(view: JudgeNestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val location = IntArray(2)
                Frag_Question_Group.getLocationOnScreen(location)
                // location[1] is the group's top on screen; once it rises above the status bar
                // plus the header, the pinned copies appear and the scroll view's setNeedScroll is
                // set to false, and they are hidden again when it drops back below.
                if (location[1] < YxsUtils.getStatusBarHeight(mActivity) + searchHeight) {
                    Frag_Question_Group_1.visi()
                    Frag_Question_Lin_1.visi()
                    view.setNeedScroll(false)
                } else {
                    Frag_Question_Group_1.gone()
                    Frag_Question_Lin_1.gone()
                    view.setNeedScroll(true)
                }
            }
        })
        //点击题库分类
        Frag_Question_Group.setOnCheckedChangeListener { group, checkedId ->
            lastRadioChoose = when (checkedId) {
                // Checking the twin button makes the pinned group's listener run inside this one.
                // That listener finds isCheckChange false, sends the request and sets the flag,
                // and this listener then only clears the flag. The result is one request per tap.
                R.id.Frag_Question_Rad_Practis -> {
                    Frag_Question_Rad_Practis_1.isChecked = true
                    "智能练习"
                }
                R.id.Frag_Question_Rad_Day -> {
                    Frag_Question_Rad_Day_1.isChecked = true
                    "每日一练"
                }
                R.id.Frag_Question_Rad_Stage -> {
                    Frag_Question_Rad_Stage_1.isChecked = true
                    "阶段测试"
                }
                R.id.Frag_Question_Rad_Real -> {
                    Frag_Question_Rad_Real_1.isChecked = true
                    "历年真题"
                }
                R.id.Frag_Question_Rad_Test -> {
                    Frag_Question_Rad_Test_1.isChecked = true
                    "模拟试卷"
                }
                R.id.Frag_Question_Rad_All -> {
                    Frag_Question_Rad_All_1.isChecked = true
                    ""
                }
                else -> ""
            }
            // Also reached when this group is changed only to mirror the other group. In that case
            // the flag is already true, so it is cleared without a second request.
            if (!isCheckChange) {
                page = 1
                requestData(radio = lastRadioChoose)
                isCheckChange = true
            } else {
                isCheckChange = false
            }
        }
        //点击题库分类
        Frag_Question_Group_1.setOnCheckedChangeListener { group, checkedId ->
            lastRadioChoose = when (checkedId) {

                // Mirror of the main group's listener, with the roles of the two groups swapped.
                R.id.Frag_Question_Rad_Practis_1 -> {
                    Frag_Question_Rad_Practis.isChecked = true
                    "智能练习"
                }
                R.id.Frag_Question_Rad_Day_1 -> {
                    Frag_Question_Rad_Day.isChecked = true
                    "每日一练"
                }
                R.id.Frag_Question_Rad_Stage_1 -> {
                    Frag_Question_Rad_Stage.isChecked = true
                    "阶段测试"
                }
                R.id.Frag_Question_Rad_Real_1 -> {
                    Frag_Question_Rad_Real.isChecked = true
                    "历年真题"
                }
                R.id.Frag_Question_Rad_Test_1 -> {
                    Frag_Question_Rad_Test.isChecked = true
                    "模拟试卷"
                }
                R.id.Frag_Question_Rad_All_1 -> {
                    Frag_Question_Rad_All.isChecked = true
                    ""
                }
                else -> ""
            }
            // Same one-request handshake as the main group, sharing the same isCheckChange flag.
            if (!isCheckChange) {
                page = 1
                requestData(radio = lastRadioChoose)
                isCheckChange = true
            } else {
                isCheckChange = false
            }
        }

        //点击题目进入答题
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionListBean.ListBean> {
            override fun click(bean: QuestionListBean.ListBean, position: Int) {
                YxsDisplay.toQuestionStart(mActivity, Bundle().apply {
                    // The tapped paper's id is the only extra the answering screen receives.
                    putString("shijuan_id", bean.id)//试卷id
                })
            }
        })
        //滚动到底部
        Frag_Question_Refresh.setOnLoadMoreListener {
            // Uses the stored paper type, subject and sort, and the current page,
            // which only advanced if the last reply had rows.
            requestData()
            // Closes the load-more indicator after 2000ms at the latest; requestData's reply may
            // close it sooner with a success or failure state.
            it.finishLoadMore(2000)
        }
        //下拉刷新
        Frag_Question_Refresh.setOnRefreshListener {
            // The banner is refilled with setList here, while canLoadData uses defaultConfig.
            GetDataUtils.requestQuestionBannerData(YxsSpUtils.getString("home_choose_project_id")) { bean ->
                Frag_Question_Banner.setList(bean)
            }
            //1.获取滚动排行和科目分类
            questRankData()
            questSubject()
            //2.获取题库数据
            page = 1
            requestData()
            it.finishRefresh(1500)
        }

        //点击扫码
        Include_HomeSearch_Scanning.setOnDoubleClickListener {
            Utils.requestLocationAndCameraPermission {
                if (it)
                    // Opens the scanner only when the permission callback reports true; otherwise
                    // one warning joins the camera and location messages.
                    YxsDisplay.toScanQrCode(mActivity, 6)
                else
                    RxToast.warning(UIUtils.getString(R.string.Camera_permission_error) + "\n"
                            + UIUtils.getString(R.string.Address_permission_error))
            }
        }
    }

    //如果想要计算RecyclerView的第一个非完全显示Item的宽度如下
    fun getScrollYDistance(linearLayoutManager: LinearLayoutManager): Int {
        // Returns RecyclerView.NO_POSITION (-1) on an empty list; findViewByPosition then finds no
        // view and the elvis operator throws.
        val position = linearLayoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView = linearLayoutManager.findViewByPosition(position)
                ?: throw NullPointerException()
        val itemWidth = firstVisiableChildView.width
        // Assumes every item is as wide as the first visible one. With position 3, width 100 and
        // left -40, the result is 300 + 40 = 340px of horizontal scroll from the start.
        return position * itemWidth - firstVisiableChildView.left

    }

    override fun canLoadData() {
        // Reloads only when the user has switched projects since the last load, so returning to
        // the tab with the same project keeps the current data.
        if (lastChooseSubject != YxsSpUtils.getString("home_choose_project_id")) {
            //请求轮播数据
            GetDataUtils.requestQuestionBannerData(YxsSpUtils.getString("home_choose_project_id")) {
                Frag_Question_Banner.defaultConfig(it) { }
            }
            // The adapters and the flipper are cleared before the new requests, so questSubject
            // sees an empty category adapter and accepts the new subjects.
            page = 1
            mAdapter.removeAll()
            mClassTypeAdapter.removeAll()
            mRankAdapter.removeAll()
            lastRecyChoose = ""
            mClassTypeAdapter.init()
            Frag_Question_VF.removeAllViews()
            //1.获取滚动排行和科目分类
            questRankData()
            questSubject()
            //2.获取题库数据
            requestData()
            // Recorded after the requests are started, not after they succeed, so a failed load is
            // not retried by canLoadData.
            lastChooseSubject = YxsSpUtils.getString("home_choose_project_id")
            Include_HomeSearch_Msg.text = YxsSpUtils.getString("hor_word")
        }
    }

    /**
     * 获取今日排行
     */
    fun questRankData() {
        // Ranks are requested for the project currently stored in YxsSpUtils, not for
        // lastChooseSubject.
        val map = defaultHashMap()
        map.put("xmlb_id", YxsSpUtils.getString("home_choose_project_id", ""))
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_JRPH, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "请求的今日排行：" + body)
                        // A code of 100 is treated as success; any other code empties the rank
                        // list and shows the server message.
                        if (YxsUtils.getCode(body) == 100) {
                            val bean = YxsUtils.gsonUtils(body, QuestionRankBean::class.java) as QuestionRankBean
                            if (!bean.list.isEmpty()) {
                                // Each entry also becomes a page of the flipper, built from
                                // layout_flipper_rank. The ordinal word is filled only for indexes
                                // 0 to 2; later entries get an empty string in that spot.
                                mRankAdapter.updateList(bean.list)
                                //设置循环滚动
                                for (it in bean.list.withIndex()) {
                                    val inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_flipper_rank, null, false)
                                    inflate.Flipper_Question_Desc.text = "恭喜${it.value.user_name}夺取第${
                                    when (it.index) {
                                        0 -> "一"
                                        1 -> "二"
                                        2 -> "三"
                                        else -> ""
                                    }
                                    }名"
                                    // The item avatar is loaded as a circle into the inflated view
                                    // before it is added to Frag_Question_VF.
                                    GlideUtils.loadCircle(context, it.value.user_pic, inflate.Flipper_Question_Avatar)
                                    Frag_Question_VF.addView(inflate)
                                }
                            } else {//空数据
                                // An empty reply clears the rank list; views already in the
                                // flipper are left as they are.
                                mRankAdapter.removeAll()
                            }
                        } else {
                            mRankAdapter.removeAll()
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                })
    }

    /**
     * 获取科目分类
     */
    fun questSubject() {
        val map = defaultHashMap()
        map.put("xmlb_id", YxsSpUtils.getString("home_choose_project_id", ""))
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_KMLB, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        if (YxsUtils.getCode(body) == 100) {
                            val bean = YxsUtils.gsonUtils(body, QuestionSubjectBean::class.java) as QuestionSubjectBean
                            // The result is applied only when the adapter has no items, so a
                            // refresh that repeats this request cannot append a second copy of the
                            // subjects.
                            if (!bean.list.isEmpty()) {
                                //由于上拉刷新时会刷新recy，这里为了防止（无限滚动）数据，进行判断
                                if (mClassTypeAdapter.l == null || mClassTypeAdapter.l.isEmpty()) {
                                    mClassTypeAdapter.updateList(bean.list)
                                }
                            }
                        } else {
                            // On a failure code, a pending load-more is closed as failed before
                            // the message is shown.
                            if (Frag_Question_Refresh.isLoading)
                                Frag_Question_Refresh.finishLoadMore(false)
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                })
    }

    /**
     * 获取题库list
     */
    private fun requestData(radio: String = lastRadioChoose, recy: String = lastRecyChoose, sort: String = lastSortChoose) {
        // A page-1 request empties the list right away, before the reply arrives.
        if (page == 1)
            mAdapter.removeAll()
        val map = defaultHashMap()
        map.put("xmlb_id", YxsSpUtils.getString("home_choose_project_id", ""))
        // The defaults repeat the stored choices, so any argument left out keeps its current
        // filter.
        map.put("sj_lx", radio)//试卷类别
        map.put("kmlb", recy)//科目类别Id
        map.put("px", sort)//排序
        map.put("page", page.toString())
        KLog.e("yxs", "题库页底部搜索使用数据：" + map)
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_LIST, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        if (YxsUtils.getCode(body) == 100) {
                            // Any success reply first restores the list area; the empty-state view
                            // is shown again below only when needed.
                            Utils.visibleLayout(mActivity, Frag_Question_Data, intArrayOf(R.id.Frag_Question_Refresh))
                            val bean = YxsUtils.gsonUtils(body, QuestionListBean::class.java) as QuestionListBean
                            KLog.e("yxs", "题库页底部搜索结果返回：" + body)
                            if (!bean.list.isEmpty()) {
                                // The page advances only on a non-empty reply, so an empty
                                // load-more asks for the same page next time.
                                page++
                                mAdapter.addAll(bean.list)
                            }
                            // Checked after the increment: a non-empty page 1 has already moved
                            // page to 2, so only an empty first page shows the "no questions"
                            // state.
                            if (page == 1 && bean.list.isEmpty()) {
                                Utils.goneLayout(mActivity, Frag_Question_Data, intArrayOf(R.id.Frag_Question_Refresh),
                                        UIUtils.getString(R.string.NoQuestion), R.mipmap.no_iive_history)
                            }
                            // Finishes a running load-more with a success state; pull-to-refresh
                            // is closed by its own timer.
                            if (Frag_Question_Refresh.isLoading)
                                Frag_Question_Refresh.finishLoadMore(true)
                        } else {
                            // A failure code closes any running load-more as failed and shows the
                            // server message, keeping the rows already loaded.
                            if (Frag_Question_Refresh.isLoading)
                                Frag_Question_Refresh.finishLoadMore(false)
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                })
    }
}
