/*
 * Shows the score report for a submitted paper. initView reads the paper, series, question, time
 * and answer-index values from the "bean_name" bundle. initData then posts them and, on a code-100
 * reply, fills the counters, an animated score circle and a five-column answer grid through
 * setData. The reply is kept in mBean, which the grid taps and the full-paper button pass to
 * problem resolution as type "score". The wrong-answer button passes a filtered copy of it
 * instead.
 */
package com.dorvidex.xueyuan.ui.act.question

import android.graphics.Paint
import android.os.Bundle

import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ScoreReportBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.question.ScoreReportAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.view.CircleBarView
import kotlinx.android.synthetic.main.act_score_report.*

import java.text.DecimalFormat

@ContentView(R.layout.act_score_report)
class ScoreReportActivity : BaseCoreActivity() {
    var sjID = "" //试卷ID
    var xl_id = ""
    var xh = "" //跳转到哪道题
    var time = "" //答题花费时长
    var correctXh = "" //正确答案下标
    /**
     * Stays null until a reply with code 100 arrives, so both buttons can be tapped while it is
     * still null.
     */
    var mBean: ScoreReportBean? = null
    override fun initView(savedInstanceState: Bundle?) {
        val bundle = intent.getBundleExtra("bean_name")
        if (bundle != null) {
            // getString returns a nullable value and toString turns null into the text "null", so
            // a missing key leaves a non-empty field.
            sjID = bundle.getString("shijuan_id").toString()
            xl_id = bundle.getString("xl_id").toString()
            xh = bundle.getString("xh").toString()
            time = bundle.getString("ys").toString()
            correctXh = bundle.getString("correct_xh").toString()
        }
        // The circle writes its animated text into this view, and that text comes from
        // howToChangeText below.
        Act_ScoreReport_Score_Circle.setTextView(Act_ScoreReport_Score_Now)
        Act_ScoreReport_Recy.gridManager(5)
        Act_ScoreReport_Recy.adapter = mAdapter
    }

    override fun initData() {
        theirPapers()
    }

    override fun initListener() {
        Act_ScoreReport_Back.setOnDoubleClickListener { mActivity.finish() }
        Act_ScoreReport_Score_Circle.setOnAnimationListener(object : CircleBarView.OnAnimationListener {
            override fun howTiChangeProgressColor(circle: Paint, interpolatedTime: Float, updateNowNum: Float, maxNum: Float) {
            }

            // A zero value returns "0.0分". Otherwise the value is scaled by the animation fraction
            // to one decimal, so a fraction of 0.5 and a value of 87 give "43.5分".
            override fun howToChangeText(interpolatedTime: Float, updateNowNum: Float, maxNum: Float): String {
                return if (updateNowNum == 0f || updateNowNum == 0f) {
                    updateNowNum.toString() + "分"
                } else {
                    val df = DecimalFormat("0.0")
                    df.format(interpolatedTime * updateNowNum).toString() + "分"
                }
            }
        })
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ScoreReportBean.ListBean.DatikaBean> {
            override fun click(entity: ScoreReportBean.ListBean.DatikaBean, pos: Int) {
                val bundle = Bundle()
                // pos is zero-based while xh is one-based, so tapping the third cell opens
                // question "3".
                bundle.putString("xh", (pos + 1).toString())
                bundle.putSerializable("sjID", sjID)
                bundle.putSerializable("xl_id", xl_id)
                bundle.putSerializable("bean", mBean)
                bundle.putString("type", "score")
                YxsDisplay.toProblemResolution(mActivity, bundle)
            }

            override fun other(entity: ScoreReportBean.ListBean.DatikaBean, pos: Int) {
                super.other(entity, pos)
            }

            override fun third(entity: ScoreReportBean.ListBean.DatikaBean, pos: Int) {
                super.third(entity, pos)
            }
        })
    }

    /**
     * 他的试卷
     */
    private fun theirPapers() {
        // The dialog is dismissed in success after either branch.
        loading.showD()
        val map = defaultHashMap(this)
        map["shijuan_id"] = sjID
        map["xl_id"] = xl_id
        map["xh"] = xh
        map["ys"] = time
        KLog.e("yxs", "答题提交信息：" + map.toString())
        // The request carries an md5 of the same parameter map.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.THEIR_PAPERS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String) {
                KLog.e("yxs", "交卷返回：$response")
                // Only code 100 is treated as success. Any other code shows the server message and
                // leaves mBean unchanged.
                if (YxsUtils.getCode(response) == 100) {
                    val bean = YxsUtils.gsonUtils(response, ScoreReportBean::class.java) as ScoreReportBean
                    mBean = bean
                    setData(bean.list)
                } else {
                    RxToast.warning(YxsUtils.getMessage(response))
                }
                loading.dismiss()
            }
        })
        //查看完整试卷
        Act_ScoreReport_LookAll.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("xh", "1")
            bundle.putSerializable("sjID", sjID)
            bundle.putSerializable("xl_id", xl_id)
            bundle.putSerializable("bean", mBean)
            bundle.putString("type", "score")
            YxsDisplay.toProblemResolution(mActivity, bundle)
        }
        //错题解析
        Act_ScoreReport_LookError.setOnDoubleClickListener {
            if (mBean == null) {
                RxToast.error(UIUtils.getString(R.string.UnKnown_error))
                return@setOnDoubleClickListener
            }
            //错题解析
            val bean = ScoreReportBean()
            val bn = ScoreReportBean.ListBean()
            bn.datika = ArrayList()
            bean.list = bn
            // The !! throws if the stored reply has no list or answer card.
            bean.list?.datika?.addAll(mBean?.list?.datika!!.filter { it.dct == "错" })
            val num = bean.list?.datika?.size!!
            if (num < 1) {
                RxToast.error(UIUtils.getString(R.string.No_ErrorQuestion))
                return@setOnDoubleClickListener
            }
            val bundle = Bundle()
            bundle.putString("xh", bean.list?.datika?.get(0)?.xh)
            bundle.putSerializable("sjID", sjID)
            bundle.putSerializable("xl_id", xl_id)
            bundle.putSerializable("bean", bean)
            bundle.putString("type", "score")
            YxsDisplay.toProblemResolution(mActivity, bundle)
        }
    }

    /**
     * 把所有数据初始化完
     * @param bean
     */
    private fun setData(bean: ScoreReportBean.ListBean) {
        // This is empty only when no bundle arrived. The screen still fills and then closes 1500
        // ms later.
        if (correctXh.isEmpty()) {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            BaseUtils.getHandler().postDelayed({ mActivity.finish() }, 1500)
        }
        // Each count is shown as text with the "道" suffix.
        Act_ScoreReport_Sure.text = ("" + bean.duinum).toString() + "道"
        Act_ScoreReport_Error.text = ("" + bean.cuonum).toString() + "道"
        Act_ScoreReport_ErrorNum.text = ("" + bean.cuonum).toString() + "道"
        Act_ScoreReport_NotDoIt.text = ("" + bean.mznum).toString() + "道"
        // ys is in seconds and is converted to milliseconds, so 125 displays as 00:02:05.
        Act_ScoreReport_Time.text = YxsUtils.FormatTime(bean.ys.toLong() * 1000, "HH:mm:ss", true)
        Act_ScoreReport_Score.text = bean.zql
        Act_ScoreReport_Average.text = (bean.userpjf).toString()
        val sjzfstr = bean.sjzf
        // The maximum is set only for a non-empty, non-zero total, and otherwise the circle keeps
        // its own maximum.
        if (sjzfstr.isNotEmpty() && sjzfstr != "0.0" && sjzfstr != "0") {
            Act_ScoreReport_Score_Circle.setMaxNum(sjzfstr.toFloat())
        }
        Act_ScoreReport_Score_Circle.setProgressNum(bean.df.toFloat(), 1000)
        val cuonum = bean.cuonum
        // The wrong-answer section is hidden when the wrong count is empty or zero.
        if (cuonum.isEmpty() || cuonum == "0" || cuonum == "0.0") {
            Act_ScoreReport_Lin2.gone()
        }
        // Hands the answer-index value and the answer card to the adapter, which fills the grid.
        mAdapter.updateXh(correctXh, bean.datika)
    }

    /** 开始初始化适配器  */
    val mAdapter: ScoreReportAdapter by lazy { ScoreReportAdapter(mActivity, ArrayList<ScoreReportBean.ListBean.DatikaBean>()) }
}
