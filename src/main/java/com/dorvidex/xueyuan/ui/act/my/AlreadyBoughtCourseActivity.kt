/*
 * Shows the user's purchased courses in three sections, one for each value "1", "2" and "3" of
 * vod_lx. Each section has its own RecyclerView inside one JudgeNestedScrollView, and a TabLayout
 * both follows and drives the scroll position. requestData posts an lb_id to the purchased-course
 * endpoint. On success it fills the category popup once, rebuilds the tabs, shows or hides each
 * section, and then records each section's top offset after layout. Picking a category in the
 * popup changes the title and requests again. mPlayer is bound in initView and is handed activity
 * results and destruction.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.JudgeNestedScrollView
import com.google.android.material.tabs.TabLayout
import com.socks.library.KLog
import com.zhy.autolayout.AutoRelativeLayout
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.AlreadyBoughtCourseBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TextPopupAdapter
import com.dorvidex.xueyuan.adapter.my.AlreadyBoughtCourseAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils
import com.dorvidex.xueyuan.view.RecyclerPopupWindow

@ContentView(R.layout.act_already_bought_course)
class AlreadyBoughtCourseActivity : BaseCoreActivity() {
    /**
     * Records whether the category popup was last opened from the title-bar icon. Each icon tap
     * flips it, and the popup's dismiss listener sets it back to false.
     */
    var isOpenChoose = false
    /**
     * Category title shown in the title bar, first read from the stored "lb_text". It is replaced
     * when a different popup item is picked and is sent as "lb" to the details screen.
     */
    var  lb_title = YxsSpUtils.getString("lb_text")
    /**
     * lb_id of the latest request. It stays "-1" only until initData runs requestData.
     */
    var lastChooseSubject="-1"

    /**
     * Top offsets in pixels of the three section layouts, read after layout. They stay 0 until
     * then, so tapping a tab before that scrolls to the top.
     */
    var hdTop=0
    var liveTop=0
    var faceTop=0

//    课程录播
    val hDAdapter by lazy {
        // All three lists share the same adapter type, and each is given only its own vod_lx
        // subset.
        AlreadyBoughtCourseAdapter(mActivity,ArrayList())
    }
//    直播回放
    val liveRecordAdapter by lazy {
        AlreadyBoughtCourseAdapter(mActivity,ArrayList())
    }
//    面授录播
    val faceRecordAdapter by lazy {
        AlreadyBoughtCourseAdapter(mActivity,ArrayList())
    }

    /**
     * Anchored to the title bar. Lazy creation makes sure findViewById runs after the content view
     * is set.
     */
    val mChoosePopup by lazy {
        RecyclerPopupWindow(mActivity,
            findViewById<AutoRelativeLayout>(R.id.yxstitle_Gen)
        )
    }
    val popupAdapter by lazy {
        TextPopupAdapter(mActivity,ArrayList())
    }

    private val mPlayer by lazy { BGPlayServiceUtils() }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity,3,R.color.white);
    }

    override fun initView(savedInstanceState: Bundle?) {
        mPlayer.bind(this);
        FunctionUtils.setTitleAndFinish(mActivity, lb_title);
        // The new icon depends on the state before the flag flips: closed shows course_back, open
        // shows course_down. show() is called in both cases.
        FunctionUtils.setRightImgListener(mActivity,R.mipmap.course_down,{
            if (isOpenChoose){
                it?.setImageResource(R.mipmap.course_down)
            }
            else it?.setImageResource(R.mipmap.course_back)
            mChoosePopup.show()
            isOpenChoose = !isOpenChoose
        })
        findViewById<RecyclerView>(R.id.Act_PlayRecord_HD).verticalManager()
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Record).verticalManager()
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Face).verticalManager()
        // Nested scrolling is turned off so the outer scroll view moves the lists and its listener
        // receives every scroll.
        findViewById<RecyclerView>(R.id.Act_PlayRecord_HD).isNestedScrollingEnabled=false
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Record).isNestedScrollingEnabled=false
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Face).isNestedScrollingEnabled=false
        findViewById<RecyclerView>(R.id.Act_PlayRecord_HD).adapter=hDAdapter
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Record).adapter=liveRecordAdapter
        findViewById<RecyclerView>(R.id.Act_PlayRecord_Face).adapter=faceRecordAdapter

        mChoosePopup.getRecyclerView().verticalManager()
        mChoosePopup.getRecyclerView().adapter=popupAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        // Resets the flag and the icon so the next tap starts from the closed state.
        mChoosePopup.setOnDismissListener {
            isOpenChoose=false
            findViewById<ImageView>(R.id.yxstitle_TvRight_img).setImageResource(R.mipmap.course_down)
        }
//        scollview滑动监听
        findViewById<JudgeNestedScrollView>(R.id.Act_MyCourse_Scroll).setScrollViewListener(
                object : JudgeNestedScrollView.ScrollViewListener{
                    override fun onScrollChanged(
                        scrollView: JudgeNestedScrollView?,
                        x: Int,
                        y: Int,
                        oldx: Int,
                        oldy: Int
                    ) {
                        // Marks this tab selection as scroll-driven so onTabSelected does not
                        // scroll the view back.
                        isOnTouch=true
                        // Sections are checked in HD, live, face order. getGlobalVisibleRect is
                        // true when any part of a view is on screen, so if two sections show, the
                        // earlier one wins. Gone sections report false.
                        if (findViewById<RelativeLayout>(R.id.Act_MyCourse_RelHD).getGlobalVisibleRect(Rect())){
                            selectTabByText(UIUtils.getString(R.string.HD_Course))
                        }
                        else if (findViewById<RelativeLayout>(R.id.Act_MyCourse_RelRecord).getGlobalVisibleRect(Rect())){
                            selectTabByText(UIUtils.getString(R.string.Live_Record))
                        }
                        else if (findViewById<RelativeLayout>(R.id.Act_MyCourse_RelFace).getGlobalVisibleRect(Rect())){
                            selectTabByText(UIUtils.getString(R.string.Face_Record))
                        }
                        // Debounce: each scroll event pushes the reset back, so isOnTouch returns
                        // to false 100 ms after the last event.
                        BaseUtils.getHandler().removeCallbacks(runn)
                        BaseUtils.getHandler().postDelayed(runn,100)
                    }
                })
        findViewById<TabLayout>(R.id.Act_MyCourse_Tab).addOnTabSelectedListener(object :TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>{
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
            override fun onTabSelected(p0: TabLayout.Tab?) {
                // A selection made by selectTabByText during scrolling must not trigger a
                // programmatic scroll.
                if (isOnTouch) return
                // Maps the tab text to its stored top. For example, tapping the live tab with
                // liveTop = 800 scrolls to y = 800. Unknown text gives 0.
                val lastY:Int =when(p0?.text){
                    UIUtils.getString(R.string.HD_Course)->hdTop
                    UIUtils.getString(R.string.Live_Record)->liveTop
                    UIUtils.getString(R.string.Face_Record)->faceTop
                    else -> 0
                }
                with(findViewById<JudgeNestedScrollView>(R.id.Act_MyCourse_Scroll)){
                    // When the view moves, scrollBy runs the scroll listener, which sets isOnTouch
                    // for the next 100 ms. That keeps the tab changes made during this scroll from
                    // starting new scrolls.
                    scrollBy(0,1)
                    fling(lastY)
                    smoothScrollTo(0, lastY)
                }
            }
        })
        // Each section sends a type matching its vod_lx filter ("1", "2", "3"), plus the current
        // title and lastChooseSubject.
        findViewById<RelativeLayout>(R.id.Act_MyCourse_RelHD).setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("type","1")
            bundle.putString("lb",lb_title)
            bundle.putString("lb_id",lastChooseSubject)
            YxsDisplay.toAlreadyBoughtCourseDetails(mActivity,bundle)
        }
        findViewById<RelativeLayout>(R.id.Act_MyCourse_RelRecord).setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("type","2")
            bundle.putString("lb",lb_title)
            bundle.putString("lb_id",lastChooseSubject)
            YxsDisplay.toAlreadyBoughtCourseDetails(mActivity,bundle)
        }
        findViewById<RelativeLayout>(R.id.Act_MyCourse_RelFace).setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("type","3")
            bundle.putString("lb",lb_title)
            bundle.putString("lb_id",lastChooseSubject)
            YxsDisplay.toAlreadyBoughtCourseDetails(mActivity,bundle)
        }
        popupAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<IntStringBean>{
            override fun click(bean: IntStringBean, position: Int) {
                // Picking the category already shown only calls show() again and sends no request.
                if (lb_title==bean.string){
                    mChoosePopup.show()
                    return
                }
                lb_title=bean.string
                FunctionUtils.setTitle(mActivity,lb_title);
                // The item's integer becomes the new lb_id for the request.
                requestData(bean.integer.toString())
                mChoosePopup.show()
            }
        })
//        播放
        hDAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<AlreadyBoughtCourseBean.VodsBean>{
            override fun click(bean: AlreadyBoughtCourseBean.VodsBean, position: Int) {
                // The HD and live lists reuse the face list's listener, so all three open the
                // player the same way. This relies on faceRecordAdapter's listener, which is set
                // further down in this same method.
                faceRecordAdapter.onItemClick?.click(bean,position)
            }
        })
        liveRecordAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<AlreadyBoughtCourseBean.VodsBean>{
            override fun click(bean: AlreadyBoughtCourseBean.VodsBean, position: Int) {
                faceRecordAdapter.onItemClick?.click(bean,position)
            }
        })
        faceRecordAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<AlreadyBoughtCourseBean.VodsBean>{
            override fun click(bean: AlreadyBoughtCourseBean.VodsBean, position: Int) {
                val bundle =Bundle().apply {
                    // The play screen gets the course id as "classID", with mode 9.
                    putString("classID",bean.id)
                    putString("name","data")
                }
                YxsDisplay.toPlayActivity(mActivity,null,9,bundle, false)
            }
        })
    }
    /**
     * With no argument, the stored "lb_id" is used, as on the first load from initData.
     */
    private fun requestData(lb:String=YxsSpUtils.getString("lb_id")){
        val map = defaultHashMap().apply {
            put("lb_id",lb)
        }
        // Set before the response arrives, so the details screens get the new id even if the
        // request fails.
        lastChooseSubject=lb
        KLog.e("yxs","请求我的课程返回参数："+map.toString())
        // The MD5 of the parameter map goes along with the map itself.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_ALREADY_BOUGHT_COURSE, map,Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs","我的课程返回："+body.toString())
                    val bean =(YxsUtils.gsonUtils(body, AlreadyBoughtCourseBean::class.java) as AlreadyBoughtCourseBean)
                    // The popup list is filled only from the first response with a non-empty
                    // lb_arr. Later responses leave it as is. The initial highlight comes from the
                    // stored "lb_text" only when no position is set yet.
                    if (popupAdapter.l.isEmpty() && !bean.lb_arr.isNullOrEmpty()){
                        popupAdapter.apply {
                            alreadyBoughtCourse(bean.lb_arr)
                            if (lastChoosePosition==-1 && choosePosition ==-1) setChoosePosition(YxsSpUtils.getString("lb_text"))
                        }
                    }
                    // Code 100 fills the sections. Any other code hides the scroll view and tabs
                    // and shows the NoClass placeholder.
                    if (YxsUtils.getCode(body)==100){
                        // Tabs are rebuilt from scratch on each response. Only the HD tab is
                        // selected as it is created.
                        findViewById<TabLayout>(R.id.Act_MyCourse_Tab).removeAllTabs()
                        Utils.visibleLayout(mActivity,intArrayOf(R.id.Act_MyCourse_Scroll,R.id.Act_MyCourse_Tab))
                        // filter always returns a list, never null, so isNullOrEmpty here only
                        // tests for emptiness.
                        val hdArray=bean.vods.filter {
                            it.vod_lx=="1"
                        }
                        if (hdArray.isNullOrEmpty()) {
                            findViewById<RelativeLayout>(R.id.Act_MyCourse_RelHD).gone()
                            hDAdapter.removeAll()
                        }
                        else {
                            findViewById<RelativeLayout>(R.id.Act_MyCourse_RelHD).visi()
                            findViewById<TabLayout>(R.id.Act_MyCourse_Tab).addTab(
                                findViewById<TabLayout>(R.id.Act_MyCourse_Tab).newTab().apply {
                                    text=UIUtils.getString(R.string.HD_Course)
                                    select()
                                }
                            )
                            // filter builds an ArrayList, so this cast to MutableList succeeds.
                            hDAdapter.updateList(hdArray as MutableList<AlreadyBoughtCourseBean.VodsBean>)
                        }
                        val liveArray = bean.vods.filter { it.vod_lx=="2" }
                        if (liveArray.isNullOrEmpty()){
                            findViewById<RelativeLayout>(R.id.Act_MyCourse_RelRecord).gone()
                            liveRecordAdapter.removeAll()
                        }
                        else {
                            findViewById<RelativeLayout>(R.id.Act_MyCourse_RelRecord).visi()
                            findViewById<TabLayout>(R.id.Act_MyCourse_Tab).addTab(
                                findViewById<TabLayout>(R.id.Act_MyCourse_Tab).newTab().apply {
                                    text=UIUtils.getString(R.string.Live_Record)
                                }
                            )
                            liveRecordAdapter.updateList(liveArray as MutableList<AlreadyBoughtCourseBean.VodsBean>)
                        }
                        val faceArray = bean.vods.filter { it.vod_lx=="3" }
                        if (faceArray.isNullOrEmpty()) {
                            findViewById<RelativeLayout>(R.id.Act_MyCourse_RelFace).gone()
                            faceRecordAdapter.removeAll()
                        }
                        else {
                            findViewById<RelativeLayout>(R.id.Act_MyCourse_RelFace).visi()
                            findViewById<TabLayout>(R.id.Act_MyCourse_Tab).addTab(
                                findViewById<TabLayout>(R.id.Act_MyCourse_Tab).newTab().apply {
                                    text=UIUtils.getString(R.string.Face_Record)
                                }
                            )
                            faceRecordAdapter.updateList(faceArray as MutableList<AlreadyBoughtCourseBean.VodsBean>)
                        }
                        // With fewer than two sections, navigation is pointless, so the tabs are
                        // removed and the bar hidden. For example, if only face records exist, the
                        // one tab is removed and the TabLayout is gone.
                        if (findViewById<TabLayout>(R.id.Act_MyCourse_Tab).tabCount<2 )findViewById<TabLayout>(R.id.Act_MyCourse_Tab).removeAllTabs().apply {
                            findViewById<TabLayout>(R.id.Act_MyCourse_Tab).gone()
                        }else findViewById<TabLayout>(R.id.Act_MyCourse_Tab).visi()
                        // Posted so the tops are read after the layout pass that follows the
                        // visibility changes above.
                        findViewById<RelativeLayout>(R.id.Act_MyCourse_RelFace).post {
                            hdTop=findViewById<RelativeLayout>(R.id.Act_MyCourse_RelHD).top
                            liveTop=findViewById<RelativeLayout>(R.id.Act_MyCourse_RelRecord).top
                            faceTop=findViewById<RelativeLayout>(R.id.Act_MyCourse_RelFace).top
                        }
                    }
                    else {
                        Utils.goneLayout(mActivity,
                            intArrayOf(R.id.Act_MyCourse_Scroll,R.id.Act_MyCourse_Tab),
                            UIUtils.getString(R.string.NoClass),
                            R.mipmap.no_class
                        )
                    }
                }
            })
    }

    /**
     * True while scroll events keep arriving, and for 100 ms after the last one.
     */
    var isOnTouch=false
    private val runn = Runnable {
        isOnTouch=false
    }

    /**
     * Linear search by tab text. If no tab matches, for example when the tab bar was removed,
     * nothing happens. A tab that is already selected is left alone.
     */
    private fun selectTabByText(text: String) {
        val tabLayout = findViewById<TabLayout>(R.id.Act_MyCourse_Tab)
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            if (tab.text?.toString() == text) {
                if (!tab.isSelected) tab.select()
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The player helper gets every activity result after the base class handles it.
        mPlayer.onActivityResult(requestCode, resultCode, data);
    }

    override fun onDestroy() {
        // Releases the player before the activity's own teardown.
        mPlayer.onDestroy()
        super.onDestroy()
    }
}
