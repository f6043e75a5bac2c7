/*
 * Shows one exam question inside QuestionAnswerActivity and records the user's answer. initData
 * reads the arguments packed by getInstance. It takes the question from the activity's
 * questionDataList cache, keyed by xh, or else fetches it with a POST request and caches the
 * result. setData then builds the single-choice, multiple-choice or case layout according to tx
 * ("1", "2" or "3"). Option taps and the submit buttons call saveInfo, which scores the answer
 * through getScore, posts it with the time used, and locks the answered views when the server
 * returns code 100. Previous and next taps are handed to the OnQuestionClickListener given to
 * setClickListener.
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
import com.vondear.rxtools.RxKeyboardTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionChoiceBean
import com.dorvidex.xueyuan.Bean.QuestionSubBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.question.QuestionChoiceAdapter
import com.dorvidex.xueyuan.adapter.question.QuestionStudyImgAdapter
import com.dorvidex.xueyuan.callback.OnQuestionClickListener
import com.dorvidex.xueyuan.ui.act.question.QuestionAnswerActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.toYxsString
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import io.github.kexanie.library.MathView

@ContentView(R.layout.frag_question_answer)
class QuestionAnswerFragment : BaseCoreFragment() {

    /**
     * Paper id, sent as shijuan_id in every request and as sj_id to the error-correction screen.
     */
    lateinit var id: String
    /**
     * Question type code: "1" single choice, "2" multiple choice, "3" case. It starts as the
     * argument and is replaced by the server's value in setData.
     */
    lateinit var tx: String
    lateinit var xl_id: String
    /**
     * Question number and the key into the activity's questionDataList cache, so every lookup in
     * this class depends on it matching the stored key.
     */
    lateinit var xh: String
    /**
     * Total question count as text; setData parses it with toInt, so a non-numeric value throws
     * there.
     */
    lateinit var ztnum: String
    /**
     * Position of this page, compared with 1 and with ztnum to enable the previous and next
     * buttons, and passed back to the listener.
     */
    var index = 1

    lateinit var tvTitle: MathView
    lateinit var imgType: ImageView
    /**
     * Created on first use in initView; shows the question's pictures in a horizontal list.
     */
    private val mStudyImgAdapter by lazy {
        QuestionStudyImgAdapter(
            mActivity, arrayListOf()
        )
    }
    lateinit var llImg: LinearLayout
    lateinit var rvImg: RecyclerView
    /**
     * Holds the options of single and multiple choice questions; setData fills it only while it is
     * empty.
     */
    private val mChoiceAdapter by lazy {
        QuestionChoiceAdapter(
            mActivity, arrayListOf()
        )
    }
    lateinit var rv: RecyclerView
    lateinit var btnSubmit: Button
    lateinit var llSimple: LinearLayout
    lateinit var tvAt: TextView
    lateinit var tvNext: TextView
    lateinit var tvOutError: TextView

    //案列布局
    lateinit var nsvAnswer: NestedScrollView
    lateinit var etInput: EditText
    lateinit var btnAnswerSubmit: Button
    lateinit var tvAnswerOutError: TextView
    lateinit var llAnswer: LinearLayout
    lateinit var bottomControl: LinearLayout
    lateinit var bottomAt: TextView
    lateinit var bottomNext: TextView

    /**
     * Receives previous and next taps; while it is null, those taps do nothing.
     */
    var mListener: OnQuestionClickListener? = null

    override fun initView(view: View, savedInstanceState: Bundle?) {
        tvTitle = view.findViewById(R.id.Frag_Answer_Title)
        imgType = view.findViewById(R.id.Frag_Answer_Type)
        llImg = view.findViewById(R.id.Frag_Answer_Img)
        rvImg = view.findViewById(R.id.Frag_Answer_Rv_Img)
        rv = view.findViewById(R.id.Frag_Answer_Rv)
        btnSubmit = view.findViewById(R.id.Frag_Answer_Submit)
        llSimple = view.findViewById(R.id.Frag_Answer_Simple)
        tvAt = view.findViewById(R.id.Frag_Answer_At)
        tvNext = view.findViewById(R.id.Frag_Answer_Next)
        tvOutError = view.findViewById(R.id.Frag_Answer_OutError)
        // 案例类型
        nsvAnswer = view.findViewById(R.id.Frag_Answer_Answer_ScrollView)
        etInput = view.findViewById(R.id.Frag_Answer_Input)
        btnAnswerSubmit = view.findViewById(R.id.Frag_Answer_Answer_Submit)
        tvAnswerOutError = view.findViewById(R.id.Frag_Answer_Answer_OutError)
        llAnswer = view.findViewById(R.id.Frag_Answer)
        bottomControl = view.findViewById(R.id.Frag_Answer_Simple_Bottom)
        bottomAt = view.findViewById(R.id.Frag_Answer_At_Bottom)
        bottomNext = view.findViewById(R.id.Frag_Answer_Next_Bottom)

        // 禁用 MathView 垂直滚动条
        tvTitle.setVerticalScrollBarEnabled(false)
        rv.verticalManager()
        rv.adapter = mChoiceAdapter

        rvImg.horizontalManager()
        rvImg.adapter = mStudyImgAdapter
    }

    override fun initData() {
        // Each argument uses !!, so the fragment has to be created through getInstance; a missing
        // string key throws NullPointerException here.
        id = arguments?.getString("shijuan_id")!!
        tx = arguments?.getString("question_tx")!!
        xl_id = arguments?.getString("question_xl_id")!!
        xh = arguments?.getString("question_xh")!!
        ztnum = arguments?.getString("question_ztnum")!!
        // getInt returns 0 for a missing key, which setData treats like the first page.
        index = arguments?.getInt("question_index")!!

        // 优先使用已缓存的数据
        if ((mActivity as QuestionAnswerActivity).questionDataList.containsKey(xh) && (mActivity as QuestionAnswerActivity).questionDataList[xh] != null) {
            // An entry already in the activity's cache is shown without a network call.
            setData((mActivity as QuestionAnswerActivity).questionDataList[xh]!!)
        } else {
            // With no cached entry, the question is fetched, which also stores it in the cache
            // under this xh.
            questData()
        }
    }

    fun setClickListener(listener: OnQuestionClickListener) {
        this.mListener = listener
    }

    override fun initListener() {
        // Single choice clears every other option, selects the tapped one and saves at once,
        // comparing its letter with the correct answer da while ignoring case. Multiple choice
        // only toggles the option and waits for btnSubmit.
        mChoiceAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionChoiceBean> {
            override fun click(bean: QuestionChoiceBean, position: Int) {
                var isError = "错"
                // 单选和判断
                if (TextUtils.equals("1", tx)) {
                    for (choiceBean in mChoiceAdapter.l) {
                        choiceBean.isSelected = false
                    }
                    bean.isSelected = true
                    // mLisBean is set by setData, so a tap before data arrives compares against
                    // null and counts as wrong.
                    if (bean.asked.equals(mLisBean?.da, true)) { // 答案正确
                        isError = "对"
                    }
                    saveInfo(tx, bean.asked, isError)
                } else if (TextUtils.equals("2", tx)) { // 多选
                    bean.isSelected = !bean.isSelected
                }

                // The activity is told the xh and the result after every tap; for a tx other than
                // "1" the result keeps its initial value "错".
                mChoiceAdapter.notifyDataSetChanged()
                (mActivity as QuestionAnswerActivity).useXHUpdateData(xh, isError)
            }
        })

        btnSubmit.setOnDoubleClickListener {
            // Collects the letters of all selected options in list order, e.g. A and C selected
            // gives A then C.
            for (choiceBean in mChoiceAdapter.getList()) {
                if (choiceBean.isSelected) {
                    mAnswerList.add(choiceBean.asked)
                }
            }
            if (mAnswerList.isEmpty()) {
                RxToast.warning("请选择答案")
            } else {
                // Removing the item listener stops further toggles once the answer is being sent.
                mChoiceAdapter.onItemClick = null
                // 隐藏提交按钮
                btnSubmit.gone()
                // Multiple choice is saved with an empty dc; saveInfo decides right or wrong from
                // the score instead.
                saveInfo("2", mAnswerList.toYxsString(), "")
            }
        }

        btnAnswerSubmit.setOnDoubleClickListener {
            // Blank input is rejected; any non-empty text is saved as the case answer, and
            // getScore gives it full marks.
            if (TextUtils.isEmpty(etInput.text.toString())) {
                RxToast.warning("请解答")
            } else {
                // 隐藏键盘
                RxKeyboardTool.hideSoftInput(activity)
                saveInfo("3", etInput.text.toString(), "")
            }
        }

        // Navigation is left to the listener, which receives the current index.
        tvAt.setOnClickListener {
            mListener?.onPageAt(index)
        }

        tvNext.setOnClickListener {
            mListener?.onPageNext(index)
        }

        // The bottom pair, shown in the case layout, forwards to the top buttons so both paths
        // reach the same listener.
        bottomAt.setOnDoubleClickListener {
            tvAt.performClick()
        }

        bottomNext.setOnDoubleClickListener {
            tvNext.performClick()
        }

        // 纠错
        tvOutError.setOnDoubleClickListener {
            // The question id and type come from the cached entry for xh; if there is no entry,
            // both values are null.
            val bundle = Bundle().apply {
                putString("sj_id", id)
                putString("st_id", (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.id)
                putString("tx", (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.tx)
            }
            YxsDisplay.toErrorCorrection(mActivity, bundle)
        }
        tvAnswerOutError.setOnDoubleClickListener {
            tvOutError.performClick()
        }
    }

    /**
     * Requests one question by paper, xl_id and xh; the signature argument is the MD5 of the same
     * map.
     */
    private fun questData() {
        val map: MutableMap<String, String> = defaultHashMap()
        map.put("shijuan_id", id)
        map.put("xl_id", xl_id)
        map.put("xh", xh)
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(json: String) {
                    // Code 100 means success; any other code shows the server's message and
                    // setData is not called.
                    if (YxsUtils.getCode(json) == 100) {
                        val bean = YxsUtils.gsonUtils(json, QuestionSubBean::class.java) as QuestionSubBean
                        // 缓存数据，避免多次请求
                        if ((mActivity as QuestionAnswerActivity).questionDataList.keys.contains(xh).not()) {
                            (mActivity as QuestionAnswerActivity).questionDataList[xh] = bean // 放入内存中
                        }
                        // The bean is stored only if xh is absent, so an entry already cached is
                        // kept while the fresh bean is still displayed.
                        setData(bean)
                    } else {
                        RxToast.error(YxsUtils.getMessage(json))
                    }
                }
            })
    }

    /**
     * Fills the page from a question bean and then sets the navigation buttons; when list is null,
     * only the buttons are updated.
     */
    private fun setData(bean: QuestionSubBean) {
        // 笔记答案赋值
        if (bean.list != null) {
            mLisBean = bean.list
            // xh and tx are replaced by the server's values, which later saveInfo calls and
            // listeners use.
            xh = bean.list.xh
            tx = bean.list.tx

            // 题型判断
            val txResId = when (tx) {
                "1" -> R.mipmap.ques_one_choose
                "2" -> R.mipmap.ques_more_choose
                "3" -> R.mipmap.ques_case_choose
                else -> 0
            }
            // An unknown type sets resource 0, which leaves the type image empty.
            imgType.setImageResource(txResId)
            tvTitle.text = bean.list.nr

            // The picture row is made visible only when pictures exist, and nothing here hides it
            // again.
            if (bean.list.pic.isNotEmpty()) {
                llImg.visi()
                mStudyImgAdapter.updateList(bean.list.pic)
            }
            // 单选题和判断题
            choiceList.clear()
            if (TextUtils.equals(tx, "1")) {
                //单选
                if (bean.list.stxx.isNotEmpty()) {
                    for (i in bean.list.stxx.indices) {
                        val choiceBean = QuestionChoiceBean()
                        choiceBean.text = bean.list.stxx[i]
                        choiceBean.tx = bean.list.tx
                        // numToABC turns the option index into its letter. That letter is the
                        // value saved as the answer, and an option whose letter equals uda starts
                        // selected.
                        choiceBean.asked = NumberUtils.numToABC(i)
                        if (TextUtils.equals(bean.list.uda, NumberUtils.numToABC(i))) {
                            choiceBean.isSelected = true
                        }
                        choiceList.add(choiceBean)
                    }
                }
                // Options are added only while the adapter is empty, so a repeated setData does
                // not append them twice.
                if (mChoiceAdapter.l.isEmpty()) {
                    mChoiceAdapter.addAll(choiceList)
                }
                llSimple.visi()
                // Single choice saves on tap, so no submit button is shown.
                btnSubmit.gone()
            } else if (TextUtils.equals(tx, "2")) {
                //多选
                if (bean.list.stxx.isNotEmpty()) {
                    // Splitting an empty uda yields one empty element, so uda.isNotEmpty() below
                    // is always true and the string check decides. A value like "A,C" gives A and
                    // C.
                    val uda = bean.list.uda.split(",")
                    for (i in bean.list.stxx.indices) {
                        val choiceBean = QuestionChoiceBean()
                        choiceBean.text = bean.list.stxx[i]
                        choiceBean.tx = bean.list.tx
                        choiceBean.asked = NumberUtils.numToABC(i)
                        if (uda.contains(NumberUtils.numToABC(i))) {
                            choiceBean.isSelected = true
                            // Any restored selection locks the options against further touches.
                            mChoiceAdapter.canTouch = false
                        }
                        choiceList.add(choiceBean)
                    }
                    // An answered question shows navigation instead of submit. An unanswered one
                    // shows submit and hides navigation until the save succeeds.
                    if (uda.isNotEmpty() && bean.list.uda.isNotEmpty()) {
                        btnSubmit.gone()
                        llSimple.visi()
                    } else {
                        llSimple.gone()
                        btnSubmit.visi()
                    }
                }
                if (mChoiceAdapter.l.isEmpty()) {
                    mChoiceAdapter.addAll(choiceList)
                }
            } else if (TextUtils.equals(tx, "3")) {
                //案列
                rv.gone()
                tvOutError.gone()
                btnSubmit.gone()
                btnAnswerSubmit.gone()

                // The case layout replaces the option list, the top error link and both submit
                // buttons; btnAnswerSubmit is shown again below only if the question is
                // unanswered.
                nsvAnswer.visi()

                // 设置主布局的底部边距为NestedScrollView的高度
                nsvAnswer.post {
                    // Posted so the scroll view has already been measured; the bottom padding
                    // keeps the content above it. For example, a height of 300 px gives a padding
                    // of 310.
                    llAnswer.setPadding(0, 0, 0, nsvAnswer.height + 10)
                }
                // 已作答过的
                if (bean.list.uda.isNotEmpty()) {
                    // An earlier answer is shown read-only, with the bottom navigation visible.
                    etInput.setText(bean.list.uda.toString())
                    bottomControl.visi()
                    etInput.isEnabled = false
                } else {
                    btnAnswerSubmit.visi()
                    bottomControl.gone()
                }
            }
        }

        // Previous is disabled on the first page; case questions use the bottom button, the other
        // types use the top one.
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

        // Next is disabled once index reaches ztnum, e.g. index 20 with ztnum "20".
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

        // 通知 activity 更新收藏状态
        if (bean.list != null) {
            (mActivity as QuestionAnswerActivity).onCollectStateChange(bean.list.sczt, xh)
        }
    }

    /**
     * Set by setData; the single-choice click compares against its da.
     */
    var mLisBean: QuestionSubBean.ListBean? = null
    /**
     * Letters gathered by btnSubmit for the multiple choice save.
     */
    val mAnswerList: MutableList<String> = mutableListOf()
    /**
     * Scratch list rebuilt by each setData before it is copied into the adapter.
     */
    val choiceList: MutableList<QuestionChoiceBean> = mutableListOf()

    /**
     * Posts one answer with its grading. tx selects the rule, da is the answer text and dc is the
     * single-choice result. For example, multiple choice with key "A,B,C", answer "A,B" and fz 2
     * scores 1.0, which is not 2.0, so dc is "错".
     */
    fun saveInfo(tx: String, da: String, dc: String) {
        val map: MutableMap<String, String> = defaultHashMap()
        map.put("shijuan_id", id)
        map.put("xl_id", xl_id)
        map.put("xh", xh)
        // st_id and tzt are read from the cached entry; if the entry is absent, they become the
        // text "null".
        map.put("st_id", (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.id.toString())
        map.put("tx", tx)
        map.put("da", da)
        val judge = when (tx) {
            "1" -> {// 单选
                dc
            }

            "2" -> { // 多选
                // Multiple choice counts as right only when its score equals the full mark fz; a
                // missing fz never compares equal.
                if (getScore(tx, da, dc).toDouble() == (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.fz?.toDouble()) {
                    "对"
                } else {
                    "错"
                }
            }

            "3" -> { // 案例
                "待定"
            }

            else -> {
                "待定"
            }
        }
        map.put("dc", judge)
        map.put(
            "df",
            getScore(
                tx,
                da,
                dc
            )
        )
        // Time used, in whole seconds since the activity's startTime.
        val yushi = (System.currentTimeMillis() - (mActivity as QuestionAnswerActivity).startTime) / 1000
        map.put("ys", yushi.toString())
        map.put("tzt", (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.tzt.toString())

        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_SUBMIT_ANSWER, map, Utils.md5(map), object : MyStringCallBack() {

                override fun success(json: String) {
                    KLog.e("yxs", "保存答题信息：$json")
                    // On success the answered part is locked. Multiple choice options stop
                    // responding and navigation appears; a case answer becomes read-only and the
                    // bottom navigation appears.
                    if (YxsUtils.getCode(json) == 100) {
                        //多选
                        if (tx == "2") {
                            mChoiceAdapter.canTouch = false
                            llSimple.visi()
                        }
                        //案列
                        if (tx == "3") {
                            btnAnswerSubmit.gone()
                            etInput.isEnabled = false
                            bottomControl.visi()
                        }
                    } else {
                        RxToast.warning(YxsUtils.getMessage(json))
                    }
                }
            })
    }

    /**
     * Returns the score as text. Single choice gives fz when error is "对" and "0" otherwise; case
     * gives fz for any non-empty answer; an unknown tx gives an empty string.
     */
    private fun getScore(tx: String?, answer: String, error: String = "错"): String {
        return when (tx) {
            "1" -> { // 单选
                if (error == "对") {
                    (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.fz.toString()
                } else {
                    "0"
                }
            }

            "2" -> { // 多选
                var score = 0.0
                // daList!! throws if the cached entry or its da is missing.
                val daList = (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.da?.split(",")
                val answerList = answer.split(",")
                // An answer with more letters than the key scores 0 at once.
                if (answerList.size > daList!!.size) {
                    return "0"
                } else {
                    var isContain = true
                    // Each letter found in the key adds 1; the first wrong letter stops the loop
                    // and resets the score to 0. For example, key A,B,C with answer A,D gives 0.
                    for (s in answerList) {
                        if (daList.contains(s)) {
                            score++
                        } else {
                            isContain = false
                            break
                        }
                    }
                    if (!isContain) {
                        score = 0.0
                    }
                }
                // 全对得满分，少选每项得 0.5 分
                val result = if (answerList.size == daList.size && score == daList.size.toDouble()) {
                    (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.fz.toString()
                } else {
                    (score * 0.5).toString()
                }
                // A full match returns fz; otherwise each correct letter is worth 0.5, e.g. A,B
                // against A,B,C gives "1.0". A result of "0.0" is returned as "0".
                if (result != "0.0") result else "0"
            }

            "3" -> { // 案例
                if (answer.isNotEmpty()) { // 案列不分对错，只要作答了就给
                    (mActivity as QuestionAnswerActivity).questionDataList[xh]?.list?.fz.toString()
                } else {
                    "0"
                }
            }

            else -> ""
        }
    }

    companion object {
        /**
         * Packs the arguments under the keys initData reads; index is stored as an int and the
         * rest as strings.
         */
        fun getInstance(
            id: String,
            tx: String,
            xl_id: String,
            xh: String,
            ztnum: String,
            index: Int
        ): QuestionAnswerFragment {
            val fragment = QuestionAnswerFragment()
            val bundle = Bundle().apply {
                putString("shijuan_id", id)
                putString("question_tx", tx)
                putString("question_xl_id", xl_id)
                putString("question_xh", xh)
                putString("question_ztnum", ztnum)
                putInt("question_index", index)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
