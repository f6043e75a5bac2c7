/*
 * Runs a search screen scoped to one category key taken from the launching intent. It shows that
 * key's saved search history and a row of tabbed recommendation pages fetched from the server.
 * initView must run first: it reads the key and hint, then binds the history list. initData loads
 * the history and starts the network request, and setTab builds the tabs when the reply arrives.
 * Submitting a query or tapping a history item saves or reuses a record, then opens the result
 * screen with the key and the query text.
 */
package com.dorvidex.xueyuan.ui.act.search

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.SearchRecordBean
import com.dorvidex.xueyuan.Bean.SubjectSearchHotBean
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.adapter.search.HistoryAdapter
import com.dorvidex.xueyuan.sql.SearchRecordUtils
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.search.SearchTabRecommendFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.flexBoxLayoutManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_tab_recommend_search.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorFlipPagerTitleView
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

@ContentView(R.layout.act_tab_recommend_search)
class SubjectSearchActivity : BaseCoreActivity() {

    /**
     * Category key from the intent; it scopes every history query, insert and delete, and is sent
     * as lb_id in the request.
     */
    var TAG = ""

    /**
     * Search term passed in; it is only used as the field's hint, which becomes the query when the
     * user submits an empty field.
     */
    var text = ""

    val mRecordAdapter by lazy { HistoryAdapter(mActivity, mutableListOf()) }

    /**
     * One page per item of the server's datas list, in the same order, so tab index i matches
     * bean.datas[i].
     */
    val mFragments: MutableList<Fragment> = mutableListOf()

    override fun initView(bundle: Bundle?) {
        // The intent must carry a bundle under bean_name holding both strings; otherwise the !!
        // here throws when the screen is created.
        TAG = intent.getBundleExtra("bean_name")!!.getString("lb")!!
        text = intent.getBundleExtra("bean_name")!!.getString("text")!!//接收到的检索记录以及传递的检索词
        Act_Search.setHint(text)
        Act_Search_History.flexBoxLayoutManager()//转流式布局
        Act_Search_History.adapter = mRecordAdapter
    }

    override fun initData() {
        val list = SearchRecordUtils.getInstance(mActivity).queryRecord(TAG)
        // A null or empty history hides both the label row and the list, so no empty header is
        // shown.
        if (list == null || list.isEmpty()) {
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
        } else {
            mRecordAdapter.updateList(list)
        }
        // The recommendations are requested whether or not any history exists.
        requestData()
    }

    override fun initListener() {
        Act_Search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (Act_Search.stringText().isEmpty()) {
                        addRecord(Act_Search.hint.toString())
                    } else {
                        addRecord(Act_Search.stringText())
                    }
                }
            }
            // Returning true consumes every editor action, not only search, so the keyboard's
            // default handling never runs.
            true
        }
        //双击清空所有历史记录
        Act_Search_DeleteRecord.setOnDoubleClickListener {
            // Clears only this key's records in the database, then empties the adapter to match.
            SearchRecordUtils.getInstance(mActivity).deleteRecord(TAG)
            mRecordAdapter.removeAll()
            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
        }

        mRecordAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<SearchRecordBean> {
            override fun click(bean: SearchRecordBean, position: Int) {
                //获取到的bean便是删除的bean的id
                mRecordAdapter.remove(position) {
                    if (it.isEmpty()) {
                        Utils.goneLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History), "", 0)
                    }
                }
                // The database row is removed by its id after the list item is gone, so both
                // stores stay in step.
                SearchRecordUtils.getInstance(mActivity).deleteRecord(bean.id, TAG)
            }

            override fun other(bean: SearchRecordBean, position: Int) {
                //点击检索记录的item进行跳转
                toResultActivity(bean.record)
            }

        })

        Act_Search_Cancel.setOnDoubleClickListener {
            YxsDisplay.finish(mActivity)
        }
    }

    //跳转到结果页面
    fun toResultActivity(str: String) {
        val bundle = Bundle()
        bundle.putString("lb", TAG)
        bundle.putString("text", str)
        // The search field is passed along with the bundle; its text is set only after the
        // navigation call.
        YxsDisplay.toSubjectSearchResult(mActivity, Act_Search, bundle)
        Act_Search.setText(str)
    }

    /**
     * Blank input is ignored. isFrag prefixes the current tab's title unless that tab carries the
     * literal title checked below; for example tab "X" plus "abc" gives "Xabc".
     */
    fun addRecord(test: String, isFrag: Boolean = false) {
        var text = test
        if (text.length > 0) {
            //可见
            Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_Search_LinRecord, R.id.Act_Search_History))
            //添加到数据库
            var id = SearchRecordUtils.getInstance(mActivity).addRecord(TAG, text)
            //判断长度是否达到8条，如果真达到了就删除数据库最后一条

            if (mRecordAdapter.l.size >= 8) {
                //如果大于了八条：先删除recyclerView的最后一条，再删除数据库的最后一条
                val lastId = mRecordAdapter.l[mRecordAdapter.l.size - 1].id
                mRecordAdapter.remove(mRecordAdapter.itemCount - 1) { }
                //删除数据库的
                SearchRecordUtils.getInstance(mActivity).deleteRecord(lastId, TAG)
            }
            if (isFrag) {
                if (((Act_Search_Tab.navigator as CommonNavigator).getPagerTitleView(Act_Search_Page.currentItem) as TextView)
                        .text.toString() != "推荐") {
                    text = ((Act_Search_Tab.navigator as CommonNavigator)
                            .getPagerTitleView(Act_Search_Page.currentItem) as TextView).text.toString() + text
                }
            }
            // The new record goes to the top and uses the id returned by the insert.
            mRecordAdapter.add(SearchRecordBean(id, TAG, text), 0)
            toResultActivity(text)
        }
    }

    fun requestData() {
        val map = defaultHashMap()
        map["lb_id"] = TAG
        // The request is signed with an md5 of the parameter map, so any parameter added must be
        // in map before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SEARCH_SUBJECT_HOT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "获取的项目页推荐数据：" + body)
                // Only code 100 builds the tabs; any other code shows the server's message and
                // leaves the pager empty.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, SubjectSearchHotBean::class.java) as SubjectSearchHotBean
                    setTab(bean)
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    fun setTab(bean: SubjectSearchHotBean) {

        bean.datas.let {
            // Each data item becomes its own fragment holding that item, and it is appended to
            // mFragments.
            it.forEach { item ->
                val fragment = SearchTabRecommendFragment()
                fragment.subjectBean = item
                mFragments.add(fragment)
            }
        }
        initMagicIndicator(Act_Search_Tab, bean)
    }

    private fun initMagicIndicator(magicIndicator: MagicIndicator, bean: SubjectSearchHotBean) {

        val commonNavigator = CommonNavigator(mActivity)
        Act_Search_Page.adapter = TabViewPageAdapter(supportFragmentManager, mFragments)
        // Setting the limit to the page count keeps every recommendation page alive while swiping,
        // at the cost of creating them all up front.
        Act_Search_Page.offscreenPageLimit = mFragments.size
        commonNavigator.isAdjustMode = false  //自动适应模式
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                // Titles read bean.datas by index, which relies on mFragments being built from the
                // same list in the same order.
                simplePagerTitleView.text = bean.datas[index].lb
                simplePagerTitleView.normalColor = UIUtils.getColor(R.color.gray_666666)
                simplePagerTitleView.selectedColor = UIUtils.getColor(R.color.blue_2595e4)
                simplePagerTitleView.textSize = 14f
                // Tapping a title switches the page; the binding below moves the indicator to
                // follow the pager.
                simplePagerTitleView.setOnClickListener { Act_Search_Page.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a fixed 20dp by 2dp line with 3dp rounded ends, whatever the
                // title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(UIUtils.getColor(R.color.blue_2595e4))
                return linePagerIndicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Links pager scroll and selection events to the indicator, so it animates as pages
        // change.
        ViewPagerHelper.bind(magicIndicator, Act_Search_Page)
    }
}
