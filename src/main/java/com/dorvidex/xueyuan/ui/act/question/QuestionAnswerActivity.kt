/*
 * Runs a timed exam session: it loads the paper summary from the server, builds one
 * QuestionAnswerFragment per question in a ViewPager and drives a per-second countdown in the
 * title. Page order comes from mXuHaoList, and each page change prefetches the current and next
 * question into questionDataList, which the collect button and icon logic then read. The answer
 * card dialog, EventBus messages and fragment callbacks move the pager or start submission.
 * initData must run questData before any paging, since ztnum, xl_id and mXuHaoList are only filled
 * by its response.
 */
package com.dorvidex.xueyuan.ui.act.question

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.vondear.rxtools.view.dialog.RxDialogSure
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionAnswerBean
import com.dorvidex.xueyuan.Bean.QuestionSubBean
import com.dorvidex.xueyuan.Bean.QuestionXuHaoBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.callback.OnQuestionClickListener
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.question.QuestionAnswerFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.XYUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.QuestionDataUtils
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.QuestionAnswerCardDialog

import kotlinx.android.synthetic.main.act_question_answer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ContentView(R.layout.act_question_answer)
class QuestionAnswerActivity : BaseCoreActivity(), OnQuestionClickListener {
    /**
     * Set only by the questData response; reading it earlier throws.
     */
    lateinit var ztnum: String//总题数
    var xh: String = ""//序号
    /**
     * Question numbers in page order, single-choice then multiple-choice then material questions;
     * page index i shows mXuHaoList[i].
     */
    val mXuHaoList = mutableListOf<QuestionXuHaoBean>()
    var sj_id: String = ""//试卷id
    var xl_id: String = ""//序列id
    val mFragments = mutableListOf<Fragment>()
    var nowPosition = 0
    /**
     * Created on first use, so the same instance receives setData, index updates and answer
     * results.
     */
    val cardDialog by lazy { QuestionAnswerCardDialog.getInstance() }
    /**
     * Per-question detail keyed by question number xh; an entry is added only after a successful
     * fetch, and an xh already present is not requested again.
     */
    val questionDataList = hashMapOf<String, QuestionSubBean>()
    /**
     * Holds every question number followed by a comma, e.g. "1,2,3,", and is passed to the score
     * report.
     */
    val correctXh = StringBuilder()
    /**
     * Total allowed time in ms; it stays -1 until questData succeeds, and updateTitleTime does
     * nothing while it is 0 or below.
     */
    var allTime: Long = -1L
    /**
     * Remaining time in ms, lowered by 1000 on each tick.
     */
    var nowTime: Long = -1L
    lateinit var timeDialog:RxDialogSure
    /**
     * Taken when the activity object is built, so the ys sent on submission counts seconds spent
     * in this screen only.
     */
    val startTime = System.currentTimeMillis()
    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        // The intent must carry the bean_name bundle, or the !! throws; both branches set the same
        // title.
        intent.getBundleExtra("bean_name")!!.apply {
            if (getString("name")?.isNotEmpty() == true) {
                FunctionUtils.setTitleAndFinish(mActivity,"测试模式")
            } else {
                FunctionUtils.setTitleAndFinish(mActivity,"测试模式")
            }
        }
        Act_Question_Answer_Pager.setNoScroll(false)
    }

    override fun initData() {
        // Registered here and unregistered in onDestroy, so onMessageEvent only runs while the
        // activity exists.
        EventBus.getDefault().register(this)
        intent.getBundleExtra("bean_name")!!.apply {
            sj_id = getString("shijuan_id").toString()
        }
        questData()
    }

    @SuppressLint("SetTextI18n")
    fun showBottomData(xh: String, ztnum: String?) {
        Act_Question_Answer_Sum?.text = "$xh/$ztnum"
    }

    override fun initListener() {
        Act_Question_Answer_Submit.setOnDoubleClickListener {
            theirPapersDialog()
        }
        Act_Question_Answer_Pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs on each page change, including those from setCurrentItem in questData,
            // onPageAt, onPageNext and EventBus tag 1.
            override fun onPageSelected(position: Int) {
                nowPosition = position
                // Fetches the shown question and the next one, so the next question's detail can
                // already be cached when it is opened.
                if (mXuHaoList.isNotEmpty()){
                    if (sj_id.isNotEmpty()&&xl_id.isNotEmpty()){
                        if (position<mXuHaoList.size){
                            requestQuestionData(sj_id,xl_id,mXuHaoList[position].xh)
                            if ((position+1)<mXuHaoList.size){
                                requestQuestionData(sj_id,xl_id,mXuHaoList[position+1].xh)
                            }
                        }
                    }
                }
                // The collect icon is refreshed only when this question's detail has already
                // arrived; a fetch started just above has not finished at this point.
                if (questionDataList[mXuHaoList[position].xh] != null) {
                    QuestionDataUtils.setCollectImage(mActivity, questionDataList[mXuHaoList[position].xh]!!.list.sczt)
                }
                xh = mXuHaoList[position].xh
                cardDialog.useXHUpdateIndex(xh)
                // position is 0-based, so page 0 reads "1/ztnum".
                Act_Question_Answer_Sum.text = "${position + 1}/$ztnum"
            }
        })
        // Tapping the counter opens the answer card, which can jump to a question through EventBus
        // tag 1.
        Act_Question_Answer_Sum.setOnDoubleClickListener {
            cardDialog.show(supportFragmentManager, "QuestionAnswerCardDialog")
        }
        FunctionUtils.setRightImgListener(mActivity, 0) {
            // The key is captured before the request so the response toggles the bean that was
            // tapped, even if the user has paged on.
            val key = mXuHaoList[nowPosition].xh
            val bean = questionDataList[key]
            if (bean != null) {
                // The current sczt is sent; on success the flag flips 1 to 0 or 0 to 1, and the
                // icon changes only if the same question is still on screen.
                QuestionDataUtils.collect(sj_id, bean.list.id, bean.list.kmlb, bean.list.tx, bean.list.sczt.toString()) {
                    if (bean.list.sczt == 1) {
                        if (mXuHaoList[nowPosition].xh == key) FunctionUtils.setRightImgListener(mActivity, R.mipmap.collection)
                        bean.list.sczt = 0
                    } else {
                        if (mXuHaoList[nowPosition].xh == key) FunctionUtils.setRightImgListener(mActivity, R.mipmap.on_collection)
                        bean.list.sczt = 1
                    }
                }
            }else{
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
            }
        }
    }

    /**
     * With pos as the 1-based number of the calling question, e.g. 5, pos-2 is page index 3, the
     * question before it.
     */
    override fun onPageAt(pos: Int) {
        Act_Question_Answer_Pager.setCurrentItem(pos-2)
    }

    /**
     * With the same 1-based pos, e.g. 5, page index 5 is question 6, the one after it.
     */
    override fun onPageNext(pos: Int) {
        Act_Question_Answer_Pager.setCurrentItem(pos)
    }

    /**
     * Passes a question's answer result on to the answer card.
     */
    fun useXHUpdateData(xh: String, result: String) {
        cardDialog.useXHUpdateData(xh,result)
    }

    private fun theirPapersDialog(){
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(UIUtils.getString(R.string.Tips))
        builder.setMessage("是否确定交卷")//提示框内容
        // The button labelled cancel only closes the dialog; the one labelled OK, set as the
        // negative button, is the one that submits.
        builder.setPositiveButton(UIUtils.getString(R.string.cancel), null)

        builder.setNegativeButton(UIUtils.getString(R.string.OK), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                theirPapers()
            }
        })
        builder.create().show()
    }

    /**
     * posi is a 1-based question number, so question 3 matches nowPosition 2; the icon is left
     * alone for questions not on screen.
     */
    fun onCollectStateChange(state: Int, posi: String) {
        if (posi.toInt()-1 == nowPosition){
            if (state==0){
                FunctionUtils.setRightImgListener(mActivity,R.mipmap.collection)
            }else{
                FunctionUtils.setRightImgListener(mActivity,R.mipmap.on_collection)
            }
        }
    }

    /**
     * On code 100 with a non-null list it fills the session fields, builds the pages and starts
     * the countdown; any other code only shows the server message.
     */
    private fun questData() {
        var map = defaultHashMap()
        map["shijuan_id"] = sj_id
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_ANSWER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "请求的试题信息：" + body)
                when (YxsUtils.getCode(body)) {
                    100 -> {
                        var data = YxsUtils.gsonUtils(body, QuestionAnswerBean::class.java) as QuestionAnswerBean
                        with(data) {
                            if (list != null) {
                                with(data.list) {
                                    val mId = id
                                    this@QuestionAnswerActivity.xh = this.xh
                                    val mTx = tx
                                    this@QuestionAnswerActivity.ztnum = this.ztnum
                                    this@QuestionAnswerActivity.xl_id = this.xl_id
                                    // sj_sc is in minutes and dtyysj in seconds: for 90 and 600,
                                    // allTime is 5,400,000 ms and nowTime 4,800,000 ms, leaving 80
                                    // minutes.
                                    allTime = sj_sc.toLong() * 60 * 1000L
                                    nowTime = allTime - (dtyysj.toLong()*1000L).toLong()
                                    Act_Question_Answer_Bottom.visi()
                                    Act_Question_Answer_Sum.text = "${this@QuestionAnswerActivity.xh}/${this@QuestionAnswerActivity.ztnum}"
                                    mXuHaoList.clear()
                                    for (datum in dtk.xuhao.danxuan) {
                                        mXuHaoList.add(QuestionXuHaoBean(datum.id, datum.xh, datum.tx,datum.dct))
                                    }
                                    for (datum in dtk.xuhao.duoxuan) {
                                        mXuHaoList.add(QuestionXuHaoBean(datum.id, datum.xh, datum.tx,datum.dct))
                                    }
                                    for (datum in dtk.xuhao.cailiao) {
                                        mXuHaoList.add(QuestionXuHaoBean(datum.id, datum.xh, datum.tx,datum.dct))
                                    }
                                    var index = 0
                                    for (datum in mXuHaoList) {
                                        correctXh.append(datum.xh).append(",")
                                        // index walks mXuHaoList and data.list.xhlist in step, so
                                        // xhlist needs an entry for every question.
                                        val instance = QuestionAnswerFragment.getInstance(this@QuestionAnswerActivity.sj_id, mTx, this@QuestionAnswerActivity.xl_id, datum.xh, this@QuestionAnswerActivity.ztnum,data.list.xhlist[index].toInt())
                                        instance.setClickListener(this@QuestionAnswerActivity)
                                        mFragments.add(instance)
                                        index++
                                    }
                                    cardDialog.setData(data.list)
                                    // The card starts at the first question; when resuming,
                                    // setCurrentItem below moves it on through onPageSelected.
                                    cardDialog.useXHUpdateIndex(mXuHaoList[0].xh)
                                    Act_Question_Answer_Pager.adapter = TabViewPageAdapter(supportFragmentManager, mFragments)
                                    // The server's xh is 1-based, so it is converted to a 0-based
                                    // page index; resuming at question 3 opens page index
                                    // 2.
                                    if (this@QuestionAnswerActivity.xh.toInt() != 1) {
                                        Act_Question_Answer_Pager.setCurrentItem(this@QuestionAnswerActivity.xh.toInt() - 1)
                                    } else {
                                        // Page 0 is shown without any onPageSelected call, so the
                                        // first two questions are fetched directly here.
                                        requestQuestionData(this@QuestionAnswerActivity.sj_id, this@QuestionAnswerActivity.xl_id, mXuHaoList[0].xh)
                                        if (mXuHaoList.size > 1) requestQuestionData(this@QuestionAnswerActivity.sj_id, this@QuestionAnswerActivity.xl_id, mXuHaoList[1].xh)
                                    }
                                    // Starts the countdown only after the pages exist; the first
                                    // tick runs at once.
                                    BaseUtils.getHandler().post(runn)
                                }

                            }
                        }
                    }
                    else -> {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            }
        })
    }

    /**
     * Kept as one instance so onDestroy can remove the pending tick with removeCallbacks.
     */
    private val runn = Runnable { updateTitleTime() }

    private fun updateTitleTime(){//更新时间
        if (allTime<=0L){
            return
        }
        // At zero the title shows the final time and the forced-submit dialog opens; no further
        // tick is posted.
        if (nowTime <= 0L){
            FunctionUtils.setTitle(mActivity,"倒计时 ${XYUtils.FormatTime(nowTime)}")
            showTimeTheirPapersDialog()
            return
        }
        FunctionUtils.setTitle(mActivity,"倒计时 ${XYUtils.FormatTime(nowTime)}")
        // With 4,800,000 ms left the title shows that value, then 4,799,000 one second later.
        nowTime -= 1000L
        BaseUtils.getHandler().postDelayed(runn,1000L)
    }

    private fun showTimeTheirPapersDialog(){
        timeDialog = RxDialogSure(mActivity)
        with(timeDialog){
            // Back and outside touches cannot close it, so the submit button is the only way out.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle("温馨提示")
            setContent("答题时间已到，请交卷！")
            setSure("交卷")
            setSureListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    theirPapers()
                    timeDialog.dismiss()
                }
            })
            show()
        }
    }

    private fun theirPapers(){
        YxsDisplay.toScoreReport(mActivity, Bundle().apply {
            putString("shijuan_id", sj_id)
            putString("xl_id", xl_id)
            putString("correct_xh", correctXh.toString())
            // Read from the current fragment; nowPosition indexes mFragments the same way as
            // mXuHaoList.
            putString("xh", (mFragments[nowPosition] as QuestionAnswerFragment).xh)
            // Submitting 125,400 ms after startTime sends "125".
            putString("ys", ((System.currentTimeMillis() - startTime) / 1000).toString())
        },true)
    }

    /**
     * Delivered on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        when (message.tag) {
            1 -> {
                // obj holds a 1-based question number, e.g. "4" opens page index 3.
                val parseInt = message.obj.toString().toInt()
                Act_Question_Answer_Pager.setCurrentItem(parseInt - 1)
            }
            // Asks for the same confirmation as the submit button; other tags are ignored.
            3->{
                theirPapersDialog()
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. On a non-100 code the server message is
     * shown and nothing is cached, so the next page change requests it again.
     */
    private fun requestQuestionData(sj_id: String, xl_id: String, xh: String) {
        if ((!questionDataList.keys.contains(xh))){
            var map = defaultHashMap()
            map["shijuan_id"] = sj_id
            map["xl_id"] = xl_id
            map["xh"] = xh
            MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String?) {
                    when (YxsUtils.getCode(body)) {
                        100 -> {
                            KLog.e("yxs", "请求的试题信息：" + body)
                            var one = YxsUtils.gsonUtils(body,QuestionSubBean::class.java) as QuestionSubBean
                                questionDataList[xh] = one
                        }
                        else -> {
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }

                }
            })
        }else {KLog.e("yxs", "每次切换请求数据：" + questionDataList[xh]?.list?.sczt!!)}

    }

    /**
     * super.onBackPressed runs first, then the used time is reported if a countdown is still
     * running; the upload does not hold up closing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (nowTime>0L&&allTime>0L){
            saveTime()
        }
    }
    private fun saveTime(){
        var map = defaultHashMap()
        map["xl_id"] = xl_id
        map["xh"] = xh
        // allTime 5,400,000 and nowTime 4,770,000 give "630", which includes the dtyysj time used
        // before this session.
        map["ys"] = ((allTime-nowTime)/1000).toString()
        KLog.e("yxs","上传已用时间参数 ："+map.toString())
        // The reply is only logged; the result does not change the screen.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_SAVE_TIME, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "上传已用时间 ：" +body)
            }
        })
    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Removing the tick stops the countdown from running after the activity is gone.
        BaseUtils.getHandler().removeCallbacks(runn)
        // timeDialog is lateinit and created only when time runs out, so it is checked before use;
        // a showing dialog is dismissed before the window goes away.
        if (::timeDialog.isInitialized){
            if (timeDialog.isShowing){
                timeDialog.dismiss()
            }
        }
        super.onDestroy()
    }

}
