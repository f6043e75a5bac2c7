/*
 * Displays one question of a paper inside QuestionStudyActivity and records the user's answer; tx
 * selects single choice ("1"), multiple choice ("2") or a typed case answer ("3"). initData reads
 * the arguments packed by getInstance, then takes the question bean from the activity's
 * questionDataList cache under key xh, or fetches it from QUESTION_CXXT and caches it. setData
 * builds the option list and visibility for the type, and showProblemResolution reveals the
 * correct answer and analysis once an answer exists or the activity's type flag is set. Answers go
 * through saveInfo, which scores them with getScore, posts them, and on success writes the answer
 * into the cached bean. Previous/next taps are forwarded to mListener with index, and every
 * mActivity cast assumes the host is QuestionStudyActivity.
 */
package com.dorvidex.xueyuan.ui.frag.question

import android.content.Context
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
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.QuestionChoiceBean
import com.dorvidex.xueyuan.Bean.QuestionSubBean
import com.dorvidex.xueyuan.adapter.question.QuestionChoiceAdapter
import com.dorvidex.xueyuan.adapter.question.QuestionStudyImgAdapter
import com.dorvidex.xueyuan.callback.OnQuestionClickListener
import com.dorvidex.xueyuan.ui.act.question.QuestionStudyActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.toYxsString
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.horizontalManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.QuestionDataUtils

import io.github.kexanie.library.MathView

import java.util.ArrayList

@ContentView(R.layout.frag_question_study)
class QuestionStudyFragment : BaseCoreFragment() {

    companion object {

        /**
         * Packs the arguments into a Bundle; the key strings must match the ones initData reads
         * back, or initData throws.
         */
        fun getInstance(id: String, tx: String, xl_id: String, xh: String, ztnum: String, index: Int): QuestionStudyFragment {
            val fragment = QuestionStudyFragment()
            val bundle = Bundle()
            bundle.run {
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

    /**
     * Both adapters start with empty lists and are first touched in initView; setData fills them
     * later.
     */
    private val mStudyImgAdapter: QuestionStudyImgAdapter by lazy {
        QuestionStudyImgAdapter(mActivity, ArrayList())
    }

    private val mChoiceAdapter: QuestionChoiceAdapter by lazy {
        QuestionChoiceAdapter(mActivity as Context, ArrayList())
    }
    /**
     * Set in setData; the single-choice click handler compares the tapped letter against its da.
     */
    var mLisBean: QuestionSubBean.ListBean? = null
    lateinit var id: String
    lateinit var tx: String // 题型 1:选择 2:多选 3:案例
    lateinit var xl_id: String
    /**
     * Starts empty, is overwritten from the arguments and then from bean.list.xh in setData; it is
     * the cache key into questionDataList and is sent with every request.
     */
    var xh: String = ""
    lateinit var ztnum: String
    /**
     * Position of this question; setData disables "previous" when it is 1 or less and "next" when
     * it reaches ztnum.
     */
    var index: Int = 1
    lateinit var tvTitle: MathView
    lateinit var llImg: LinearLayout
    lateinit var rvImg: RecyclerView
    lateinit var imgType: ImageView
    lateinit var rv: RecyclerView
    lateinit var llSimple: LinearLayout
    lateinit var btnSubmit: Button
    lateinit var tvAt: TextView
    lateinit var tvNext: TextView
    lateinit var tvOutError: TextView
    lateinit var nsvAnswer: NestedScrollView  // tx == 3
    lateinit var etInput: EditText  // tx == 3
    lateinit var btnAnswerSubmit: Button // tx == 3


    lateinit var tvAnswerOutError: TextView

    lateinit var llAnswer: LinearLayout
    lateinit var answerLayout: LinearLayout
    lateinit var llStudyAnswer: LinearLayout
    lateinit var tvUserAsked: TextView
    lateinit var tvRight: TextView
    lateinit var tvDesc: TextView
    lateinit var llDialogAnswer: LinearLayout  // tx == 3
    lateinit var tvDialogAnswerDesc: TextView // tx == 3
    lateinit var bottomControl:LinearLayout  // tx == 3
    lateinit var bottomAt:TextView // tx == 3
    lateinit var bottomNext:TextView // tx == 3

    /**
     * Receives the letters of the selected options when the multiple-choice submit button is
     * pressed.
     */
    val mAnswerList = mutableListOf<String>()
    /**
     * Rebuilt on each setData call, but handed to the adapter only while the adapter list is
     * empty.
     */
    val choiceList = mutableListOf<QuestionChoiceBean>()
    /**
     * Binds every view once and attaches layout managers and adapters; all later methods assume
     * these lateinit fields are set.
     */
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
        tvTitle.setVerticalScrollBarEnabled(false)
        verticalManager(rv)
        rv.adapter = mChoiceAdapter
        horizontalManager(rvImg)
        rvImg.adapter = mStudyImgAdapter
    }

    override fun initData() {
        // Each missing string argument throws; for index, getInt returns 0 when the key is absent,
        // so that line throws only if the whole bundle is null.
        id = arguments?.getString("shijuan_id") ?: throw NullPointerException()
        tx = arguments?.getString("question_tx") ?: throw NullPointerException()
        xl_id = arguments?.getString("question_xl_id") ?: throw NullPointerException()
        xh = arguments?.getString("question_xh") ?: throw NullPointerException()
        ztnum = arguments?.getString("question_ztnum") ?: throw NullPointerException()
        index = arguments?.getInt("question_index") ?: throw NullPointerException()

        // Uses the activity's cached bean when one exists for xh, so revisiting a page does not
        // refetch it.
        if ((mActivity as QuestionStudyActivity).questionDataList.containsKey(xh)
            && (mActivity as QuestionStudyActivity).questionDataList.get(xh) != null) {
            setData((mActivity as QuestionStudyActivity).questionDataList[xh] ?: throw NullPointerException())
        } else {
            questData()
        }
    }

    /**
     * Receives page-change requests; stays null until setClickListener is called, and the taps are
     * then ignored.
     */
    var mListener: OnQuestionClickListener? = null

    fun setClickListener(listener: OnQuestionClickListener) {
        this.mListener = listener
    }

    override fun initListener() {
        // For single choice, selection becomes exclusive and the answer is saved at once, with "对"
        // when the tapped letter equals the correct answer ignoring case. For multiple choice a
        // tap only toggles the option and result stays "错". The activity is told about every tap
        // through useXHUpdateData.
        mChoiceAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionChoiceBean> {
            override fun click(bean: QuestionChoiceBean, position: Int) {
                var result = "错"
                when {
                    TextUtils.equals("1", tx) -> {
                        mChoiceAdapter.l.forEach { it.isSelected = false }
                        bean.isSelected = true
                        if (bean.asked.equals(mLisBean?.da, true)) {
                            result = "对"
                        }
                        saveInfo(tx, bean.asked, result)
                    }
                    TextUtils.equals("2", tx) -> {
                        bean.isSelected = !bean.isSelected
                    }
                }
                mChoiceAdapter.notifyDataSetChanged()
                KLog.e("yxs","点击事件："+xh)
                (mActivity as QuestionStudyActivity).useXHUpdateData(xh, result)
            }
        })
        // Multiple-choice submit: with nothing selected it warns; otherwise it detaches the item
        // handler so choices can no longer change, hides itself and saves. getScore splits da on
        // commas, so the joined string must be comma-separated for scoring to work.
        btnSubmit.setOnDoubleClickListener {
            for (bean in mChoiceAdapter.getList())
                if (bean.isSelected) {
                    mAnswerList.add(bean.asked)
                }

            if (mAnswerList.isEmpty())
                RxToast.warning("请选择答案")
            else {
                mChoiceAdapter.onItemClick = null
                gone(btnSubmit)
                saveInfo("2", mAnswerList.toYxsString(), "")
            }
        }
        // Case answers need non-empty text; the keyboard is hidden before saving.
        btnAnswerSubmit.setOnDoubleClickListener {
            if (TextUtils.isEmpty(etInput.text.toString())) {
                RxToast.warning("请解答")
            } else {
                RxKeyboardTool.hideSoftInput(activity)
                saveInfo("3", etInput.text.toString(), "")
            }
        }

        // The top buttons pass index to the listener; the bottom-bar buttons below reuse these
        // handlers through performClick.
        tvAt.setOnClickListener {
            mListener?.onPageAt(index)
        }
        tvNext.setOnClickListener {
            mListener?.onPageNext(index)
        }
        bottomAt.setOnDoubleClickListener {
            tvAt.performClick()
        }
        bottomNext.setOnDoubleClickListener {
            tvNext.performClick()
        }
        // Opens error correction with the paper id plus the cached question's id and type; both
        // are null if nothing is cached for xh.
        tvOutError.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("sj_id", id)
            bundle.putString("st_id", (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.id)
            bundle.putString("tx", (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.tx)
            YxsDisplay.toErrorCorrection(mActivity, bundle)
        }
        tvAnswerOutError.setOnDoubleClickListener {
            tvOutError.performClick()
        }
    }

    /**
     * Posts paper, xl_id and xh with an md5 signature of the map; response code 100 means success,
     * and any other code shows the server message.
     */
    private fun questData() {
        val map = defaultHashMap()
        map["shijuan_id"] = id
        map["xl_id"] = xl_id
        map["xh"] = xh
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_CXXT, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "请求选题数据：" + body)
                    when {
                        YxsUtils.getCode(body) == 100 -> {
                            // The parsed bean goes into the activity cache only when xh is not
                            // already there, so an existing entry is not replaced; setData still
                            // uses the fresh bean.
                            val bean = YxsUtils.gsonUtils(body, QuestionSubBean::class.java) as QuestionSubBean
                            /*集合中还没有该题时存入activity的集合*/
                            if (!(mActivity as QuestionStudyActivity).questionDataList.keys.contains(xh)) {
                                (mActivity as QuestionStudyActivity).questionDataList[xh] = bean
                            }
                            setData(bean)
                        }
                        else -> RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    /**
     * Fills the views from bean.list and then fixes the previous/next button states. tx and xh are
     * replaced by the values in the bean, so the bean, not the arguments, decides the layout. When
     * the activity's type flag is true the options are made untouchable.
     */
    private fun setData(bean: QuestionSubBean) {
        bean?.list?.let {
            if ((mActivity as QuestionStudyActivity).type) {
                mChoiceAdapter.canTouch = false
            }
            mLisBean = bean.list
            xh = bean.list.xh
            tx = bean.list.tx


            // An unknown type maps to resource 0, which clears the icon.
            imgType.setImageResource(
                when (tx) {
                    "1" -> R.mipmap.ques_one_choose
                    "2" -> R.mipmap.ques_more_choose
                    "3" -> R.mipmap.ques_case_choose
                    else -> 0
                }
            )
            tvTitle.text = bean.list.nr

            // The image strip is shown only when the question has pictures; otherwise it keeps its
            // layout default.
            if (!bean.list.pic.isEmpty()) {
                visi(llImg)
                mStudyImgAdapter.updateList(bean.list.pic)
            }

            choiceList.clear()
            // Single choice: options are lettered by numToABC(i), and the letter equal to the
            // saved answer uda starts selected. Filling the adapter only when it is empty keeps
            // options from duplicating when setData runs again. The submit button is hidden
            // because a tap saves directly.
            if (TextUtils.equals(tx, "1")) {
                visi(tvOutError)
                if (!bean.list.stxx.isEmpty())
                    for (i in 0 until bean.list.stxx.size) {
                        val choiceBean =
                            QuestionChoiceBean().apply {
                                text = bean.list.stxx[i]
                                tx = bean.list.tx
                                asked = NumberUtils.numToABC(i)
                                if (TextUtils.equals(bean.list.uda, NumberUtils.numToABC(i))) {
                                    isSelected = true
                                }
                            }
                        choiceList.add(choiceBean)
                    }
                if (mChoiceAdapter.l.isEmpty())
                    mChoiceAdapter.addAll(choiceList)
                /**
                 * 隐藏“提交”，显示：解析
                 */
                visi(llSimple)
                gone(btnSubmit)

            } else if (TextUtils.equals(tx, "2")) {
                visi(tvOutError)

                if (!bean.list.stxx.isEmpty()) {
                    val ans = bean.list.uda.split(",")
                    for (i in 0 until bean.list.stxx.size) {
                        val choiceBean =
                            QuestionChoiceBean().apply {
                                text = bean.list.stxx[i]
                                tx = bean.list.tx
                                asked = NumberUtils.numToABC(i)

                                if (ans.contains(NumberUtils.numToABC(i))) {
                                    isSelected = true
                                    mChoiceAdapter.canTouch = false
                                }

                            }
                        choiceList.add(choiceBean)
                    }
                    if (ans.isEmpty() || bean.list.uda.length <= 0) {
                        gone(llSimple)
                        visi(btnSubmit)
                    } else {
                        gone(btnSubmit)
                        visi(llSimple)
                    }
                }
                if (mChoiceAdapter.l.isEmpty())
                    mChoiceAdapter.addAll(choiceList)

            } else if (TextUtils.equals(tx, "3")) {
                gone(rv)
                gone(tvOutError)
                gone(btnSubmit)
                visi(btnAnswerSubmit)
                llAnswer.setPadding(
                    0,
                    0,
                    0,
                    (YxsUtils.getWindowHeight(activity) / 2)
                )

                visi(nsvAnswer)

                if (bean.list.uda.length > 0) {
                    etInput.setText(bean.list.uda.toString())
                    visi(bottomControl)
                } else{
                    gone(bottomControl)
                }

            }
        }
        // Reads the bean from the activity cache by xh rather than using the bean passed in, and
        // throws if no entry is cached.
        showProblemResolution(tx)

        /**
         * 底部切换按钮的背景色
         * 是否接近第一题
         */
        if (index <= 1) {
            // Types 1 and 2 style the top buttons; type 3 styles the bottom bar instead, since
            // that is where its page controls are.
            when {
                tx != "3" -> {
                    tvAt.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                    tvAt.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                    tvAt.isEnabled = false
                }
                tx == "3" -> {
                    bottomAt.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                    bottomAt.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                    bottomAt.isEnabled = false
                }
            }
        } else {
            when {
                tx != "3" -> {
                    tvAt.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                    tvAt.setTextColor(UIUtils.getColor(R.color.color_333333))
                    tvAt.isEnabled = true
                }
                tx == "3" -> {
                    bottomAt.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                    bottomAt.setTextColor(UIUtils.getColor(R.color.color_333333))
                    bottomAt.isEnabled = true
                }
            }
        }
        // ztnum must parse as an integer or this throws; with ztnum "20", index 20 disables next
        // and index 19 enables it.
        if (index >= ztnum.toInt()) {
            when {
                tx != "3" -> {
                    tvNext.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                    tvNext.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                    tvNext.isEnabled = false
                }
                tx == "3" -> {
                    bottomNext.background = UIUtils.getDrawable(R.drawable.shape_question_gray)
                    bottomNext.setTextColor(UIUtils.getColor(R.color.color_gray_bbbbbb))
                    bottomNext.isEnabled = false
                }
            }
        } else {
            when {
                tx != "3" -> {
                    tvNext.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                    tvNext.setTextColor(UIUtils.getColor(R.color.color_333333))
                    tvNext.isEnabled = true
                }
                tx == "3" -> {
                    bottomNext.background = UIUtils.getDrawable(R.drawable.shape_question_black)
                    bottomNext.setTextColor(UIUtils.getColor(R.color.color_333333))
                    bottomNext.isEnabled = true
                }
            }
        }
        // Reports the question's collect state sczt to the activity for xh.
        bean.list?.let { (mActivity as QuestionStudyActivity).onCollectStateChange(it.sczt, xh) }
    }

    /**
     * The tx parameter shadows the field, so callers choose the type sent. For single choice dc is
     * the verdict from the click; for multiple choice it is derived by comparing the score with
     * the full mark; case answers are sent as "待定".
     */
    fun saveInfo(tx: String, da: String, dc: String) {
        val map = defaultHashMap()
        map["shijuan_id"] = id
        map["xl_id"] = xl_id
        map["xh"] = xh
        map["st_id"] = (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.id.toString()
        map["tx"] = tx
        map["da"] = da
        map["dc"] = when (tx) {
            "1" -> dc
            "2" -> when {
                // Example: with fz 2 and every correct option picked, getScore returns "2", 2.0
                // equals 2.0, and dc becomes "对"; a partial "1.0" gives "错".
                getScore(tx, da, dc).toDouble() == (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.fz?.toDouble() -> "对"
                else -> "错"
            }
            else -> "待定"
        }
        map["df"] = getScore(tx, da, dc)
        val currentTimeMillis = System.currentTimeMillis()
        // Seconds elapsed since the activity's startTime, truncated by integer division: 65,400 ms
        // gives "65".
        map["ys"] = ((currentTimeMillis - (mActivity as QuestionStudyActivity).startTime) / 1000).toString()
        map["tzt"] = (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.tzt.toString()
        KLog.e("yxs", "保存答题信息使用参数：" + map.toString())
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.QUESTION_PRACTICE_SAVE_INFO, map, Utils.md5(map), object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "保存答题信息：" + body)
                    when (YxsUtils.getCode(body)) {
                        // On success only the cached bean's uda is changed, using the same object,
                        // and the answer panel is refreshed; the !! throws if the cache has no
                        // entry for xh.
                        100 -> {
                            /*答题后只更新map中该题的已做答案*/
                            (mActivity as QuestionStudyActivity).questionDataList[xh] =
                                (mActivity as QuestionStudyActivity).questionDataList[xh].also { it?.list?.uda = da }!!
                            showProblemResolution(tx)
                        }
                        else -> RxToast.warning(YxsUtils.getMessage(body))
                    }
                }
            })
    }


    /**
     * Returns early when there is no answer yet, unless the activity's type flag is set, in which
     * case the answer is shown regardless. Types 1 and 2 lock the options and colour the user's
     * answer blue for right, grey for unanswered and red for wrong.
     */
    fun showProblemResolution(tx: String) {
        val bean = (mActivity as QuestionStudyActivity).questionDataList[xh] ?: throw NullPointerException()
        if (bean.list.uda.isEmpty() && !(mActivity as QuestionStudyActivity).type) {
            return
        }
        when (tx) {
            "1" -> {
                mChoiceAdapter.canTouch = false
                visi(llStudyAnswer)
                tvRight.text = bean.list.da
                when {
                    // Single choice compares the answers as letters ignoring case; multiple choice
                    // below defers to QuestionDataUtils.judge instead.
                    bean.list.da.equals(bean.list.uda, true) -> {
                        tvUserAsked.text = "${bean.list.uda}" + UIUtils.getString(R.string.text_question_right)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                    }
                    bean.list.uda.isEmpty() || bean.list.uda == "未做" -> {
                        tvUserAsked.text = "未做"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    }
                    else -> {
                        tvUserAsked.text = "${bean.list.uda}" + UIUtils.getString(R.string.text_question_error)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.text = bean.list.jx

            }
            "2" -> {
                mChoiceAdapter.canTouch = false
                visi(llStudyAnswer)
                visi(llSimple)
                tvRight.text = bean.list.da
                when {
                    QuestionDataUtils.judge(bean.list.da, bean.list.uda) -> {
                        tvUserAsked.text = "${bean.list.uda}" + UIUtils.getString(R.string.text_question_right)
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
                    }
                    bean.list.uda.isEmpty() || bean.list.uda == "未做" -> {

                        tvUserAsked.text = "未做"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.black_999999))
                    }
                    else -> {
                        tvUserAsked.text = "${bean.list.uda} ${UIUtils.getString(R.string.text_question_error)}"
                        tvUserAsked.setTextColor(UIUtils.getColor(R.color.red_f62e2e))
                    }
                }
                tvDesc.text = bean.list.jx


            }
            "3" -> {
                // Case type swaps the input area for the answer-and-analysis panel, writing "未做"
                // when there is no answer.
                gone(answerLayout)
                visi(llDialogAnswer)
                gone(btnAnswerSubmit)
                visi(bottomControl)
                tvDialogAnswerDesc.text = if (bean.list.uda.isEmpty() || bean.list.uda == "未做") {
                    "  你的答案：\n\t未做\n  解析：\n\t${bean.list.jx}"
                } else {
                    "  你的答案：\n\t${bean.list.uda}\n  解析：\n\t${bean.list.jx}"
                }

                // Posted so the scroll view has been measured; padding llAnswer by its height plus
                // 10 keeps the content from being hidden behind it.
                nsvAnswer.post {
                    llAnswer.setPadding(
                        0,
                        0,
                        0,
                        nsvAnswer.height + 10
                    )
                }
            }
        }
    }


    /**
     * Returns the score as a string. Single choice gets the full mark fz only when isError is "对",
     * otherwise "0". Case answers get fz for any non-empty text, and an unknown tx returns "".
     */
    private fun getScore(tx: String, da: String, isError: String = "错"): String {
        KLog.e("yxs", "传进来的单选对错：" + da)
        var score = ""
        when (tx) {
            "1" -> score =
                when (isError) {
                    "对" -> (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.fz.toString()
                    else -> "0"
                }
            "2" -> {
                val rightArray = (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.da?.split(",")
                KLog.e("yxs", "正确答案：" + rightArray?.toYxsString())
                val doArray = da.split(",")
                KLog.e("yxs", "已选答案：" + doArray.toYxsString())
                // Picking more options than are correct scores 0; the !! throws if the cached bean
                // has no correct answer.
                if (doArray.size > rightArray!!.size) {
                    score = 0.toString()
                } else {
                    // Counts picks that are among the correct answers, and one wrong pick resets
                    // the count to 0. Full marks need every pick right and the same count as the
                    // answer; otherwise each right pick is worth 0.5. With answer "A,B,C": "A,C"
                    // gives "1.0", "A,D" gives "0", and "A,B,C" gives fz.
                    var i = 0
                    for (item in doArray) {
                        if (rightArray.contains(item)) {
                            i++
                        } else {
                            i = 0
                            break
                        }
                    }
                    score = when (i == doArray.size && doArray.size == rightArray.size) {
                        true -> (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.fz.toString()
                        false -> (0.5 * i).toString()
                    }
                    // Turns a zero partial score of "0.0" into "0", matching the other zero
                    // results.
                    if (score.equals("0.0")) {
                        score = "0"
                    }
                }
            }
            "3" -> score = if (da.isNotEmpty() && da.length > 0)
                (mActivity as QuestionStudyActivity).questionDataList[xh]?.list?.fz.toString()
            else
                "0"
        }
        return score
    }

}
