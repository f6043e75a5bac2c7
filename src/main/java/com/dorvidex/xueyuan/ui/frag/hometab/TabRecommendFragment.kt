/*
 * Builds the recommendation tab of the home screen from network and cached data. It fills a
 * banner, a horizontal list of live classes, a paged vertical list of HD classes and five themed
 * course-type shortcuts. lazyInitView attaches the adapters and reads the arguments, then starts
 * the first requests. initListener routes taps, pull-to-refresh and load-more back into the same
 * request methods. The page field is the shared state: each successful HD-class response moves it
 * forward, and a refresh resets it to 1 before asking again.
 */
package com.dorvidex.xueyuan.ui.frag.hometab

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideCircleTransform
import com.example.baseutils.view.LeftImgRightTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.Bean.HomeRecommendFaceLiveBean
import com.dorvidex.xueyuan.Bean.HomeRecommendHDClass
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.HomeClassAdapter
import com.dorvidex.xueyuan.adapter.home.HomeRecommendFaceAdapter
import com.dorvidex.xueyuan.adapter.live.LiveAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.defaultConfig
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.setBGColor
import com.dorvidex.xueyuan.utils.Extension.setBitmapBackground
import com.dorvidex.xueyuan.utils.Extension.setColor
import com.dorvidex.xueyuan.utils.Extension.setList
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import kotlinx.android.synthetic.main.frag_home_tab_recommend.*

@ContentView(R.layout.frag_home_tab_recommend)
class TabRecommendFragment : LazyLoadFragment() {

    // Set from the "height" argument in lazyInitView and otherwise not read in this class.
    var tabHeight = 0

    // Read from the "lb_id" argument, falling back to an empty string when the key is absent; the
    // requests here do not send it.
    var lb_id = ""
    // Next HD-class page to request. It starts at 1 and becomes 2 after the first successful load;
    // pull-to-refresh sets it back to 1.
    var page = 1

    // Adapters are built lazily around empty lists, so the first access in lazyInitView creates
    // them and initListener attaches listeners to those same instances.
    private val mHDAdapter by lazy { HomeClassAdapter(mActivity, ArrayList()) }
    private val liveAdapter by lazy { LiveAdapter(mActivity, ArrayList()) }
    // Attached to its list, but both the list and its header are hidden at start, and no request
    // in this class feeds it data.
    private val faceAdapter by lazy {
        HomeRecommendFaceAdapter(
            mActivity,
            ArrayList()
        )
    }

    // Layout managers and adapters are attached before any request is sent, so responses that
    // arrive later always find their lists ready.
    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        // Both included header layouts contain a view with the same id, so each lookup is scoped
        // to its own include.
        Frag_Tab_Recommend_LiveInclude.findViewById<TextView>(R.id.Include_Point_Text).text = "最近直播"
        Frag_Tab_Recommend_NetInclude.findViewById<TextView>(R.id.Include_Point_Text).text = "高清网课"

        Frag_Tab_Recommend_Live.horizontalManager()
        Frag_Tab_Recommend_Live.adapter = liveAdapter

        Frag_Tab_Recommend_FaceClass.horizontalManager()
        Frag_Tab_Recommend_FaceClass.adapter = faceAdapter
        // The face header and list start gone, and nothing in this class makes them visible again.
        Frag_Tab_Recommend_FaceInclude.gone()
        Frag_Tab_Recommend_FaceClass.gone()

        Frag_Tab_Recommend_NetHDClass.verticalManager()
        Frag_Tab_Recommend_NetHDClass.adapter = mHDAdapter

        // Without arguments, an error toast is shown and lb_id and tabHeight keep their defaults
        // of "" and 0.
        arguments?.let {
            lb_id = it.getString("lb_id") ?: ""
            tabHeight = it.getInt("height")
        } ?: run { RxToast.error(UIUtils.getString(R.string.alivc_err_unkown)); this.retainInstance }

        // The banner is configured once its data returns. Refresh uses setList instead, after
        // releasing the banner.
        GetDataUtils.requestHomeBannerData { bean ->
            Frag_Tab_Recommend_Banner.defaultConfig(bean) { }
        }

        requestLiveAndFace()
        requestHDClass()

        // The theme comes from the cache. When it is null, the icons keep their defaults and no
        // backgrounds or colours are changed.
        val activityAllImageAndColorBean = FunctionUtils.getActivityAllImageAndColorBean(aCache)
        activityAllImageAndColorBean?.let {
            it.data?.kclx_icon?.let { list ->
                //学习报名,基础讲义,名师详情,冲刺预测,真题解析
                for ((index, bean) in list.withIndex()) {
                    when (index) {
                        0 -> bean.kclx_icon.loadImage(
                            Frag_Tab_Recommend_Learning,
                            R.mipmap.prepare_for_learning
                        )
                        1 -> bean.kclx_icon.loadImage(
                            Frag_Tab_Recommend_Basis,
                            R.mipmap.basic_lecture
                        )
                        2 -> bean.kclx_icon.loadImage(
                            Frag_Tab_Recommend_Teacher,
                            R.mipmap.see_famous_teacher
                        )
                        3 -> bean.kclx_icon.loadImage(
                            Frag_Tab_Recommend_predict,
                            R.mipmap.sprint_predict
                        )
                        4 -> bean.kclx_icon.loadImage(
                            Frag_Tab_Recommend_parsing,
                            R.mipmap.truth_analysis
                        )
                    }
                }
            }
            Frag_Tab_Recommend_Banner_Back.setBitmapBackground(it.data?.banner_bg)
            Frag_Tab_Recommend_Back.setBGColor(it.data?.bgcolor)
            Frag_Tab_Recommend_View.setBackgroundColor(Color.WHITE)
            Frag_Tab_Recommend_Class_Back.setBitmapBackground(it.data.kclx_bg_img)
            // The same kclx_color is applied to the text of all five shortcuts.
            arrayOf(
                Frag_Tab_Recommend_Learning,
                Frag_Tab_Recommend_Basis,
                Frag_Tab_Recommend_Teacher,
                Frag_Tab_Recommend_predict,
                Frag_Tab_Recommend_parsing
            ).forEach { textView -> textView.tv_text.setColor(it.data?.kclx_color) }
        }
    }

    override fun initListener() {
        // Four shortcuts open the learning screen, each with its own fixed lb_id string rather
        // than the fragment's lb_id field. The teacher shortcut opens a different screen and
        // passes no bundle.
        Frag_Tab_Recommend_Learning.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb_id", "174")
            YxsDisplay.toLearningActivity(mActivity, bundle)
        }
        Frag_Tab_Recommend_Basis.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb_id", "175")
            YxsDisplay.toLearningActivity(mActivity, bundle)
        }
        Frag_Tab_Recommend_Teacher.setOnDoubleClickListener { YxsDisplay.toSeeTeacherActivity(mActivity) }
        Frag_Tab_Recommend_predict.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb_id", "176")
            YxsDisplay.toLearningActivity(mActivity, bundle)
        }
        Frag_Tab_Recommend_parsing.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("lb_id", "177")
            YxsDisplay.toLearningActivity(mActivity, bundle)
        }

        // Load-more requests the current page. finishLoadMore(1500) schedules the footer to close
        // after 1.5 seconds whatever the outcome, while the response handler may finish it sooner.
        Frag_Tab_Recommend_SmartRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestHDClass()
                it.finishLoadMore(1500)
            }
        })
        // page must be reset before requestHDClass so that the first page is fetched again. The
        // live list is re-requested as well, and the header is closed after 1.5 seconds.
        Frag_Tab_Recommend_SmartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                Frag_Tab_Recommend_Banner.releaseBanner()
                GetDataUtils.requestHomeBannerData { bean ->
                    Frag_Tab_Recommend_Banner.setList(bean)
                }
                requestLiveAndFace()
                requestHDClass()
                it.finishRefresh(1500)
            }
        })
        mHDAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<HomeSubjectBean.ListBean> {
            // Opens the play screen with the item id under "classID" and "name" set to "data"; the
            // face-class handler sends "type" "lbk" instead.
            override fun click(bean: HomeSubjectBean.ListBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("name", "data")
                bundle.putString("classID", bean.id)
                YxsDisplay.toPlayActivity(mActivity, null, 9, bundle, false)
            }
        })
        faceAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<HomeRecommendFaceLiveBean.MskDataBean> {
            override fun click(bean: HomeRecommendFaceLiveBean.MskDataBean, position: Int) {
                val bundle = Bundle()
                bundle.putString("classID", bean.id)
                bundle.putString("type", "lbk")
                YxsDisplay.toPlayActivity(mActivity, null, 9, bundle, false)
            }
        })
        liveAdapter.setOnItemClickListener(object :
            BaseRecyAdapter.OnItemClick<ClassDetailsBean.ZbKcBean> {
            // The live item's state goes in as an argument, and its id is passed twice: in the
            // bundle under "id" and as the last argument.
            override fun click(bean: ClassDetailsBean.ZbKcBean, position: Int) {
                val state = bean.state
                val b1 = Bundle()
                b1.putString("id", bean.id)
                YxsDisplay.toLiveDetailsActivity(mActivity, state, 0, b1, bean.id)
            }
        })
    }

    companion object {
        /**
         * Stores height and lb_id in the arguments bundle under the keys that lazyInitView reads
         * back.
         */
        fun newInstance(height: Int, lb_id: String): TabRecommendFragment {
            val fragment = TabRecommendFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            bundle.putString("lb_id", lb_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Extension on an image URL that loads it into the shortcut's left image. The image is
    // circle-cropped and sized to dp_34 in both directions, and the given resource is shown if
    // loading fails.
    private fun String.loadImage(view: LeftImgRightTextView, error: Int) {
        Glide.with(mActivity).load(this).apply(
            RequestOptions.bitmapTransform(
                GlideCircleTransform()
            )
                .error(error)
                .override(UIUtils.getDimention(R.dimen.dp_34), UIUtils.getDimention(R.dimen.dp_34))
        ).into(view.img_left)
    }


    // Sends only lx=app, so every call asks for the same data. A response code of 100 is parsed,
    // and only its zbk_data reaches the live adapter; any other code shows the server message as a
    // toast.
    private fun requestLiveAndFace() {
        val map = defaultHashMap()
        map["lx"] = "app"
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.HOME_RECOMMEND_LIVE_FACE,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "请求的首页直播数据：$body")
                    if (YxsUtils.getCode(body) == 100) {
                        val bean = YxsUtils.gsonUtils(body, HomeRecommendFaceLiveBean::class.java) as HomeRecommendFaceLiveBean
                        liveAdapter.dataConversion(bean.zbk_data)
                    } else RxToast.error(YxsUtils.getMessage(body))
                }
            })
    }

    // Sends the current page. Because page only advances on success, a failed load-more asks for
    // the same page next time.
    private fun requestHDClass() {
        val map = defaultHashMap()
        map["lx"] = "app"
        map["page"] = "$page"
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.HOME_RECOMMEND_HD_CLASS,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String?) {
                    // On success the new items go to the adapter and page moves forward. The
                    // footer is finished with a success or failure flag only when the layout is
                    // still loading; otherwise the 1.5-second timer closes it.
                    if (YxsUtils.getCode(body) == 100) {
                        val hdClassBean = YxsUtils.gsonUtils(body, HomeRecommendHDClass::class.java) as HomeRecommendHDClass
                        mHDAdapter.dataConversion(hdClassBean.vods_list)
                        page++
                        if (Frag_Tab_Recommend_SmartRefresh.isLoading) {
                            Frag_Tab_Recommend_SmartRefresh.finishLoadMore(true)
                        }
                    } else {
                        if (Frag_Tab_Recommend_SmartRefresh.isLoading) {
                            Frag_Tab_Recommend_SmartRefresh.finishLoadMore(false)
                        }
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }
}
