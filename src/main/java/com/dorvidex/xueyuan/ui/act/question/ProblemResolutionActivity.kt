/*
 * Shows question explanations in a swipeable pager in one of three modes chosen by the "type"
 * extra: a single collected question, a single wrong question, or every question of a scored
 * paper. In score mode, setData builds an ordered list of question numbers and one fragment per
 * entry, and question details are fetched by POST and cached by number as pages are selected. The
 * toolbar's right icon toggles the current question's collected state, reading that cache. The
 * activity registers with EventBus in initData and unregisters in onDestroy.
 */
package com.dorvidex.xueyuan.ui.act.question

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionSubBean
import com.dorvidex.xueyuan.Bean.QuestionXuHaoBean
import com.dorvidex.xueyuan.Bean.ScoreReportBean
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.callback.OnQuestionClickListener
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.question.CollectResolutionFragment
import com.dorvidex.xueyuan.ui.frag.question.ErrorResolutionFragment
import com.dorvidex.xueyuan.ui.frag.question.ProblemResolutionFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.data.QuestionDataUtils
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.ProblemResolutionDialog
import com.dorvidex.xueyuan.view.SwitchSlideViewPager
import kotlinx.android.synthetic.main.act_question_study.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout is bound through the ContentView annotation; the pager, counters and bottom bar used
 * below come from that layout's synthetic view references.
 */
@ContentView(R.layout.act_question_study)
class ProblemResolutionActivity : BaseCoreActivity(), OnQuestionClickListener {
    /**
     * Total question count as text, used in the "current/total" label; it is assigned only in
     * setData.
     */
    lateinit var ztnum: String

    /**
     * Paper id, assigned only in score mode; it is sent with every question-detail request.
     */
    lateinit var sj_id: String
    var xl_id: String = ""

    /**
     * Zero-based index of the page currently shown, kept in step with the pager by onPageSelected
     * and by setData.
     */
    var nowPosition = 0
    lateinit var xh: String
    val mFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Question entries in page order, so index i describes page i.
     */
    val mXuHaoList: MutableList<QuestionXuHaoBean> = mutableListOf()
    /**
     * Cache of fetched question details keyed by question number; requestQuestionData skips any
     * number already present here.
     */
    val questionDataList: HashMap<String, QuestionSubBean> = HashMap()
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    var type: String = ""

    var stID: String = ""

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        Act_Question_Study_Submit.gone()
        Act_Question_Study_Pager.setNoScroll(false)
        // The "bean_name" bundle is required; the !! throws if the activity was started without
        // it.
        val bundleExtra = intent.getBundleExtra("bean_name")!!
        // A missing "type" becomes the text "null" through Kotlin's nullable toString, so none of
        // the branches below match and no page is added.
        type = bundleExtra.getString("type").toString()

        when (bundleExtra.getString("type")) {
            "collect" -> {
                FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Collect))
                stID = bundleExtra.getString("stID").toString()
                collectRequest(stID)
            }
            "error" -> {
                FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Wrong))
                stID = bundleExtra.getString("stID").toString()
                errorRequest(stID)
            }
            "score" -> {
                FunctionUtils.setTitleAndFinish(mActivity, "习题解析")
                xh = bundleExtra.getString("xh").toString()
                sj_id = bundleExtra.getString("sjID").toString()
                xl_id = bundleExtra.getString("xl_id").toString()
                val bundleExtra1 = intent.getBundleExtra("bean_name")!!
                val serializable = bundleExtra1.getSerializable("bean")
                // If the "bean" entry is absent or has another type, only an error toast is shown
                // and the pager stays empty.
                if (serializable != null && serializable is ScoreReportBean) {
                    val bean = serializable.list
                    setData(bean)
                } else {
                    RxToast.error(UIUtils.getString(R.string.UnKnown_error))
                }
            }
        }
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        // When a page is selected, its details and the next page's details are fetched, and the
        // label and answer-card dialog are updated.
        Act_Question_Study_Pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                nowPosition = position//记录当前位置
                // Fetching needs the paper and series ids, which are set only in score mode;
                // position must also be inside mXuHaoList.
                if (mXuHaoList.isNotEmpty() && sj_id.isNotEmpty() && xl_id.isNotEmpty() && position < mXuHaoList.size) {
                    requestQuestionData(sj_id, xl_id, mXuHaoList[position].xh)
                    //预先获取下一题数据
                    if (position + 1 < mXuHaoList.size) {
                        requestQuestionData(
                            sj_id,
                            xl_id,
                            mXuHaoList[position + 1].xh
                        )
                    }
                }
                // The collect icon can only be refreshed if this page's details are already
                // cached; otherwise it keeps its previous state until the response arrives.
                if (questionDataList[mXuHaoList[position].xh] != null) {
                    val bean = questionDataList[mXuHaoList[position].xh]!!
                    QuestionDataUtils.setCollectImage(mActivity, bean.list.sczt)
                }
                Act_Question_Study_Sum.text = "${position + 1}/${ztnum}"
                cardDialog.setXH(mXuHaoList[position].xh)
            }
        })
        // Double-tapping the counter opens the answer card in the error and score modes.
        Act_Question_Study_Sum.setOnDoubleClickListener {
            if (type != "collect") {
                cardDialog.show(supportFragmentManager, "QuestionStudyCardDialog")
            }

        }
        FunctionUtils.setRightImgListener(mActivity, 0) {
            when (type) {
                "collect" -> {
                    // In collect and error mode the pager holds a single fragment, so toggling is
                    // delegated to mFragments[0].
                    if (mFragments.isNotEmpty()) {
                        (mFragments[0] as CollectResolutionFragment).collect()
                    }
                }
                "error" -> {
                    if (mFragments.isNotEmpty()) {
                        (mFragments[0] as ErrorResolutionFragment).collect()
                    }
                }
                "score" -> {
                    errorResolutionCollect()
                }
            }
        }
    }

    /**
     * Toggles the collected state of the question on page nowPosition using its cached details,
     * then updates both the toolbar icon and the cached sczt flag. The result text "取消收藏" is
     * treated as now uncollected (sczt 0) and any other result as collected (sczt 1). When the
     * details are not cached yet, it only logs and shows a warning.
     */
    private fun errorResolutionCollect() {
        //获取当前在第几道题
        val z = nowPosition
        val id: String
        val bean: QuestionSubBean.ListBean
        if (questionDataList[mXuHaoList[z].xh] != null) {
            val questionSubBean = questionDataList[mXuHaoList[z].xh]!!
            //收藏与取消收藏发送请求参数
            id = questionSubBean.list.id
            //当前题目收藏状态
            bean = questionSubBean.list
            //进行收藏请求
            QuestionDataUtils.collect(sj_id, id, bean.kmlb, bean.tx, bean.sczt.toString()) { it ->
                if (it == "取消收藏") {
                    //设置toolbar的收藏图标
                    FunctionUtils.setRightImgListener(mActivity, R.mipmap.collection)
                    //当前题目收藏状态变为未收藏
                    if (questionDataList.isNotEmpty()) {
                        val bean_K = mXuHaoList[z].xh
                        val questionSubBean_V = questionDataList[mXuHaoList[z].xh]
                        questionSubBean_V?.list?.sczt = 0
                        questionDataList[bean_K] = questionSubBean_V!!
                    }
                } else {
                    //设置toolbar的收藏图标
                    FunctionUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
                    //当前题目收藏状态变为已收藏
                    if (questionDataList.isNotEmpty()) {
                        val bean_K = mXuHaoList[z].xh
                        val questionSubBean_V = questionDataList[mXuHaoList[z].xh]
                        questionSubBean_V?.list?.sczt = 1
                        questionDataList[bean_K] = questionSubBean_V!!
                    }
                }
            }
        } else {
            KLog.e("yxs", "数据为空吗？" + z)
            RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
        }
    }


    /**
     * Moves the pager to pos minus 2, for example pos 5 opens page index 3.
     */
    override fun onPageAt(pos: Int) {
        Act_Question_Study_Pager.setCurrentItem(pos - 2)
    }

    /**
     * Here pos is used directly as the page index.
     */
    override fun onPageNext(pos: Int) {
        Act_Question_Study_Pager.setCurrentItem(pos)
    }

    /**
     * Created on first use; the same dialog is reused for every show and setXH call.
     */
    val cardDialog: ProblemResolutionDialog by lazy { ProblemResolutionDialog.getInstance() }

    /**
     * 当收藏状态变化的时候
     */
    @SuppressLint("SetTextI18n")
    fun onCollectStateChange(state: Int, posi: String) {
        // In collect and error modes posi is compared with the single question's id; otherwise it
        // is read as a 1-based question number, so "4" matches nowPosition 3. A non-numeric posi
        // that differs from stID makes toInt throw NumberFormatException.
        if (posi == stID) {
            //设置toolbar的收藏图标
            if (state == 0) {
                FunctionUtils.setRightImgListener(mActivity, R.mipmap.collection)
            } else {
                FunctionUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
            }
        } else if ((posi.toInt() - 1) == nowPosition) {
            //设置toolbar的收藏图标
            if (state == 0) {
                FunctionUtils.setRightImgListener(mActivity, R.mipmap.collection)
            } else {
                FunctionUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(bean: ScoreReportBean.ListBean) {
        Act_Question_Study_Bottom.visi()
        // Counts answer-card entries marked "对" and "错" for the two result counters.
        Act_Question_Study_Success.text = bean.datika.filter {
            it.dct == "对"
        }.size.toString()
        Act_Question_Study_Error.text = bean.datika.filter {
            it.dct == "错"
        }.size.toString()
        // Pages are ordered by question type: all tx "1" entries, then "2", then "3"; entries with
        // any other tx get no page.
        mXuHaoList.clear()

        for (bean1 in bean.datika.filter {
            it.tx == "1"
        }) {
            mXuHaoList.add(QuestionXuHaoBean(bean1.id, bean1.xh, bean1.tx, bean1.dct.toString(), bean1.sj_id))
        }
        for (bean1 in bean.datika.filter {
            it.tx == "2"
        }) {
            mXuHaoList.add(QuestionXuHaoBean(bean1.id, bean1.xh, bean1.tx, bean1.dct.toString(), bean1.sj_id))
        }
        for (bean1 in bean.datika.filter {
            it.tx == "3"
        }) {
            mXuHaoList.add(QuestionXuHaoBean(bean1.id, bean1.xh, bean1.tx, bean1.dct.toString(), bean1.sj_id))
        }
        // The total counts only the entries that received a page.
        ztnum = mXuHaoList.size.toString()
        Act_Question_Study_Sum.text = "1/$ztnum"
        // One fragment per entry, in the same order as mXuHaoList, so page index and list index
        // line up.
        for (bean1 in mXuHaoList) {
            val fragmentMy: ProblemResolutionFragment = ProblemResolutionFragment.getInstance(
                bean1.sjID,
                bean1.tx,
                xl_id,
                bean1.xh,
                mXuHaoList.size.toString(),
                bean1.xh.toInt()
            )
            fragmentMy.setClickListener(this)
            mFragments.add(fragmentMy)
        }
        cardDialog.setData(bean)
        Act_Question_Study_Pager.setAdapter(TabViewPageAdapter(supportFragmentManager, mFragments))//刷新页面
        //如果xh不是1，则跳转到当前题目
        if (xh.toInt() != 1) {
            Act_Question_Study_Pager.setCurrentItem(xh.toInt() - 1)
            Act_Question_Study_Sum.text = "$xh/${ztnum}"
            if (xh.toInt() != 0) {
                nowPosition = xh.toInt() - 1
            }
            cardDialog.setXH(xh)
        }
        // The first page never fires onPageSelected, so its details are requested here; for a jump
        // the request is simply skipped if onPageSelected already cached it.
        if (mXuHaoList.isNotEmpty() && xl_id.isNotEmpty() && nowPosition < mXuHaoList.size) {
            requestQuestionData(sj_id, xl_id, mXuHaoList[nowPosition].xh)
        }
    }

    private fun collectRequest(st: String) {
        // Collect mode shows only this one fragment for the given question id.
        val fragmentCollect: CollectResolutionFragment = CollectResolutionFragment.getInstance(st)
        mFragments.add(fragmentCollect)
        Act_Question_Study_Pager.setAdapter(TabViewPageAdapter(supportFragmentManager, mFragments))
    }

    private fun errorRequest(st: String) {
        val fragmentError: ErrorResolutionFragment = ErrorResolutionFragment.getInstance(st)
        mFragments.add(fragmentError)
        Act_Question_Study_Pager.setAdapter(TabViewPageAdapter(supportFragmentManager, mFragments))
    }

    @SuppressLint("SetTextI18n")
    fun showBottomData(xh: String) {
        // The label is looked up by id and is left unchanged if no such view exists.
        findViewById<TextView>(R.id.Act_Question_Answer_Sum)?.text = "$xh/$ztnum"
    }

    /**
     * 请求试题数据
     */
    private fun requestQuestionData(sjId: String, xlId: String, xh: String) {
        //已获取到当前数据直接退出
        if (questionDataList.keys.contains(xh)) {
            return
        }
        // The request map starts from the shared default parameters and adds the paper, series and
        // question number; Utils.md5 of the same map is passed alongside it.
        val defaultHashMap = defaultHashMap(this)
        defaultHashMap["shijuan_id"] = sjId
        defaultHashMap["xl_id"] = xlId
        defaultHashMap["xh"] = xh
        KLog.e("yxs", "请求试题使用信息：" + defaultHashMap.toString())
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.QUESTION_CXXT,
            defaultHashMap,
            Utils.md5(defaultHashMap),
            object :
                MyStringCallBack() {
                @SuppressLint("SwitchIntDef")
                override fun success(body: String) {
                    // Only response code 100 stores the parsed details; any other code shows the
                    // server's message and leaves the cache unchanged, so a later page selection
                    // requests that question again.
                    when (YxsUtils.getCode(body)) {
                        100 -> {
                            val bean = YxsUtils.gsonUtils(body, QuestionSubBean::class.java)
                            //缓存试题数据
                            questionDataList[xh] = bean as QuestionSubBean
                        }
                        else -> {
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        when (message.tag) {
            // Event tag 1 carries a 1-based question number, so "7" selects page index 6; all
            // other tags are ignored.
            1 -> Act_Question_Study_Pager.setCurrentItem(message.obj.toString().toInt() - 1)
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters what initData registered so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
