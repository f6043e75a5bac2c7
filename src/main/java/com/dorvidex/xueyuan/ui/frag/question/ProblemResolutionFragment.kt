/*
 * Shows the worked analysis of one exam question: the stem, any images, the options with the
 * user's picks marked, the user's answer, the right answer and the explanation. Arguments are
 * written by getInstance and read in initData, which must run after initView has bound the views.
 * initData takes the question from the host activity's questionDataList cache, keyed by xh, or
 * else fetches it with questData, which fills that cache. Both paths end in setData. setData
 * builds the option rows, calls showProblemResolution for the answer panel, then styles the
 * previous and next buttons from index and ztnum.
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
import com.dorvidex.xueyuan.Bean.QuestionChoiceBean
import com.dorvidex.xueyuan.Bean.QuestionSubBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.question.QuestionChoiceAdapter
import com.dorvidex.xueyuan.adapter.question.QuestionStudyImgAdapter
import com.dorvidex.xueyuan.callback.OnQuestionClickListener
import com.dorvidex.xueyuan.ui.act.question.ProblemResolutionActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.QuestionDataUtils
import io.github.kexanie.library.MathView

/**
 * 学习练题解析
 */
@ContentView(R.layout.frag_question_study)
class ProblemResolutionFragment : BaseCoreFragment() {
    /**
     * Filled from the arguments in initData; setData later replaces xh and tx with the values from
     * the server's list object.
     */
    lateinit var id: String
    lateinit var tx: String
    lateinit var xl_id: String
    lateinit var xh: String
    lateinit var ztnum: String
    /**
     * Position of this page, compared with 1 and with ztnum to decide whether previous and next
     * are enabled; initData overwrites it from the arguments.
     */
    var index: Int = 1
    /**
     * Set through setClickListener; while null, the previous and next clicks do nothing.
     */
    var mListener: OnQuestionClickListener? = null
    var mLisBean: QuestionSubBean.ListBean? = null

    companion object {
        /**
         * Writes the argument keys that initData reads back with !!, so a fragment built without
         * this factory has no arguments and throws NullPointerException in initData.
         */
        fun getInstance(id: String, tx: String, xl_id: String, xh: String, ztnum: String, index: Int): ProblemResolutionFragment {
            val fragment = ProblemResolutionFragment()

            val bundle = Bundle()
            bundle.putString("shijuan_id", id)
            bundle.putString("question_tx", tx)
            bundle.putString("question_xl_id", xl_id)
            bundle.putString("question_xh", xh)
            bundle.putString("question_ztnum", ztnum)
            bundle.putInt("question_index", index)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Bound in initView; because they are lateinit, any use before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvTitle: MathView
    lateinit var imgType: ImageView
    lateinit var llImg: LinearLayout
    lateinit var rvImg: RecyclerView
    lateinit var rv: RecyclerView
    lateinit var btnSubmit: Button
    lateinit var llSimple: LinearLayout
    lateinit var tvOutError: TextView
    lateinit var tvAt: TextView
    lateinit var tvNext: TextView
    lateinit var nsvAnswer: NestedScrollView
    lateinit var etInput: EditText
    lateinit var btnAnswerSubmit: Button
    lateinit var tvAnswerOutError: TextView
    lateinit var llAnswer: LinearLayout
    lateinit var answerLayout: LinearLayout

    lateinit var llStudyAnswer: LinearLayout //答案区域

    lateinit var tvUserAsked: TextView //用户的答案
    lateinit var tvRight: TextView //正确答案
    lateinit var tvDesc: TextView //解析

    lateinit var llDialogAnswer: LinearLayout
    lateinit var tvDialogAnswerDesc: TextView
    lateinit var bottomControl: LinearLayout
    lateinit var bottomAt: TextView
    lateinit var bottomNext: TextView

    /**
     * Reused on every setData call and cleared before it is rebuilt, so options from an earlier
     * bind do not pile up.
     */
    val choiceList = mutableListOf<QuestionChoiceBean>()
    /**
     * Both adapters are created lazily on first access, which happens in initView, with mActivity
     * and an empty list that setData replaces through updateList.
     */
    private val mStudyImgAdapter: QuestionStudyImgAdapter by lazy {
        QuestionStudyImgAdapter(mActivity, mutableListOf())
    }
    private val mChoiceAdapter: QuestionChoiceAdapter by lazy {
        QuestionChoiceAdapter(mActivity, mutableListOf<QuestionChoiceBean>())
            .apply {
                canTouch = false
            }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        tvTitle = view.findViewById<MathView>(R.id.Frag_Study_Title)
        imgType = view.findViewById<ImageView>(R.id.Frag_Study_Type)
        llImg = view.findViewById<LinearLayout>(R.id.Frag_Study_Img)
        rvImg = view.findViewById<RecyclerView>(R.id.Frag_Study_Rv_Img)
        rv = view.findViewById<RecyclerView>(R.id.Frag_Study_Rv)
        btnSubmit = view.findViewById<Button>(R.id.Frag_Study_Submit)
        llSimple = view.findViewById<LinearLayout>(R.id.Frag_Study_Simple)
        tvAt = view.findViewById(R.id.Frag_Study_At)
        tvNext = view.findViewById(R.id.Frag_Study_Next)
        tvOutError = view.findViewById(R.id.Frag_Study_OutError)
        nsvAnswer = view.findViewById(R.id.Frag_Study_Answer_ScrollView)
        etInput = view.findViewById(R.id.Frag_Study_Input)
        btnAnswerSubmit = view.findViewById(R.id.Frag_Study_Answer_Submit)
        tvAnswerOutError = view.findViewById(R.id.Frag_Study_Answer_OutError)
        llAnswer = view.findViewById<LinearLayout>(R.id.Frag_Study)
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


        tvTitle.setVerticalScrollBarEnabled(false)

        rv.verticalManager()
        rv.adapter = mChoiceAdapter

        rvImg.horizontalManager()
        rvImg.adapter = mStudyImgAdapter
    }

    /**
     * Every string key must be present, or the !! throws; getInt yields 0 when the key is missing,
     * which setData treats the same as the first page.
     */
    override fun initData() {
        id = arguments?.getString("shijuan_id")!!
        tx = arguments?.getString("question_tx")!!
        xl_id = arguments?.getString("question_xl_id")!!
        xh = arguments?.getString("question_xh")!!
        ztnum = arguments?.getString("question_ztnum")!!
        index = arguments?.getInt("question_index")!!

        // Both checks are needed because a key can map to null; only a stored non-null bean skips
        // the network request.
        if ((mActivity as ProblemResolutionActivity).questionDataList.containsKey(xh)
            && (mActivity as ProblemResolutionActivity).questionDataList[xh] != null) {
            val bean = (mActivity as ProblemResolutionActivity).questionDataList[xh]
            setData(bean!!)
        } else {
            questData()
        }
    }

    fun setClickListener(listener: OnQuestionClickListener) {
        this.mListener = listener
    }

    override fun initListener() {
        tvAt.setOnClickListener {
            mListener?.onPageAt(index)
        }
        tvNext.setOnClickListener {
            mListener?.onPageNext(index)
        }

        // st_id and tx are read from the cached bean for the current xh; if nothing is cached, the
        // ?. chain puts null for both.
        tvOutError.setOnDoubleClickListener {
            YxsDisplay.toErrorCorrection(mActivity, Bundle().apply {
                putString("sj_id", id)
                putString("st_id", (mActivity as ProblemResolutionActivity).questionDataList[xh]?.list?.id)
                putString("tx", (mActivity as ProblemResolutionActivity).questionDataList[xh]?.list?.tx)
            })
        }

        // Forwards to tvOutError with performClick, reusing whatever handler that view carries.
        tvAnswerOutError.setOnDoubleClickListener {
            tvOutError.performClick()
        }
    }

    /**
     * 请求题目详情
     */
    private fun questData() {
        // Posts shijuan_id, xl_id and xh on top of defaultHashMap, passing Utils.md5(map) of the
        // same map as an extra argument.
        val map = defaultHashMap()
        map["shijuan_id"] = id
        map["xl_id"] = xl_id
        map["xh"] = xh
        KLog.e("yxs", "习题解析使用参数：" + map.toString())
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(response: String?) {
                KLog.e("yxs", "请求选题数据：" + response)
                // Only code 100 is parsed into QuestionSubBean; any other code shows the server
                // message as a toast, and the view keeps whatever it already showed.
                if (YxsUtils.getCode(response) == 100) {
                    val bean = YxsUtils.gsonUtils(response, QuestionSubBean::class.java) as QuestionSubBean
                    // Stores the bean only when the slot is empty, keyed by the xh from the
                    // arguments, so an entry already cached is never replaced by a later response.
                    if ((mActivity as ProblemResolutionActivity).questionDataList[xh] == null) {
                        (mActivity as ProblemResolutionActivity).questionDataList[xh] = bean
                    }
                    setData(bean)
                } else {
                    RxToast.error(YxsUtils.getMessage(response))
                }
            }
        })
    }

    /**
     * Needs every view bound, and mActivity must be a ProblemResolutionActivity, or the casts
     * throw ClassCastException. When bean.list is null, only the button styling below runs, using
     * tx and index from the arguments.
     */
    private fun setData(bean: QuestionSubBean) {
        bean.list?.let {
            mLisBean = bean.list
            // Later reads of questionDataList[xh], such as the error-correction click, use this
            // server value instead of the argument.
            xh = it.xh
            tx = it.tx
            //设置选题类型
            val resId = when (tx) {
                "1" -> R.mipmap.ques_one_choose
                "2" -> R.mipmap.ques_more_choose
                "3" -> R.mipmap.ques_case_choose
                else -> 0
            }
            // A tx other than "1", "2" or "3" gives resource id 0, which leaves the ImageView with
            // no drawable.
            imgType.setImageResource(resId)
            tvTitle.text = it.nr

            // The image row is only made visible here and never hidden, so with no pictures it
            // keeps the visibility set in the layout.
            if (!it.pic.isEmpty()) {
                llImg.visi()
                mStudyImgAdapter.updateList(it.pic)
            }

            choiceList.clear()

            if (tx == "1") {
                //单选题
                llStudyAnswer.visi()
                val s = it.stxx
                if (!s.isEmpty()) {
                    // Each stxx entry becomes one option row labelled by
                    // NumberUtils.numToABC(index). Only the row whose label equals uda exactly is
                    // pre-selected.
                    for (index in 0 until it.stxx.size) {
                        val question = QuestionChoiceBean()
                        question.text = it.stxx[index]
                        question.tx = bean.list.tx
                        question.asked = NumberUtils.numToABC(index)
                        if (TextUtils.equals(bean.list.uda, NumberUtils.numToABC(index))) {
                            question.selected = true
                        }
                        choiceList.add(question)
                    }
                }
                mChoiceAdapter.updateList(choiceList)

                // Interim text that showProblemResolution replaces right after with the right,
                // wrong or 未做 form.
                tvUserAsked.text = bean.list.uda

                //底部按钮
                llSimple.visi()
                btnSubmit.gone()
                tvOutError.gone()
            } else if (tx == "2") {
                //多选
                llStudyAnswer.visi()
                if (!it.stxx.isEmpty()) {
                    for (index in 0 until it.stxx.size) {
                        val question = QuestionChoiceBean()
                        question.text = it.stxx[index]
                        question.tx = bean.list.tx
                        question.asked = NumberUtils.numToABC(index)

                        choiceList.add(question)

                        // uda is split on commas, so for uda "A,C" every row whose numToABC label
                        // is "A" or "C" is marked. An empty uda splits into one empty string and
                        // marks nothing.
                        val list = bean.list.uda.split(",")
                        if (list.contains(NumberUtils.numToABC(index))) {
                            question.selected = true
                        }
                    }
                }
                mChoiceAdapter.updateList(choiceList)

                //底部按钮
                llSimple.visi()
                btnSubmit.gone()
                tvOutError.gone()
            } else if (tx == "3") {
                //案例题
                rv.gone()
                btnSubmit.gone()
                tvOutError.gone()
                nsvAnswer.visi()

                // post defers the padding until after layout, when nsvAnswer.height has been
                // measured; before that the height is still 0. llAnswer then gets bottom padding
                // equal to that height plus 10 px.
                nsvAnswer.post {
                    llAnswer.setPadding(0, 0, 0, nsvAnswer.height + 10)
                }
            }

            //收藏状态
            (mActivity as ProblemResolutionActivity).onCollectStateChange(bean.list.sczt, xh)

            // Runs after the option rows are built, and may change bean.list.uda, so nothing later
            // in this block reads uda.
            showProblemResolution(tx, bean)
        }


        // Index 1 or below greys out and disables previous. For tx "3" the bottom bar's bottomAt
        // is styled instead of tvAt, and the other button is left as it was.
        if (index <= 1) {
            if (tx != "3") {
                tvAt.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                tvAt.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                tvAt.isEnabled = false
            } else {
                bottomAt.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                bottomAt.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                bottomAt.isEnabled = false
            }
        } else {
            if (tx != "3") {
                tvAt.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                tvAt.setTextColor(UIUtils.getColor(R.color.color_333333))
                tvAt.isEnabled = true
            } else {
                bottomAt.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                bottomAt.setTextColor(UIUtils.getColor(R.color.color_333333))
                bottomAt.isEnabled = true
            }
        }
        // ztnum.toInt() throws NumberFormatException for a non-numeric total. With ztnum "10",
        // index 10 disables next and index 9 enables it.
        if (index >= ztnum.toInt()) {
            if (tx != "3") {
                tvNext.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                tvNext.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                tvNext.isEnabled = false
            } else {
                bottomNext.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                bottomNext.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                bottomNext.isEnabled = false
            }
        } else {
            if (tx != "3") {
                tvNext.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                tvNext.setTextColor(UIUtils.getColor(R.color.color_333333))
                tvNext.isEnabled = true
            } else {
                bottomNext.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                bottomNext.setTextColor(UIUtils.getColor(R.color.color_333333))
                bottomNext.isEnabled = true
            }

        }
    }

    /**
     * 显示习题解析：用户答案（未作答时显示“未做”）、正确答案和解析
     */
    private fun showProblemResolution(questionType: String, bean: QuestionSubBean) {
        // Writes 未做 back into the bean itself. When setData got that bean from questionDataList,
        // the change stays in the cache and is seen on any later display.
        if (bean.list.uda.isEmpty())
            bean.list.uda = "未做"

        when (questionType) {
            "1" -> {    //单选
                //设置单选的答案解析
                mChoiceAdapter.canTouch = false
                llStudyAnswer.visi()
                tvRight.text = bean.list.da
                // The match ignores case, so a da of "a" and a uda of "A" count as right. When uda
                // is 未做 it falls through to the grey 未做 branch.
                if (bean.list.da.equals(bean.list.uda, true)) {
                    tvUserAsked.text = bean.list.uda + UIUtils.getString(R.string.text_question_right)
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                } else if (bean.list.uda.isNotEmpty() && bean.list.uda != "未做") {
                    tvUserAsked.text = bean.list.uda + UIUtils.getString(R.string.text_question_error) //错误
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                } else {
                    tvUserAsked.text = "未做"
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                }
                tvDesc.text = bean.list.jx

            }
            "2" -> {
                //多选
                mChoiceAdapter.canTouch = false
                llStudyAnswer.visi()

                llSimple.visi()

                tvRight.text = bean.list.da
                // Matching of the two multi-choice strings is left to QuestionDataUtils.judge.
                // Wrong answers get a space before the error label, unlike the single-choice text.
                if (QuestionDataUtils.judge(bean.list.da, bean.list.uda)) {
                    tvUserAsked.text = bean.list.uda + UIUtils.getString(R.string.text_question_right)
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                } else if (bean.list.uda.isNotEmpty() && bean.list.uda != "未做") {
                    tvUserAsked.text = bean.list.uda + " " + UIUtils.getString(R.string.text_question_error) //错误
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                } else {
                    tvUserAsked.text = "未做"
                    tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                }
                tvDesc.text = bean.list.jx
            }
            "3" -> {
                // The final state is llDialogAnswer visible and the submit button hidden, with
                // bottomControl shown as the navigation area that setData styles for tx "3".
                answerLayout.gone()

                llDialogAnswer.gone()
                llDialogAnswer.visi()
                btnAnswerSubmit.gone()
                bottomControl.visi()

                // Both branches build the same layout of the user's answer and then jx, and use 未做
                // when the user did not answer.
                if (bean.list.uda.isNotEmpty() && bean.list.uda != "未做") {
                    tvDialogAnswerDesc.text = "  你的答案：\n\t" + bean.list.uda + "\n  解析：\n\t" + bean.list.jx
                } else {
                    tvDialogAnswerDesc.text = "  你的答案：\n\t" + "未做" + "\n  解析：\n\t" + bean.list.jx
                }
            }
        }
    }
}
