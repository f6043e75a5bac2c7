/*
 * Shows one saved or wrong question in read-only review form: its stem, images, options, the
 * user's answer, the correct answer and the explanation. getInstance stores the question id in the
 * arguments. initView binds the views and attaches both adapters. initData reads the id back and
 * calls questData, which posts it to COLLECT_ERROR_DETAILS. A response with code 100 is parsed and
 * passed to setData, which lays the screen out by question type and then calls
 * showProblemResolution to reveal the result. The loaded item stays in mLisBean so collect can
 * toggle its favourite state later, and the host must be a ProblemResolutionActivity because it is
 * cast to one.
 */
package com.dorvidex.xueyuan.ui.frag.question

import android.os.Bundle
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
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.CollectDetailsBean
import com.dorvidex.xueyuan.Bean.QuestionChoiceBean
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

import java.util.ArrayList

@ContentView(R.layout.frag_question_study)
class ErrorResolutionFragment : BaseCoreFragment() {

    companion object {
        /**
         * Stores the id under "question_st_id", the key initData reads back. Fragment arguments
         * are kept when the system recreates the fragment, so the id survives that recreation.
         */
        fun getInstance(stId: String): ErrorResolutionFragment {
            val fragment = ErrorResolutionFragment()
            val bundle = Bundle()
            bundle.putString("question_st_id", stId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only by setData after a successful load and null before then. While it is null, collect
     * shows an error toast instead of calling the server. Its sczt field is updated in place after
     * each toggle.
     */
    var mLisBean: CollectDetailsBean.ListBean? = null
    /**
     * Read from the arguments in initData. It is sent to the server as st_id and handed to the
     * host with every favourite-state change.
     */
    var stID = ""
    lateinit var tvTitle: MathView
    lateinit var imgType: ImageView
    lateinit var llImg: LinearLayout
    lateinit var rvImg: RecyclerView

    lateinit var rv: RecyclerView
    lateinit var btnSubmit: Button
    lateinit var llSimple: LinearLayout
    lateinit var tvAt: TextView
    lateinit var tvNext: TextView
    lateinit var tvOutError: TextView

    lateinit var nsvAnswer: NestedScrollView
    lateinit var etInput: EditText
    lateinit var btnAnswerSubmit: Button
    lateinit var tvAnswerOutError: TextView
    lateinit var llAnswer: LinearLayout
    lateinit var answerLayout: LinearLayout
    lateinit var llStudyAnswer: LinearLayout
    lateinit var tvUserAsked: TextView
    lateinit var tvRight: TextView
    lateinit var tvDesc: TextView
    lateinit var llDialogAnswer: LinearLayout
    lateinit var tvDialogAnswerDesc: TextView

    //底部三个按钮
    lateinit var bottomControl: LinearLayout
    lateinit var bottomAt: TextView
    lateinit var bottomNext: TextView

    /**
     * Rebuilt on each setData call: it is cleared and then filled with one entry per option before
     * going to mChoiceAdapter.
     */
    val choiceList: MutableList<QuestionChoiceBean> = ArrayList()

    /**
     * 适配器
     */
    private val mStudyImgAdapter: QuestionStudyImgAdapter by lazy {
        // Starts empty and is filled only when the loaded question has pictures.
        QuestionStudyImgAdapter(mActivity, ArrayList())
    }

    private val mChoiceAdapter: QuestionChoiceAdapter by lazy {
        // canTouch is false, so the user cannot change the shown selections. showProblemResolution
        // sets it to false again for types 1 and 2.
        QuestionChoiceAdapter(mActivity, ArrayList()).apply {
            canTouch = false
        }
    }

    /**
     * Binds every view. The bottom bar and the simple navigation row are hidden here, and nothing
     * in this class shows them again.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        tvTitle = view.findViewById<MathView>(R.id.Frag_Study_Title)
        imgType = view.findViewById<ImageView>(R.id.Frag_Study_Type)
        llImg = view.findViewById<LinearLayout>(R.id.Frag_Study_Img)
        rvImg = view.findViewById<RecyclerView>(R.id.Frag_Study_Rv_Img)
        rv = view.findViewById<RecyclerView>(R.id.Frag_Study_Rv)
        btnSubmit = view.findViewById<Button>(R.id.Frag_Study_Submit)
        llSimple = view.findViewById<LinearLayout>(R.id.Frag_Study_Simple)
        tvAt = view.findViewById<TextView>(R.id.Frag_Study_At)
        tvNext = view.findViewById<TextView>(R.id.Frag_Study_Next)
        tvOutError = view.findViewById<TextView>(R.id.Frag_Study_OutError)
        nsvAnswer = view.findViewById<NestedScrollView>(R.id.Frag_Study_Answer_ScrollView)
        etInput = view.findViewById<EditText>(R.id.Frag_Study_Input)
        btnAnswerSubmit = view.findViewById<Button>(R.id.Frag_Study_Answer_Submit)
        tvAnswerOutError = view.findViewById<TextView>(R.id.Frag_Study_Answer_OutError)
        llAnswer = view.findViewById<LinearLayout>(R.id.Frag_Study)
        answerLayout =
            view.findViewById<LinearLayout>(R.id.Frag_Study_Answer_Layout)
        llStudyAnswer = view.findViewById<LinearLayout>(R.id.Frag_Study_Answer)
        tvUserAsked = view.findViewById<TextView>(R.id.Frag_Study_User_Asked)
        tvRight = view.findViewById<TextView>(R.id.Frag_Study_Right)
        tvDesc = view.findViewById<TextView>(R.id.Frag_Study_Desc)
        llDialogAnswer =
            view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer)
        tvDialogAnswerDesc =
            view.findViewById<TextView>(R.id.Dialog_Question_Answer_Desc)
        bottomControl =
            view.findViewById<LinearLayout>(R.id.Frag_Answer_Simple_Bottom)
        bottomAt = view.findViewById<TextView>(R.id.Frag_Answer_At_Bottom)
        bottomNext = view.findViewById<TextView>(R.id.Frag_Answer_Next_Bottom)

        gone(bottomControl)
        gone(llSimple)

        tvTitle.setVerticalScrollBarEnabled(false)
        rv.verticalManager()
        rv.adapter = mChoiceAdapter
        rvImg.horizontalManager()
        rvImg.adapter = mStudyImgAdapter
    }

    override fun initData() {
        // The !! throws if the fragment was created without the "question_st_id" argument, for
        // example without going through getInstance.
        stID = arguments?.getString("question_st_id")!!
        questData()
    }

    override fun initListener() {
        // Only hides the two error-report labels; no click listeners are attached.
        gone(tvOutError)
        gone(tvAnswerOutError)
    }

    private fun questData() {
        // The same map is sent as the request parameters and passed through Utils.md5 as the
        // fourth argument.
        val map = defaultHashMap()
        map["st_id"] = stID

        KLog.e("yxs", "习题解析使用参数：" + map.toString())
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.COLLECT_ERROR_DETAILS, map, Utils.md5(map), object :
                MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "请求选题数据：$body")
                    // Only code 100 counts as success. Any other code shows the server's message
                    // as a toast and leaves every view unchanged.
                    when (YxsUtils.getCode(body)) {
                        100 -> {
                            val bean: CollectDetailsBean =
                                YxsUtils.gsonUtils(body, CollectDetailsBean::class.java) as CollectDetailsBean
                            setData(bean)
                        }
                        else -> {
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                }
            })

    }

    private fun setData(bean: CollectDetailsBean) {
        // When list is null, nothing is displayed, mLisBean stays null, and the host is not told
        // any favourite state.
        if (bean.list != null) {
            mLisBean = bean.list
            //题型 1=单选 2=多选 3=材料题
            when (bean.list.tx) {
                "1" -> imgType.setImageResource(R.mipmap.ques_one_choose)
                "2" -> imgType.setImageResource(R.mipmap.ques_more_choose)
                "3" -> imgType.setImageResource(R.mipmap.ques_case_choose)
                else -> imgType.setImageResource(0)
            }
            tvTitle.text = bean.list.nr


            // The image strip is made visible only when there are pictures; otherwise llImg is
            // left as it is.
            if (bean.list.pic.isNotEmpty()) {
                visi(llImg)
                mStudyImgAdapter.updateList(bean.list.pic)
            }

            // Clearing first means a second load replaces the options instead of adding to them.
            choiceList.clear()
            when (bean.list.tx) {
                "1" -> {

                    visi(llStudyAnswer)
                    if (bean.list.stxx.isNotEmpty()) {
                        // Each option gets a letter from NumberUtils.numToABC(index). An option is
                        // preselected only when its letter equals uda exactly, so at most one
                        // option is marked.
                        for (i in 0 until bean.list.stxx.size) {
                            val item = QuestionChoiceBean()
                            item.text = bean.list.stxx[i]
                            item.tx = bean.list.tx
                            item.asked = NumberUtils.numToABC(i)
                            if (bean.list.uda == (NumberUtils.numToABC(i))) {
                                item.selected = true
                            }
                            choiceList.add(item)
                        }
                    }
                    mChoiceAdapter.updateList(choiceList)

                    // This text is temporary: showProblemResolution overwrites it with the
                    // coloured right, wrong or not-done label.
                    tvUserAsked.text = bean.list.uda
                    gone(btnSubmit)

                }
                "2" -> {
                    visi(llStudyAnswer)
                    if (bean.list.stxx.isNotEmpty()) {
                        // For multiple choice, uda is split on commas and each option is selected
                        // if its letter is one of the pieces. For example, "A,C" splits into "A"
                        // and "C", but "A, C" gives " C", which matches no letter.
                        for (i in 0..bean.list.stxx.size - 1) {
                            val item = QuestionChoiceBean()
                            item.text = bean.list.stxx[i]
                            item.tx = bean.list.tx
                            item.asked = NumberUtils.numToABC(i)
                            choiceList.add(item)
                            val asks: List<String> = bean.list.uda.split(",")
                            if (asks.contains(NumberUtils.numToABC(i))) {
                                item.selected = true
                            }
                        }
                    }

                    mChoiceAdapter.updateList(choiceList)
                    gone(btnSubmit)

                }
                "3" -> {
                    // Material questions have no option list. The free-text answer area is shown,
                    // and llAnswer gets bottom padding of a third of the screen height; on a 1920
                    // px screen that is 640 px.
                    gone(rv)
                    gone(btnSubmit)

                    visi(btnAnswerSubmit)
                    visi(nsvAnswer)
                    val i: Int = UIUtils.getScreenHeight(activity) / 3
                    llAnswer.setPadding(0, 0, 0, i)
                }
            }

            (mActivity as ProblemResolutionActivity).onCollectStateChange(bean.list.sczt, stID)
            // Runs after the type-specific layout and after the host has been given sczt. Types
            // other than "1", "2" and "3" match no case here, so only the title and images are
            // shown.
            showProblemResolution(bean.list.tx, bean)
        }
    }

    /**
     * 收藏
     */
    fun collect() {
        // The five fields are sent along with the current sczt as text. Each !! throws if that
        // field is missing from the loaded item.
        if (mLisBean != null) {
            QuestionDataUtils.collect(
                mLisBean?.sj_id!!,
                mLisBean?.id!!,
                mLisBean?.kmlb!!,
                mLisBean?.tx!!,
                mLisBean?.sczt.toString()
            ) {
                // A callback value of "取消收藏" means the item is no longer a favourite, so the state
                // becomes 0; any other value is treated as favourited and becomes 1. Both the host
                // and mLisBean are updated, so the next call sends the new state.
                if (it == "取消收藏") {
                    (mActivity as ProblemResolutionActivity).onCollectStateChange(0, stID)
                    mLisBean?.sczt = 0
                } else {
                    (mActivity as ProblemResolutionActivity).onCollectStateChange(1, stID)
                    mLisBean?.sczt = 1
                }
            }
        } else {
            // Reached when collect is called before a successful load has set mLisBean.
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
        }
    }

    private fun showProblemResolution(tx: String, data: CollectDetailsBean) {
        // This writes "未做" into the bean itself, so every branch below sees that text rather than
        // an empty answer.
        if (data.list.uda.isEmpty()) {
            data.list.uda = "未做"
        }
        when (tx) {
            "1" -> {
                mChoiceAdapter.canTouch = false
                visi(llStudyAnswer)

                tvRight.text = data.list.da
                // The comparison ignores case, so a correct answer "B" and a user answer "b" count
                // as right and are shown in blue. An unanswered question is shown grey; any other
                // answer is shown red with the error suffix.
                if (data.list.da.equals(data.list.uda, true)) {
                    tvUserAsked.text =
                        data.list.uda + UIUtils.getString(R.string.text_question_right)
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                } else {
                    if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                        tvUserAsked.text = "未做"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    } else {
                        tvUserAsked.text =
                            data.list.uda + UIUtils.getString(R.string.text_question_error)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }

                }
                tvDesc.text = data.list.jx


            }
            "2" -> {
                mChoiceAdapter.canTouch = false
                visi(llStudyAnswer)

                tvRight.text = data.list.da

                // Whether a multiple-choice answer is right is decided entirely by
                // QuestionDataUtils.judge. Unlike type 1, the wrong-answer text puts a space
                // before the error suffix.
                if (QuestionDataUtils.judge(data.list.da, data.list.uda)) {

                    tvUserAsked.text =
                        data.list.uda + UIUtils.getString(R.string.text_question_right)
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                } else {
                    if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                        tvUserAsked.text = "未做"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    } else {
                        tvUserAsked.text =
                            data.list.uda + " " + UIUtils.getString(R.string.text_question_error)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.text = data.list.jx
            }
            "3" -> {

                // For material questions, the input layout and its submit button are hidden. A
                // read-only block then shows the user's answer, or "未做" when unanswered, followed
                // by the explanation jx.
                gone(answerLayout)
                visi(llDialogAnswer)
                gone(btnAnswerSubmit)

                if (data.list.uda.isEmpty() || data.list.uda == "未做") {
                    tvDialogAnswerDesc!!.text =
                        "  你的答案：\n\t未做\n  解析：\n\t" + data.list.jx
                } else {
                    tvDialogAnswerDesc.text =
                        "  你的答案：\n\t" + data.list.uda + "\n  解析：\n\t" + data.list.jx
                }

            }
        }
    }

}
