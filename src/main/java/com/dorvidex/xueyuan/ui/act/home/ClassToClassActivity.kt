/*
 * Shows a class-enrollment detail screen. It reads a class id from the launching intent, then
 * builds three tab fragments that two tab indicators and one ViewPager share. It then posts a
 * request whose result fills the price bar, the pay dialog and each fragment. A scroll listener
 * compares the scrolling tab's on-screen top with the measured header height to swap in a fixed
 * tab and stop outer scrolling once the current fragment reports data. classID must be set in
 * initView before requestData sends it as class_id.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.socks.library.KLog
import com.vondear.rxtools.RxTextTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.ClassToClassBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.ui.frag.hometab.Clazz.ClassDirectionFragment
import com.dorvidex.xueyuan.ui.frag.hometab.Clazz.ClassFamousTeacherFragment
import com.dorvidex.xueyuan.ui.frag.hometab.Clazz.ClassIntroductionFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.dialog.ClassPayDialog

import kotlinx.android.synthetic.main.act_class_class.*

@ContentView(R.layout.act_class_class)
class ClassToClassActivity : BaseCoreActivity() {
    //课程主播放器
    var playViewHeight: Int = 0


    // One dialog instance is reused for every buy tap; refreshData sets its type, data and class
    // id, and onActivityResult tells it when payment succeeds.
    val mDialog: ClassPayDialog by lazy { ClassPayDialog.getInstance() }

    //顶部tab
    private val mTitles: MutableList<String> by lazy { mutableListOf("简介", "课程", "名师") }
    // The order is fixed: refreshData and the scroll listener index this list by position (0
    // introduction, 1 courses, 2 teachers) and cast, so reordering breaks those casts.
    private val mFragments by lazy {
        mutableListOf<Fragment>(
            ClassIntroductionFragment(),
            ClassDirectionFragment(),
            ClassFamousTeacherFragment()
        )
    }

    // Filled from the intent bundle in initView, then sent as class_id and passed on to the dialog
    // and to the fragments.
    var classID = ""

    override fun initView(savedInstanceState: Bundle?) {
        // Both the bundle and its "id" entry are asserted non-null, so launching this screen
        // without them throws.
        val bundle = intent.getBundleExtra("bean_name")
        bundle!!.apply {
            classID = getString("id")!!
        }
        initTab()
        initPage()
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {

        Activity_Class_Back.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }

        // playViewHeight stays 0 until the posted block in initPage runs, so until then the fixed
        // tab shows only if the tab's top is above the screen.
        Act_Class_Nested.setScrollViewListener(object : JudgeNestedScrollView.ScrollViewListener {
            override fun onScrollChanged(
                scrollView: JudgeNestedScrollView?,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                KLog.e("yxs", "触发了NestedScrollView滑动")
                //控制tab的显示隐藏
                val tabLocation = IntArray(2)
                Act_Class_Tab.getLocationOnScreen(tabLocation)
                // Example: with playViewHeight 600 and the tab's top at 580, 580 < 600, so the
                // fixed tab appears if the current page has data and outer scrolling stops;
                // otherwise outer scrolling continues.
                if (tabLocation[1] < playViewHeight) {
                    //滑动到状态栏 显示浮动的Tab
                    if ((mFragments[Act_Class_Page.currentItem] as BaseCoreFragment).isHasData) {
                        Act_Class_FixedTab.visi()
                        Act_Class_Nested.setNeedScroll(false)
                    } else {
                        Act_Class_FixedTab.gone()
                        Act_Class_Nested.setNeedScroll(true)
                    }
                } else {
                    //还没到状态栏 不显示浮动的Tab
                    Act_Class_FixedTab.gone()
                    Act_Class_Nested.setNeedScroll(true)
                }
            }

        })

        Act_Class_Service.setOnDoubleClickListener {
            PhoneUtils.dial(mActivity, "4000000000")
        }
        Act_Class_Buy.setOnDoubleClickListener {
            mDialog.show(supportFragmentManager, "ClassToClassActivity")
        }
    }

    // Both indicators are bound to the same ViewPager, fragments and titles, so tapping either
    // switches the page and both follow it.
    private fun initTab() {
        initMagicIndicator(
            mActivity,
            Act_Class_Tab,
            mFragments,
            mTitles,
            Act_Class_Page,
            true
        )
        initMagicIndicator(
            mActivity,
            Act_Class_FixedTab,
            mFragments,
            mTitles,
            Act_Class_Page,
            true
        )
    }

    private fun initPage() {
        // Heights are read inside post because views report zero size before their first layout
        // pass.
        Activity_ClassView.post {
            Activity_ClassView.apply {
                playViewHeight = height
            }
            Act_Class_Page.apply {
                //ViewPager高度 = 滚动区域高度 - Tab高度 - Act_Class_View高度 + 1
                layoutParams = layoutParams.apply {
                    // Example: nested area 1800, tab 120 and Act_Class_View 600 give a page height
                    // of 1800 - 120 - 600 + 1 = 1081 px.
                    this.height =
                        Act_Class_Nested.height - Act_Class_Tab.height - Act_Class_View.height + 1
                }
            }
        }
        Act_Class_Page.adapter = TabViewPageAdapter(
            supportFragmentManager,
            mFragments,
            mTitles
        )
        // A limit of 4 exceeds the three pages, so no fragment is destroyed when switching tabs
        // and each keeps what it has loaded.
        Act_Class_Page.offscreenPageLimit = 4
    }

    private fun requestData() {
        // The project id comes from shared preferences; the md5 of the whole map is sent along
        // with it.
        val arrays = defaultHashMap()
        arrays["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        arrays["class_id"] = classID
        MyOkGoUtils.getInstance().postloadData(
            Urls.HOME_CLASS_TO_CLASS,
            arrays,
            Utils.md5(arrays),
            object : MyStringCallBack() {
                override fun success(result: String?) {
                    KLog.e("yxs", "请求的报班课数据：$result")
                    // Only code 100 is parsed and applied; any other code shows the server's
                    // message as an error toast.
                    when (YxsUtils.getCode(result)) {
                        100 -> {
                            val bean = YxsUtils.gsonUtils(result, ClassToClassBean::class.java) as ClassToClassBean
                            refreshData(bean)
                        }
                        else -> RxToast.error(YxsUtils.getMessage(result))
                    }
                }
            })
    }

    private fun refreshData(bean: ClassToClassBean) {
        //顶部图片
        GlideUtils.load(mActivity, bean.data.pic, R.mipmap.bg_default_course, Activity_ClassView)
        //购买栏-------------------------------------【Start】-------------------------------------
        //现价
        Act_Class_NowMoney.text = "￥" + bean.data.total_price
        Act_Class_BottomMoney.text = "￥" + bean.data.total_price
        //原价
        RxTextTool.getBuilder("￥" + bean.data.y_price).setStrikethrough().create().apply {
            Act_Class_OldMoney.text = this
        }
        //标题
        Act_Class_Title.text = bean.data.title
        //选项弹出框
        mDialog.apply {
            // Only mult_check equal to "1" selects multiple-choice mode; any other value,
            // including null, gives false.
            setType(bean.data.mult_check == "1")
            setData(bean.data)
            classID = this@ClassToClassActivity.classID
        }
        //购买栏-------------------------------------【End】-------------------------------------
        //Fragment --->数据处理

        //简介
        if (mFragments.isNotEmpty()) {
            (mFragments[0] as ClassIntroductionFragment).setText(
                bean.data.brief,
                bean.data.tc_brief
            )
            //课程
            (mFragments[1] as ClassDirectionFragment).setAdapter(bean.data)
            // The course fragment requests details only for the first major, and only when the
            // list is non-empty; the teacher list is always requested.
            if (bean.data.major_list.isNotEmpty())
                (mFragments[1] as ClassDirectionFragment).requestData(
                    classID,
                    bean.data.major_list[0].id
                )
            //名师
            (mFragments[2] as ClassFamousTeacherFragment).requestData(classID)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 9 with result 7 is taken as payment success by the dialog; every other result is
        // forwarded to the fragment on the current page.
        if (requestCode == 9 && resultCode == 7) {
            mDialog.paySuccess()
        } else if (mFragments.isNotEmpty()) {
            mFragments[Act_Class_Page.currentItem].onActivityResult(requestCode, resultCode, data)
        }
    }

}
