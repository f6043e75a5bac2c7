/*
 * Shows one exam paper's summary screen. It reads the paper id from the launching intent, posts it
 * to the server, and fills the header views from the parsed reply, or shows an empty state and the
 * server message if the reply fails. The reply's num and sczt are kept in fields: the study button
 * passes num on, and the title-bar collect icon uses sczt. Pressing that icon sends the opposite
 * state, and the local state flips and the icon redraws only after the server reports success.
 */
package com.dorvidex.xueyuan.ui.act.question

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.QuestionPageBean
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

import kotlinx.android.synthetic.main.act_question_start.*

@ContentView(R.layout.act_question_start)
class QuestionStartActivity : BaseCoreActivity() {
    // Set from the reply's num, which is also shown as the total score, and passed to the study
    // screen as shijuan_size; it stays 0 until the request succeeds.
    var num = 0
    // -1 means not loaded yet; only 1 counts as collected when the icon is drawn.
    var collectState = -1//收藏状态
    lateinit var id: String//试卷id

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, "", true)
        // The icon starts as not collected until the reply's sczt is applied through
        // updateCollectState.
        FunctionUtils.setRightImgListener(mActivity, R.mipmap.collection) { collect() }//收藏
    }

    override fun initData() {
        // The !! throws if the intent carries no "bean_name" bundle; a missing paper id becomes an
        // empty string, so id is set whenever this line returns.
        val bundle = intent.getBundleExtra("bean_name")!!
        id = bundle.getString("shijuan_id") ?: ""
        // Runs after id is assigned, because requestData bails out with an error toast while id is
        // uninitialized.
        requestData()
    }

    override fun initListener() {
        Act_Question_Start_Test.setOnDoubleClickListener {//考试
            YxsDisplay.toQuestionAnswer(mActivity, Bundle().apply {
                putString("shijuan_id", id)
                putString("name", Act_Question_Start_Page_Name.text.toString())
            }, true)
        }
        // If the detail request has not finished, num is still 0 here.
        Act_Question_Start_Study.setOnDoubleClickListener {//学习
            YxsDisplay.toQuestionStudy(mActivity, Bundle().apply {
                putString("shijuan_id", id)
                putInt("shijuan_size", num)
            }, true)
        }
    }

    //获取详情信息
    private fun requestData() {
        // Only true if this runs before initData assigns id.
        if (!::id.isInitialized) {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            return
        }
        val hashMap = defaultHashMap()
        hashMap["shijuan_id"] = id
        // The last argument is an md5 of the same map, so any key added to hashMap must be added
        // before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_START, hashMap, Utils.md5(hashMap), object : MyStringCallBack() {
            override fun success(response: String) {
                KLog.e("yxs", "请求试卷数据：$response")
                // Code 100 means success; if list is null nothing is filled and no empty state is
                // shown either.
                if (YxsUtils.getCode(response) == 100) {//获取数据
                    (YxsUtils.gsonUtils(response, QuestionPageBean::class.java) as QuestionPageBean).list?.let {
                        GlideUtils.loadCircle(this@QuestionStartActivity, it.user_pic, Act_Question_Start_Avatar)//头像
                        num = it.num
                        Act_Question_Start_User_Name.text = it.user_nickname//考生姓名
                        Act_Question_Start_Page_Name.text = it.sj_name//试卷名称
                        Act_Question_Start_Page_Time.text = String.format(UIUtils.getString(R.string.format_time), it.sc)//  考试时间
                        Act_Question_Start_Page_Standard.text = String.format(UIUtils.getString(R.string.format_num), it.hgbz)//  及格分数
                        Act_Question_Start_Page_Sum.text = String.format(UIUtils.getString(R.string.format_mark), it.num)//   试卷总分
                        Act_Question_Start_Page_Over.text = String.format(UIUtils.getString(R.string.format_count), it.usernum)//已完成人数
                        Act_Question_Start_Page_Average.text = String.format(UIUtils.getString(R.string.format_num), it.userpjf)//平均分
                        Act_Question_Start_Page_Num.text = String.format(UIUtils.getString(R.string.format_people), it.ztnum)
                        collectState = it.sczt
                        updateCollectState()
                    }
                } else {
                    // The no-data view replaces the whole content view.
                    NoData_Gen.visi()
                    Act_Question_Start.gone()
                    RxToast.error(YxsUtils.getMessage(response))
                }
            }
        })
    }

    //收藏/取消
    private fun collect() {
        if (!(::id.isInitialized)) {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            return
        }
        val hashMap = defaultHashMap()
        hashMap["shijuan_id"] = id
        // Example: collectState 0 sends "1"; a state of 1, or -1 before loading, sends "0".
        hashMap["sczt"] = if (collectState == 0) "1" else "0"//收藏状态1收藏0取消收藏
        KLog.e("yxs", "试卷收藏使用参数：" + hashMap.toString())
        MyOkGoUtils.getInstance().postloadData(Urls.QUESTION_COLLECT_PAPERS, hashMap, Utils.md5(hashMap), object : MyStringCallBack() {
            override fun success(response: String) {
                KLog.e("yxs", "收藏试卷返回：$response")
                if (YxsUtils.getCode(response) == 100) {
                    // The state flips only on success, so a failed request leaves it and the icon
                    // unchanged; from -1 it becomes 0.
                    collectState = if (collectState == 0) 1 else 0
                    updateCollectState()
                } else {
                    RxToast.error(YxsUtils.getMessage(response))
                }
            }
        })
    }

    //收藏/未收藏
    private fun updateCollectState() {
        FunctionUtils.setRightImgListener(mActivity, if (collectState == 1) R.mipmap.on_collection else R.mipmap.collection)
    }
}
