/*
 * Shows one paper as swipeable question pages, in either practice mode (loaded from
 * QUESTION_PRACTICE) or record review (loaded from QUESTION_LOOK_RECORD for a given xh). Either
 * reply fills mXuHaoList in single, multiple, then material order and builds one
 * QuestionStudyFragment per entry, so a pager index, a list index and a fragment always refer to
 * the same question. On each page change the activity fetches that question and the next one into
 * questionDataList, which the favourite button reads, and keeps the answer-card dialog and the
 * counter in step. EventBus messages and fragment callbacks move the pager or open the submit
 * prompt, which hands paper, series, question numbers and elapsed seconds to the score report.
 */
package com.dorvidex.xueyuan.ui.act.question

import android.app.AlertDialog
import android.os.Bundle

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
import com.dorvidex.xueyuan.Bean.QuestionAnswerBean
import com.dorvidex.xueyuan.Bean.QuestionSubBean
import com.dorvidex.xueyuan.Bean.QuestionXuHaoBean
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.callback.OnQuestionClickListener
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.question.QuestionStudyFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.QuestionDataUtils
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.QuestionStudyCardDialog

import kotlinx.android.synthetic.main.act_question_answer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ContentView(R.layout.act_question_answer)
class QuestionStudyActivity : BaseCoreActivity(), OnQuestionClickListener {

    /**
     * Pager pages, one per mXuHaoList entry and in the same order; nowPosition indexes both lists.
     */
    val mFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Total question count from the server, shown after the slash in the counter; it must be
     * assigned by a reply before any page change reads it.
     */
    lateinit var ztnum: String
    var sj_id: String = ""
    var xl_id: String = ""
    /**
     * Question numbers (xh) in page order; position i here is page i of the pager.
     */
    val mXuHaoList: MutableList<QuestionXuHaoBean> = mutableListOf()
    /**
     * Cache of per-question detail keyed by xh, filled by requestQuestionData only after a
     * successful reply; the favourite button depends on it.
     */
    val questionDataList: HashMap<String, QuestionSubBean> = hashMapOf()
    /**
     * Created on first use, so every call below goes to the same dialog instance.
     */
    val cardDialog by lazy {
        QuestionStudyCardDialog.getInstance()
    }
    var type: Boolean = false//是否是数据记录,true为是,false为不是
    /**
     * Captured when the activity object is created, so the reported time includes the loading
     * time.
     */
    val startTime = System.currentTimeMillis()
    /**
     * Comma-joined xh values of every page, e.g. "1,2,3,", with a trailing comma; only practice
     * mode fills it.
     */
    private var correctXh = StringBuilder()
    /**
     * Zero-based index of the selected page, updated in onPageSelected.
     */
    var nowPosition: Int = 0

    override fun initView(bundle: Bundle?) {
        Act_Question_Answer_Pager.setNoScroll(false)
    }

    /**
     * Registers for EventBus before any request so onMessageEvent can act once pages exist;
     * onDestroy unregisters.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        // Without the "bean_name" bundle nothing loads and the pager stays empty.
        if (intent.getBundleExtra("bean_name") != null) {
            if (intent.getBundleExtra("bean_name")!!.getString("type") != null) {
                if (intent.getBundleExtra("bean_name")!!.getString("type") == "record") {
                    // Record mode reads "sjID" while practice mode reads "shijuan_id"; a missing
                    // key becomes the text "null" through toString.
                    sj_id = intent.getBundleExtra("bean_name")!!.getString("sjID").toString()
                    xl_id = intent.getBundleExtra("bean_name")!!.getString("xl_id").toString()
                    val s: String = intent.getBundleExtra("bean_name")!!.getString("xh").toString()
                    FunctionUtils.setTitleAndFinish(mActivity, "查看试卷")
                    type = true
                    // Returns early so the practice branch below never runs for a record view.
                    recordData(s)
                    return
                }
            }
            type = false
            FunctionUtils.setTitleAndFinish(mActivity, "练习模式")
            sj_id = intent.getBundleExtra("bean_name")!!.getString("shijuan_id").toString()
            questData()
        }
    }

    /**
     * Uses a safe call, so it does nothing if the counter view is not available.
     */
    fun showBottomData(xh: String, ztnum: String?) {
        Act_Question_Answer_Sum?.text = "$xh/$ztnum"
    }

    override fun initListener() {
        // type is read here, so the submit button is hidden only if initData has already set it.
        if (type) {
            Act_Question_Answer_Submit.gone()
        }
        Act_Question_Answer_Submit.setOnDoubleClickListener {
            theirPapers()
        }
        Act_Question_Answer_Pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Runs for swipes and for programmatic currentItem changes alike.
            override fun onPageSelected(position: Int) {
                nowPosition = position
                // xl_id is empty until a question list reply arrives, so no detail is requested
                // before then.
                if (mXuHaoList.isNotEmpty() && sj_id.isNotEmpty() && xl_id.isNotEmpty()) {
                    if (position < mXuHaoList.size) {
                        val questionXuHaoBean = mXuHaoList[position]
                        // Fetches the shown question and prefetches the next one;
                        // requestQuestionData skips any xh already cached.
                        requestQuestionData(sj_id, xl_id, questionXuHaoBean.xh)
                        if (position + 1 < mXuHaoList.size) {
                            requestQuestionData(sj_id, xl_id, mXuHaoList[position+1].xh)
                        }
                    }
                }
                // The icon updates only if this question's detail is already cached; a fetch
                // started just above finishes later and does not refresh it here.
                if (questionDataList[mXuHaoList[position].xh] != null) {
                    val questionSubBean = questionDataList[mXuHaoList[position].xh]!!
                    QuestionDataUtils.setCollectImage(mActivity, questionSubBean.list.sczt)
                }
                cardDialog.useXHUpdateIndex(mXuHaoList[position].xh)
                // Counter is one-based, e.g. page index 4 shows "5/20" when ztnum is "20".
                Act_Question_Answer_Sum.text = "${position + 1}/$ztnum"
            }
        })
        // A double tap on the counter opens the answer card.
        Act_Question_Answer_Sum.setOnDoubleClickListener {
            cardDialog.show(supportFragmentManager, "QuestionAnswerCardDialog")
        }
        // Favourite button: it sends the current sczt to the server, then flips the cached value
        // and the icon in the callback.
        FunctionUtils.setRightImgListener(
                mActivity,
                0
        ) {
            // Looks up the detail of the current page; it is null until requestQuestionData has
            // cached it, which leads to the warning below.
            val bean = questionDataList[mXuHaoList[nowPosition].xh]
            if (bean != null) {
                QuestionDataUtils.collect(
                        sj_id,
                        bean.list.id,
                        bean.list.kmlb,
                        bean.list.tx,
                        bean.list.sczt.toString()
                ) {
                    // sczt 1 means favourited, so 1 becomes 0 and any other value becomes 1.
                    if (bean.list.sczt == 1) {//设置为未收藏
                        FunctionUtils.setRightImgListener(mActivity, R.mipmap.collection)
                        questionDataList[mXuHaoList[nowPosition].xh] =
                            questionDataList[mXuHaoList[nowPosition].xh].also { it?.list?.sczt = 0 }!!
                    } else {//设置为收藏
                        FunctionUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
                        questionDataList[mXuHaoList[nowPosition].xh] =
                            questionDataList[mXuHaoList[nowPosition].xh].also { it?.list?.sczt = 1 }!!
                    }
                }
            } else {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
            }
        }
    }

    /**
     * If pos is the one-based number of the current question, pos - 2 is the zero-based index of
     * the previous page, e.g. question 5 goes to index 3, which is question 4.
     */
    override fun onPageAt(pos: Int) {//上一题
        Act_Question_Answer_Pager.currentItem = pos - 2
    }

    /**
     * With the same one-based pos, pos itself is the index of the next page, e.g. question 5 goes
     * to index 5, which is question 6.
     */
    override fun onPageNext(pos: Int) {//下一题
        Act_Question_Answer_Pager.currentItem = pos
    }

    /**
     * Forwards an answer result for one question number to the answer card.
     */
    fun useXHUpdateData(xh: String, result: String) {
        cardDialog.useXHUpdateData(xh, result)
    }

    /**
     * The positive button carries the cancel label and just closes; the negative button carries
     * the OK label and submits.
     */
    private fun theirPapers() {
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(UIUtils.getString(R.string.Tips))
        builder.setMessage("是否确定交卷")
        builder.setPositiveButton(UIUtils.getString(R.string.cancel), null)
        builder.setNegativeButton(
                UIUtils.getString(R.string.OK)
        ) { dialog, under ->
            val mBundle = Bundle()
            mBundle.putString(
                    "shijuan_id",
                    sj_id
            )
            mBundle.putString(
                    "xl_id",
                    xl_id
            )
            mBundle.putString(
                    "correct_xh",
                    correctXh.toString()
            )
            // Takes xh from the fragment at the current page, so nowPosition must be inside
            // mFragments.
            mBundle.putString(
                    "xh",
                    (mFragments[nowPosition] as QuestionStudyFragment).xh
            )
            // Elapsed whole seconds, e.g. 125400 ms since startTime gives "125".
            mBundle.putString(
                    "ys",
                    ((System.currentTimeMillis() - startTime) / 1000).toString()
            )
            YxsDisplay.toScoreReport(mActivity, mBundle, true)
        }
        builder.create().show()
    }

    /**
     * posi is a one-based question number as a string, e.g. "3" maps to page 2; the icon changes
     * only if that page is showing.
     */
    fun onCollectStateChange(state: Int, posi: String) {
        val pos = posi.toInt() - 1
        if (pos == nowPosition) {
            if (state == 0) {//设置为未收藏
                FunctionUtils.setRightImgListener(mActivity, R.mipmap.collection)
            } else {//设置为收藏
                FunctionUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
            }
        }
    }

    /**
     * Loads the practice paper and builds all pages from one reply.
     */
    private fun questData() {
        val map: MutableMap<String, String> = defaultHashMap(this)
        map["shijuan_id"] = sj_id
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.QUESTION_PRACTICE, map,
            Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "请求的试题信息：$body")
                    // 100 is the success code; any other code shows the server message instead.
                    if (YxsUtils.getCode(body) == 100) {
                        val questionAnswerBean: QuestionAnswerBean =
                            YxsUtils.gsonUtils(body, QuestionAnswerBean::class.java) as QuestionAnswerBean
                        if (questionAnswerBean.list != null) {
                            val id = questionAnswerBean.list.id
                            val xh = questionAnswerBean.list.xh
                            val tx = questionAnswerBean.list.tx
                            // ztnum and xl_id come from this reply; onPageSelected needs both.
                            ztnum = questionAnswerBean.list.ztnum
                            xl_id = questionAnswerBean.list.xl_id
                            Act_Question_Answer_Bottom.visi()
                            Act_Question_Answer_Sum.text = "$xh/$ztnum"
                            // Order of the three loops sets the page order: single-choice, then
                            // multiple-choice, then material questions.
                            mXuHaoList.clear()
                            for (xhBean in questionAnswerBean.list.dtk.xuhao.danxuan) {
                                mXuHaoList.add(
                                    QuestionXuHaoBean(
                                        xhBean.id,
                                        xhBean.xh,
                                        xhBean.tx,
                                        xhBean.dct
                                    )
                                )
                            }
                            for (xhBean in questionAnswerBean.list.dtk.xuhao.duoxuan) {
                                mXuHaoList.add(
                                    QuestionXuHaoBean(
                                        xhBean.id,
                                        xhBean.xh,
                                        xhBean.tx,
                                        xhBean.dct
                                    )
                                )
                            }
                            for (xhBean in questionAnswerBean.list.dtk.xuhao.cailiao) {
                                mXuHaoList.add(
                                    QuestionXuHaoBean(
                                        xhBean.id,
                                        xhBean.xh,
                                        xhBean.tx,
                                        xhBean.dct
                                    )
                                )
                            }
                            // i walks xhlist in step with mXuHaoList, so xhlist needs at least as
                            // many entries as mXuHaoList or the index throws.
                            var i: Int = 0
                            for (xuhao in mXuHaoList) {
                                val fragment = QuestionStudyFragment.getInstance(
                                    sj_id,
                                    tx,
                                    xl_id,
                                    xuhao.xh,
                                    ztnum,
                                    questionAnswerBean.list.xhlist[i].toInt()
                                )

                                correctXh.append(xuhao.xh).append(",")
                                fragment.setClickListener(
                                    this@QuestionStudyActivity
                                )
                                mFragments.add(fragment)
                                i++
                            }
                            // The card gets the full list and starts highlighted on the first
                            // question.
                            cardDialog.setData(questionAnswerBean.list)
                            cardDialog.useXHUpdateIndex(mXuHaoList[0].xh)

                            Act_Question_Answer_Pager.adapter =
                                TabViewPageAdapter(supportFragmentManager, mFragments)
                            // Opens at the resume point, e.g. xh "7" selects page 6; page 0 is the
                            // pager default, so xh "1" needs no change.
                            if (xh.toInt() != 1) {
                                Act_Question_Answer_Pager.currentItem = xh.toInt() - 1
                            }
                        }
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    /**
     * Same page building as questData, but the request also sends xl_id and xh, and correctXh is
     * not filled.
     */
    private fun recordData(xh: String) {
        val map: MutableMap<String, String> = defaultHashMap(this)
        map["shijuan_id"] = sj_id
        map["xl_id"] = xl_id
        map["xh"] = xh
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.QUESTION_LOOK_RECORD, map,
            Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "请求的试题信息：$body")
                    // Unlike questData, a non-100 code shows nothing here.
                    if (YxsUtils.getCode(body) == 100) {
                        val questionAnswerBean: QuestionAnswerBean =
                            YxsUtils.gsonUtils(body, QuestionAnswerBean::class.java) as QuestionAnswerBean
                        if (questionAnswerBean.list != null) {
                            val id = questionAnswerBean.list.id
                            val xh = questionAnswerBean.list.xh
                            val tx = questionAnswerBean.list.tx
                            ztnum = questionAnswerBean.list.ztnum
                            xl_id = questionAnswerBean.list.xl_id
                            Act_Question_Answer_Bottom.visi()
                            Act_Question_Answer_Sum.text = "$xh/$ztnum"
                            mXuHaoList.clear()
                            for (xhBean in questionAnswerBean.list.dtk.xuhao.danxuan) {
                                mXuHaoList.add(
                                    QuestionXuHaoBean(
                                        xhBean.id,
                                        xhBean.xh,
                                        xhBean.tx,
                                        xhBean.dct
                                    )
                                )
                            }
                            for (xhBean in questionAnswerBean.list.dtk.xuhao.duoxuan) {
                                mXuHaoList.add(
                                    QuestionXuHaoBean(
                                        xhBean.id,
                                        xhBean.xh,
                                        xhBean.tx,
                                        xhBean.dct
                                    )
                                )
                            }
                            for (xhBean in questionAnswerBean.list.dtk.xuhao.cailiao) {
                                mXuHaoList.add(
                                    QuestionXuHaoBean(
                                        xhBean.id,
                                        xhBean.xh,
                                        xhBean.tx,
                                        xhBean.dct
                                    )
                                )
                            }
                            var i: Int = 0
                            for (xuhao in mXuHaoList) {
                                val fragment = QuestionStudyFragment.getInstance(
                                    sj_id,
                                    tx,
                                    xl_id,
                                    xuhao.xh,
                                    ztnum,
                                    questionAnswerBean.list.xhlist[i].toInt()
                                )
                                fragment.setClickListener(
                                    this@QuestionStudyActivity
                                )
                                mFragments.add(fragment)
                                i++
                            }
                            cardDialog.setData(questionAnswerBean.list)
                            cardDialog.useXHUpdateIndex(mXuHaoList[0].xh)
                            Act_Question_Answer_Pager.adapter =
                                TabViewPageAdapter(supportFragmentManager, mFragments)
                            if (xh.toInt() != 1) {
                                Act_Question_Answer_Pager.currentItem = xh.toInt() - 1
                            }
                        }
                    }
                }
            })
    }

    /**
     * Delivered on the main thread, so it can move the pager directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        when (message.tag) {
            // Tag 2 carries a one-based question number in obj, e.g. 4 selects page 3.
            2 -> {
                KLog.e("yxs", "StudyActivity接收到的序号：${message.obj}")
                Act_Question_Answer_Pager.currentItem = message.obj.toString().toInt() - 1
            }

            // Tag 3 opens the same submit prompt as the submit button.
            3 -> {
                theirPapers()
            }
        }
    }

    /**
     * Fetches one question's detail unless its xh is already cached; a failed request stores
     * nothing, so the next page selection tries again.
     */
    private fun requestQuestionData(s: String, xl_id: String, xh: String) {
        if (questionDataList.keys.contains(xh)) {
            return
        }
        val map: MutableMap<String, String> = defaultHashMap(this)
        map["shijuan_id"] = s
        map["xl_id"] = xl_id
        map["xh"] = xh
        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.QUESTION_CXXT,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    if (YxsUtils.getCode(body) == 100) {
                        val questionSubBean: QuestionSubBean =
                            YxsUtils.gsonUtils(body, QuestionSubBean::class.java) as QuestionSubBean
                        // Cached under the xh that was requested, not a value read from the reply.
                        questionDataList[xh] = questionSubBean
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this)
    }

}
