/*
 * Runs a timed quiz of single-choice questions, one pager page per question. Loading the paper
 * builds one fragment per question number. Each question's detail is prefetched for the current
 * and next page into questionDataList, keyed by question number. A 31-second countdown, driven by
 * a handler runnable, restarts on every page change using the time saved for that question. An
 * answer arriving over the event bus (tag 5) or a timeout each count as one completion, and once
 * completions reach the question count, Act_Video_Over is shown and back is no longer blocked.
 */
package com.dorvidex.xueyuan.ui.module.videoquestion

import android.os.Bundle
import android.view.KeyEvent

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
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionAnswerBean
import com.dorvidex.xueyuan.Bean.QuestionSubBean
import com.dorvidex.xueyuan.Bean.QuestionXuHaoBean
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_video_question.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.circlenavigator.ScaleCircleNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ContentView(R.layout.act_video_question)
class VideoQuestionActivity : BaseCoreActivity() {
    /**
     * Question detail per question number, filled by requestQuestionData; a present key stops that
     * number from being requested again, and its uda is overwritten when an answer event arrives.
     */
    val questionDataList: HashMap<String, QuestionSubBean> = HashMap()
    private val mFragments: MutableList<Fragment> = ArrayList()
    private var sj_id: String = ""
    private var xh: String = ""
    /**
     * Starts at 0, so the first page change saves the running time under the first question's
     * number.
     */
    private var lastPosition: Int = 0
    private var nowPosition: Int = 0
    private var xl_id: String = ""
    private val mXuHaoList: MutableList<QuestionXuHaoBean> = ArrayList()
    private val correctXh = StringBuilder()
    /**
     * Seconds left on the current question; it starts at 31 because the first tick runs at once
     * and decrements, so 30 is the first value shown.
     */
    private var time = 31
    /**
     * Remaining seconds saved per question number, so revisiting a question resumes its count; 0
     * marks a question that timed out.
     */
    val timeMap = HashMap<String, Int>()
    /**
     * True once a question is answered; updateTime stops ticking for such a question.
     */
    val questionMap = HashMap<String, Boolean>()
    /**
     * Completions so far (answers plus timeouts), compared against the number of questions.
     */
    private var index = 0

    override fun FirstLoad(savedInstanceState: Bundle?) {
        setStateBarTextColor(false)
    }

    override fun initView(bundle: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        val bundleExtra = intent.getBundleExtra("bean_name")
        // Throws if the bundle or the paper id is missing.
        sj_id = bundleExtra!!.getString("shijuan_id")!!
        requestData()
    }

    override fun initListener() {
        Act_Video_ViewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                nowPosition = position
                Act_Video_QuestionNumber.text = "${position + 1}"
                // Prefetches the selected and the next question; numbers already cached are
                // skipped inside requestQuestionData.
                if (mXuHaoList.isNotEmpty() && sj_id.isNotEmpty() && xl_id.isNotEmpty() && position < mXuHaoList.size) {
                    requestQuestionData(sj_id, xl_id, mXuHaoList[position].xh)
                    if (position + 1 < mXuHaoList.size) {
                        requestQuestionData(sj_id, xl_id, mXuHaoList[position + 1].xh)
                    }
                }
                xh = mXuHaoList[position].xh
                // Saves the leaving page's remaining time unless it was answered, since an
                // answered question already had its time stored in onMessageEvent. For example,
                // leaving question "3" unanswered at 12 seconds stores timeMap["3"] = 12, and
                // returning resumes from 12.
                if (lastPosition != -1) {
                    val value1 = mXuHaoList[lastPosition].xh
                    if (questionMap[value1] != null) {
                        if (questionMap[value1] == false) {
                            timeMap[value1] = time
                        }
                    } else {
                        timeMap[value1] = time
                    }
                }
                lastPosition = nowPosition
                // A question not visited yet starts from 31.
                time = timeMap[xh] ?: 31
                updateTeacherFace()
                // Posts immediately; startLooper first removes any pending tick, so the old
                // question's countdown does not keep running.
                startLooper()
            }

        })
        // Ending the quiz takes a double click on Act_Video_Over, which only becomes visible in
        // complete().
        setOnDoubleClickListener(Act_Video_Over) {
            YxsDisplay.finish(mActivity)
        }
    }

    //初始化导航条点
    private fun initMagicIndicator(tabCount: Int) {
        // One dot per question; clicking a dot moves the pager to that page.
        val commonNavigator = ScaleCircleNavigator(this)
        commonNavigator.circleCount = tabCount
        commonNavigator.normalCircleColor = UIUtils.getColor(R.color.black_c4c4c4)
        commonNavigator.selectedCircleColor = UIUtils.getColor(R.color.blue_2361e7)
        commonNavigator.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
            override fun onClick(index: Int) {
                Act_Video_ViewPage.currentItem = index
            }

        })
        Act_Video_Point.navigator = commonNavigator
        // Keeps the selected dot in step with the pager's current page.
        ViewPagerHelper.bind(Act_Video_Point, Act_Video_ViewPage)
    }


    private val timeRunnable: Runnable = Runnable { updateTime() }
    /**
     * One tick: while time is above 0 and the question is unanswered, it decrements, shows two
     * digits (9 becomes "09") and schedules the next tick a second later.
     */
    private fun updateTime() {
        if (time > 0 && questionMap[xh] != true) {
            time--
            val secondsText = "$time"
            Act_Video_Second.text = if (secondsText.length == 1) {
                "0$secondsText"
            } else {
                secondsText
            }
            // Any nonzero argument makes startLooper post with a one-second delay.
            startLooper(1000)
        } else {
            val secondsText = "$time"
            Act_Video_Second.text = if (secondsText.length == 1) {
                "0$secondsText"
            } else {
                secondsText
            }
            // Only a real timeout counts as completion here; an answered question also stops the
            // ticking, but complete() was already called from onMessageEvent. A question that is
            // done keeps 0 in timeMap, so coming back to it does not count it again.
            if (time <= 0 && timeMap[xh] != 0) {
                complete()
                // Only a timeout posts tag 6; answers do not.
                EventBus.getDefault().post(MessageEvent(6))
                timeMap[xh] = time
            }
        }
    }

    //更新教师头像
    fun updateTeacherFace() {
        // Picks the face by comparing the given answer uda with da: equal shows the smiling image,
        // different the sad one, empty uda the ill one. Nothing changes while the current
        // question's detail is not loaded.
        if (questionDataList.isNotEmpty()) {
            if (questionDataList[xh] != null) {
                if (questionDataList[xh]?.list?.uda?.isNotEmpty()!!) {
                    if (questionDataList[xh]?.list?.uda.equals(questionDataList[xh]?.list?.da)) {
                        Act_Video_Teacher.setImageResource(R.mipmap.smilinggirl)
                    } else {
                        Act_Video_Teacher.setImageResource(R.mipmap.sadgirl)
                    }
                } else {
                    Act_Video_Teacher.setImageResource(R.mipmap.girl_ill)
                }
            }
        }
    }

    private fun startLooper(time: Int = 0) {
        // Removing the pending tick first keeps a single tick chain; otherwise each page change
        // would add another chain and the count would drop faster.
        BaseUtils.getHandler().removeCallbacks(timeRunnable)
        if (time == 0) {
            BaseUtils.getHandler().post(timeRunnable)
        } else {
            BaseUtils.getHandler().postDelayed(timeRunnable, 1000)
        }
    }

    private fun requestData() {
        val map = defaultHashMap(this)
        map["shijuan_id"] = sj_id
        // The request parameters go out together with their md5 from Utils.md5.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_ANSWER, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "请求的试题信息：$body")
                if (YxsUtils.getCode(body) == 100) {
                    val questionAnswerBean = YxsUtils.gsonUtils(body, QuestionAnswerBean::class.java) as QuestionAnswerBean
                    if (questionAnswerBean.list != null) {
                        //当前默认试题序号
                        xh = questionAnswerBean.list.xh
                        xl_id = questionAnswerBean.list.xl_id
                        mXuHaoList.clear()
                        //获取单选题的所有题号
                        val dDtkBean = questionAnswerBean.list.dtk.xuhao.danxuan
                        // Walks xhlist in step with mXuHaoList, so each fragment gets the xhlist
                        // entry at its own position, parsed as an Int.
                        var index = 0
                        for (item in dDtkBean) {
                            mXuHaoList.add(QuestionXuHaoBean(item.id, item.xh, item.tx, item.dct))
                        }
                        //添加Fragment
                        for (item in mXuHaoList) {
                            correctXh.append("${item.xh},")
                            mFragments.add(VideoQuestionFragment.getInstance(sj_id, questionAnswerBean.list.tx, xl_id, item.xh, questionAnswerBean.list.ztnum, questionAnswerBean.list.xhlist[index++].toInt()))
                        }
                        // The adapter is set only after every fragment has been added.
                        Act_Video_ViewPage.adapter = TabViewPageAdapter(supportFragmentManager, mFragments)
                        if (mXuHaoList.isNotEmpty()) {
                            // Preloads the first two questions, since onPageSelected does not fire
                            // for the initial page.
                            requestQuestionData(sj_id, xl_id, mXuHaoList[0].xh)
                            if (mXuHaoList.size > 1) {
                                requestQuestionData(sj_id, xl_id, mXuHaoList[1].xh)
                            }
                        }
                        Act_Video_ViewPage.pageMargin = 80
                        Act_Video_QuestionNumber.text = "1"
                        Act_Video_QuestionAllNumber.text = "/${mXuHaoList.size}"
                        initMagicIndicator(mXuHaoList.size)
                        // Starts the countdown for xh, which is the server's default question
                        // number.
                        startLooper()
                    }
                }
            }
        })
    }

    private fun requestQuestionData(sjId: String, xl_id: String, xh: String) {
        // The key is added only when a request succeeds, so a request that failed or is still in
        // flight can be sent again for the same number.
        if (questionDataList.keys.contains(xh)) {
            return
        }
        val map = defaultHashMap(this)
        map["shijuan_id"] = sjId
        map["xl_id"] = xl_id
        map["xh"] = xh
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                if (YxsUtils.getCode(body) == 100) {
                    KLog.e("yxs", "请求的试题信息：$body")
                    val questionSubBean = YxsUtils.gsonUtils(body, QuestionSubBean::class.java) as QuestionSubBean//json转成类
                    questionDataList[xh] = questionSubBean
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    private fun complete() {
        // Called once per answer and once per first timeout. When the count reaches the question
        // count, the end button is shown and the dots are hidden.
        index++
        if (index >= mXuHaoList.size) {
            visi(Act_Video_Over)
            gone(Act_Video_Point)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        // Tag 5 carries the chosen answer in obj. The event is ignored if the current question's
        // detail has not loaded yet.
        if (message.tag == 5 && questionDataList.containsKey(xh) && questionDataList[xh] != null) {
            questionDataList[xh]?.list?.uda = message.obj.toString()
            updateTeacherFace()
            // Stores the remaining time and marks the question answered, so returning to it shows
            // a stopped countdown.
            timeMap[xh] = time
            questionMap[xh] = true
            BaseUtils.getHandler().removeCallbacks(timeRunnable)
            complete()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops the pending tick so the runnable does not update views after the activity is
        // destroyed.
        BaseUtils.getHandler().removeCallbacks(timeRunnable)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is swallowed with a toast until every question has been answered or has timed out.
        if (keyCode == KeyEvent.KEYCODE_BACK && index < mXuHaoList.size) {
            RxToast.info("完成测验才能继续看课哦～")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
