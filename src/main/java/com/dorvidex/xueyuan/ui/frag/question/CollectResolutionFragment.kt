/*
 * Loads one collected question by its id and shows it read-only, with the user's answer, the
 * correct answer and the explanation. getInstance stores the id in the arguments, initData reads
 * it and calls questData, and questData posts it to the collect-details endpoint. A response with
 * code 100 is parsed into a CollectDetailsBean and handed to setData, which configures the views
 * by question type tx ("1", "2" or "3") and then calls showProblemResolution to show the verdict.
 * collect() toggles the collection state of the loaded question and reports the new state to the
 * host ProblemResolutionActivity.
 */
package com.dorvidex.xueyuan.ui.frag.question

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.NumberUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.CollectDetailsBean
import com.dorvidex.xueyuan.Bean.QuestionChoiceBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.question.QuestionChoiceAdapter
import com.dorvidex.xueyuan.adapter.question.QuestionStudyImgAdapter
import com.dorvidex.xueyuan.ui.act.question.ProblemResolutionActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.data.QuestionDataUtils

import io.github.kexanie.library.MathView

@ContentView(R.layout.frag_question_study)
class CollectResolutionFragment : BaseCoreFragment() {

    /**
     * Every lateinit view is assigned in initView, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvTitle: MathView
    lateinit var llImg: LinearLayout
    lateinit var rvImg: RecyclerView
    lateinit var rv: RecyclerView
    lateinit var btnSubmit: Button
    lateinit var tvOutError: TextView
    lateinit var nsvAnswer: NestedScrollView
    lateinit var etInput: EditText
    lateinit var btnAnswerSubmit: Button
    lateinit var tvAnswerOutError: TextView
    lateinit var llAnswer: LinearLayout
    lateinit var llStudyAnswer: LinearLayout
    lateinit var tvUserAsked: TextView
    lateinit var tvRight: TextView
    lateinit var tvDesc: TextView
    lateinit var llDialogAnswer: LinearLayout
    lateinit var tvDialogAnswerDesc: TextView
    lateinit var bottomControl: LinearLayout

    lateinit var tvNext: TextView
    lateinit var bottomAt: TextView
    lateinit var bottomNext: TextView
    lateinit var imgType: ImageView
    /**
     * Stays empty until initData copies the argument, and is then used as the request's st_id and
     * as the id passed with each collect-state change.
     */
    var stID: String = ""
    lateinit var answerLayout: LinearLayout
    lateinit var tvAt: TextView
    lateinit var llSimple: LinearLayout

    /**
     * Holds the option rows for the choice adapter and is cleared at the start of each setData so
     * a repeated response does not append duplicates.
     */
    val choiceList: MutableList<QuestionChoiceBean> = arrayListOf()
    /**
     * Stays null until a response with a non-null list arrives, and collect() refuses to run while
     * it is null.
     */
    var mLisBean: CollectDetailsBean.ListBean? = null
    override fun initView(view: View, savedInstanceState: Bundle?) {

        tvTitle = view.findViewById(R.id.Frag_Study_Title)
        imgType = view.findViewById(R.id.Frag_Study_Type)
        llImg = view.findViewById(R.id.Frag_Study_Img)
        rvImg = view.findViewById(R.id.Frag_Study_Rv_Img)
        rv = view.findViewById(R.id.Frag_Study_Rv)
        btnSubmit = view.findViewById(R.id.Frag_Study_Submit)
        llSimple = view.findViewById(R.id.Frag_Study_Simple)
        tvAt = view.findViewById(R.id.Frag_Study_At)
        tvNext = view.findViewById(R.id.Frag_Study_Next)
        tvOutError = view.findViewById(R.id.Frag_Study_OutError)
        nsvAnswer = view.findViewById(R.id.Frag_Study_Answer_ScrollView)
        etInput = view.findViewById(R.id.Frag_Study_Input)
        btnAnswerSubmit = view.findViewById(R.id.Frag_Study_Answer_Submit)
        tvAnswerOutError = view.findViewById(R.id.Frag_Study_Answer_OutError)
        llAnswer = view.findViewById(R.id.Frag_Study)
        answerLayout = view.findViewById(R.id.Frag_Study_Answer_Layout)
        llStudyAnswer = view.findViewById(R.id.Frag_Study_Answer)
        tvUserAsked = view.findViewById(R.id.Frag_Study_User_Asked)
        tvRight = view.findViewById(R.id.Frag_Study_Right)
        tvDesc = view.findViewById(R.id.Frag_Study_Desc)
        llDialogAnswer = view.findViewById(R.id.Dialog_Question_Answer)
        tvDialogAnswerDesc = view.findViewById(R.id.Dialog_Question_Answer_Desc)
        bottomControl = view.findViewById(R.id.Frag_Answer_Simple_Bottom)
        bottomAt = view.findViewById(R.id.Frag_Answer_At_Bottom)
        bottomNext = view.findViewById(R.id.Frag_Answer_Next_Bottom)

        // The bottom bar and the simple controls are hidden because the question can only be
        // reviewed here.
        bottomControl.gone()
        llSimple.gone()
        tvTitle.isVerticalScrollBarEnabled = false
        rv.verticalManager()
        // Both adapters are lazy, so this first access creates them with mActivity, which must
        // already be set.
        rv.adapter = mChoiceAdapter
        rvImg.horizontalManager()
        rvImg.adapter = mStudyImgAdapter
    }

    override fun initData() {
        // The !! throws a NullPointerException if the fragment was created without the argument
        // that getInstance puts in.
        stID = arguments?.getString("question_st_id")!!
        questData()
    }

    /**
     * No listeners are registered, and the two out-error views are simply hidden.
     */
    override fun initListener() {
        tvOutError.gone()
        tvAnswerOutError.gone()
    }

    private fun questData() {
        val map = this.defaultHashMap()
        map["st_id"] = stID
        KLog.e("yxs", "习题解析使用参数：" + map.toString())
        // The request is signed with the MD5 of the parameter map, so any parameter must be added
        // to map before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.COLLECT_ERROR_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            public override fun success(body: String) {
                KLog.e("yxs", "请求选题数据：" + body)
                // Only code 100 leads to rendering; any other code shows the server's message in
                // an error toast and leaves the views untouched.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = YxsUtils.gsonUtils(body, CollectDetailsBean::class.java) as CollectDetailsBean
                    setData(bean)
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }

            }
        })
    }

    /**
     * If the bean has no list, nothing is drawn and mLisBean stays null.
     */
    private fun setData(bean: CollectDetailsBean) {
        if (bean.list != null) {
            mLisBean = bean.list
            // Each known type maps to an icon, and any other tx passes 0, which is not a drawable
            // resource id.
            imgType.setImageResource(
                when (bean.list.tx) {
                    "1" -> R.mipmap.ques_one_choose
                    "2" -> R.mipmap.ques_more_choose
                    "3" -> R.mipmap.ques_case_choose
                    else -> 0
                }
            )

            choiceList.clear()
            tvTitle.text = bean.list.nr
            // The image strip is shown only when pictures exist, and it is not hidden again here.
            if (!bean.list.pic.isEmpty()) {
                llImg.visi()
                mStudyImgAdapter.updateList(bean.list.pic)
            }

            // For a single choice, each option is labelled with NumberUtils.numToABC(i) and is
            // marked selected only when that label equals uda exactly.
            if (TextUtils.equals(bean.list.tx, "1")) { // 选项
                llStudyAnswer.visi()
                if (bean.list.stxx.isNotEmpty()) {
                    for (i in 0 until bean.list.stxx.size) {
                        val questionChoiceBean = QuestionChoiceBean()
                        questionChoiceBean.text = bean.list.stxx[i]
                        questionChoiceBean.tx = bean.list.tx
                        questionChoiceBean.asked = NumberUtils.numToABC(i)
                        if (TextUtils.equals(bean.list.uda, NumberUtils.numToABC(i))) {
                            questionChoiceBean.isSelected = true
                        }
                        choiceList.add(questionChoiceBean)
                    }
                }
                mChoiceAdapter.updateList(choiceList)
                // This text is replaced in showProblemResolution, which adds the right or wrong
                // verdict.
                tvUserAsked.text = bean.list.uda
                btnSubmit.gone()
            } else if (TextUtils.equals(bean.list.tx, "2")) { // 多选
                llStudyAnswer.visi()
                if (bean.list.stxx.isNotEmpty()) {
                    // For a multiple choice, uda is split on commas and an option is selected when
                    // its label is among the parts, so "A,C" gives the parts "A" and "C".
                    for (i in 0..bean.list.stxx.size - 1) {
                        val questionChoiceBean = QuestionChoiceBean()
                        questionChoiceBean.text = bean.list.stxx[i]
                        questionChoiceBean.tx = bean.list.tx
                        questionChoiceBean.asked = NumberUtils.numToABC(i)
                        choiceList.add(questionChoiceBean)

                        // Matching is exact, so a part with a leading space, such as " C" from "A,
                        // C", selects nothing.
                        if (bean.list.uda.split(",")
                                .contains(NumberUtils.numToABC(i))
                        ) {
                            // The bean was already added to choiceList, but it is the same object,
                            // so the flag still reaches the adapter.
                            questionChoiceBean.isSelected = true
                        }

                    }
                }

                mChoiceAdapter.updateList(choiceList)
                btnSubmit.gone()
            } else if (TextUtils.equals(bean.list.tx, "3")) {
                rv.gone()
                btnSubmit.gone()
                btnAnswerSubmit.visi()
                nsvAnswer.visi()
                // The padding is posted so that it runs after layout, when nsvAnswer.height is
                // measured; read earlier, the height would be 0.
                nsvAnswer.post {
                    llAnswer.setPadding(0, 0, 0, nsvAnswer.height + 10)
                }
            }
            (mActivity as ProblemResolutionActivity).onCollectStateChange(bean.list.sczt, stID)
            // This must run after the views above are set, because it sets the texts and mutates
            // uda.
            showProblemResolution(bean.list.tx, bean)
        }

    }


    private val mStudyImgAdapter: QuestionStudyImgAdapter by lazy { QuestionStudyImgAdapter(mActivity, arrayListOf()) }
    private val mChoiceAdapter: QuestionChoiceAdapter by lazy { QuestionChoiceAdapter(mActivity, arrayListOf<QuestionChoiceBean>()).apply { canTouch = false } }


    private fun showProblemResolution(tx: String, data: CollectDetailsBean) {
        // An empty uda is replaced on the bean itself, so mLisBean keeps "未做" too, and the length
        // checks below can no longer be true.
        if (data.list.uda.length == 0) data.list.uda = "未做"
        when (tx) {
            "1" -> { // 选项
                mChoiceAdapter.canTouch = false

                llStudyAnswer.visi()
                tvRight.text = data.list.da


                // The comparison ignores case, so a da of "b" and a uda of "B" count as correct.
                if (data.list.da.equals(data.list.uda, ignoreCase = true)) {
                    tvUserAsked.text = data.list.uda + UIUtils.getString(R.string.text_question_right) //正确
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                } else {
                    if (data.list.uda.length == 0 || data.list.uda == "未做") {
                        tvUserAsked.text = "未做" //未做
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    } else {
                        tvUserAsked.text = data.list.uda + UIUtils.getString(R.string.text_question_error) //错误
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.text = data.list.jx //解析
            }
            "2" -> { //多选
                mChoiceAdapter.canTouch = false
                llStudyAnswer.visi()
                tvRight.text = data.list.da
                // A multiple answer is judged by QuestionDataUtils.judge rather than by plain
                // string equality.
                if (QuestionDataUtils.judge(data.list.da, data.list.uda)) {
                    tvUserAsked.text = data.list.uda + UIUtils.getString(R.string.text_question_right) //正确
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                } else {
                    if (data.list.uda.length == 0 || data.list.uda == "未做") {
                        tvUserAsked.text = "未做" //未做
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    } else {
                        // Unlike the single-choice branch, a space separates the answer from the
                        // error label here.
                        tvUserAsked.text = data.list.uda + " " + UIUtils.getString(R.string.text_question_error) //错误
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.text = data.list.jx //解析
            }
            "3" -> { // 案例
                // For a case question, the option answer block is hidden and a single text shows
                // the user's answer, or "未做", followed by the explanation jx.
                answerLayout.gone()
                llDialogAnswer.visi()

                btnAnswerSubmit.gone()
                if (data.list.uda.length == 0 || data.list.uda == "未做") {
                    tvDialogAnswerDesc.text = "  你的答案：" + "\n" + "\t" + "未做" + "\n  解析：\n\t" + data.list.jx
                } else {
                    tvDialogAnswerDesc.text = "  你的答案：" + "\n" + "\t" + data.list.uda + "\n  解析：\n\t" + data.list.jx
                }
            }
        }
    }

    /**
     * This needs loaded data, and each of sj_id, id, kmlb and tx must be non-null or an NPE is
     * thrown. The current sczt is sent as text. A callback result of "取消收藏" sets sczt to 0 and any
     * other result sets it to 1, so the next call sends the updated state and the host is told
     * each time.
     */
    fun collect() {
        if (mLisBean != null) {
            QuestionDataUtils.collect(mLisBean!!.sj_id ?: throw NullPointerException(), mLisBean!!.id
                    ?: throw NullPointerException(), mLisBean!!.kmlb
                    ?: throw NullPointerException(), mLisBean!!.tx ?: throw NullPointerException(), mLisBean?.sczt.toString()) {
                if (it == "取消收藏") {
                    mLisBean?.sczt = 0
                    (mActivity as ProblemResolutionActivity).onCollectStateChange(0, stID)
                } else {
                    mLisBean?.sczt = 1
                    (mActivity as ProblemResolutionActivity).onCollectStateChange(1, stID)
                }
            }
        } else {
            // Reached when collect is called before a successful response has set mLisBean.
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
        }

    }


    companion object {
        /**
         * This is the factory that puts in the "question_st_id" argument that initData requires.
         */
        fun getInstance(stId: String) = CollectResolutionFragment().apply {
            arguments = Bundle().apply {
                putString("question_st_id", stId)
            }
        }
    }
}
