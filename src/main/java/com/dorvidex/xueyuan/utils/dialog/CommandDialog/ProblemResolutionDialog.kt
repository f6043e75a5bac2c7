/*
 * Shows the answer card for a scored exam as a bottom sheet dialog. It counts right and wrong
 * answers from the bean's datika list and builds three tab pages, one for each tx type "1", "2"
 * and "3". It also tracks which question number is currently selected. Call setData before the
 * view is created, because onViewCreated throws when bean is null. While started, the dialog
 * listens on the default EventBus, and setXH and cleanAllChoose update the selection shown on the
 * card pages.
 */
package com.dorvidex.xueyuan.utils.dialog.CommandDialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.example.baseutils.utils.UIUtils
import com.google.android.material.tabs.TabLayout
import com.socks.library.KLog
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.ScoreReportBean
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.callback.OnBottomDialogClickListener
import com.dorvidex.xueyuan.ui.act.question.ProblemResolutionActivity
import com.dorvidex.xueyuan.ui.frag.question.ProblemResolutionCardFragment
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.view.SwitchSlideViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 考试答题卡的对话框
 */
class ProblemResolutionDialog : DialogFragment() {

    var bean: ScoreReportBean.ListBean? = null
    // 记录上一次选择的卡片下标（外层+单选+多选+材料）
    var lastChooseIndex: Int = 0
    var lastChooseDanXuan: Boolean = false// 记录上一次选中的题Type==单选
    var lastChooseDuoxuan: Boolean = false// 记录上一次选中的题Type==多选
    var lastChooseCaiLiao: Boolean = false// 记录上一次选中的题Type==材料

    /**
     * This is the numerator of the "xh/size" counter drawn in onViewCreated. For example, "5" with
     * 40 datika entries shows "5/40".
     */
    var xh: String = "" //记录当前点击题目的序号

    /**
     * This list and mTitles are filled in step, so index i holds the page and title for type i.
     */
    val mFragments: MutableList<Fragment> = ArrayList()
    val mTitles: MutableList<String> = ArrayList()
    var listenet: OnBottomDialogClickListener? = null

    companion object {
        fun getInstance(): ProblemResolutionDialog {
            return ProblemResolutionDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps one EventBus registration for each
        // time the dialog is shown.
        EventBus.getDefault().register(this)
        dialog?.let {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            it.window?.run {
                attributes?.gravity = Gravity.BOTTOM
                attributes?.windowAnimations = R.style.pop_animation
            }
            it.setCanceledOnTouchOutside(true)
            // A width of -1 is MATCH_PARENT. The height is 74% of the screen, so a 2000 px screen
            // gives 1480 px.
            it.window?.setLayout(-1, (UIUtils.getScreenHeight(activity) * 0.74).toInt())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity ?: throw NullPointerException()
        val dialog = Dialog(activity!!, R.style.CustomDialog)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_question_card_answer, container)
    }

    fun setData(bean: ScoreReportBean.ListBean?) {
        this.bean = bean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwitchSlideViewPager>(R.id.Dialog_Question_Answer_Pager).setNoScroll(false)
        val llSubmit = view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Submit)
        llSubmit.gone()//这里需要隐藏掉“交卷”按钮
        // These lines count the datika entries marked "错" (wrong) and "对" (right).
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Error).text = bean?.datika?.count { it.dct == "错" }.toString()
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Success).text = bean?.datika?.count { it.dct == "对" }.toString()
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum).text = "$xh/${bean?.datika?.size}"
        // The lists are cleared so that recreating the view does not add duplicate pages and
        // titles.
        mFragments.clear()
        mTitles.clear()
        // Each pass i adds a title built from the count of entries whose tx is i+1. It then adds a
        // card fragment that gets the index i and the same bean.
        for (i in 0..2) {
            when (i) {
                0 -> {
                    var s = String.format(UIUtils.getString(R.string.format_text_simple), bean?.datika?.count { it.tx == "1" }.toString())
                    mTitles.add(s)
                }
                1 -> {
                    var s = String.format(UIUtils.getString(R.string.format_text_double), bean?.datika?.count { it.tx == "2" }.toString())
                    mTitles.add(s)
                }
                2 -> {
                    var s = String.format(UIUtils.getString(R.string.format_text_look), bean?.datika?.count { it.tx == "3" }.toString())
                    mTitles.add(s)
                }
            }
            // When bean was never set, view creation stops here with a NullPointerException.
            mFragments.add(ProblemResolutionCardFragment.getInstance(i, bean ?: throw NullPointerException()))
        }
        if (activity != null) {
            // The adapter takes mFragments and mTitles in matching order, and the TabLayout then
            // shows those titles.
            view.findViewById<SwitchSlideViewPager>(R.id.Dialog_Question_Answer_Pager).adapter = TabViewPageAdapter(childFragmentManager, mFragments, mTitles)
            view.findViewById<TabLayout>(R.id.Dialog_Question_Answer_Tab).setupWithViewPager(view.findViewById(R.id.Dialog_Question_Answer_Pager))
        }
        // Both double-click handlers only forward to listenet and do nothing while no listener has
        // been set.
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Submit).setOnDoubleClickListener {
            listenet?.onSubmitClick()
        }
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Sum).setOnDoubleClickListener {
            listenet?.onSumClick()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        // For a tag-1 event, obj carries a question number. The cast below requires the host to be
        // ProblemResolutionActivity, or it throws ClassCastException.
        if (message.tag == 1) {
            if (activity != null) {
                (activity as ProblemResolutionActivity).showBottomData(message.obj.toString())
            }
            // 根据传来的序号更新答题器的序号显示
            view?.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum)?.let {
                // For example, obj "7" with 40 entries shows "7/40".
                it.text = "${message.obj.toString()}/${bean?.datika?.size}"
            }
        }
    }

    fun setOnClickListener(l: OnBottomDialogClickListener) {
        listenet = l
    }

    //设置当前题目的序号，并更新选中的位置
    fun setXH(xh: String) {
        this.xh = xh
        useXHUpdateIndex(xh)
        KLog.e("yxs", "传进来的序号：$xh")
    }

    // 通过xh序号更新选中的位置
    private fun useXHUpdateIndex(xh: String) {
        // This finds the first entry whose xh equals the argument. The result is null when bean or
        // datika is missing, and -1 when there is no match.
        val index = bean?.datika?.map { it.xh }?.indexOf(xh)
        if (index == -1 || index == null) {
            // Do Nothing
        } else {
            // 选中当前的序号
            bean?.datika?.get(index)?.select = true
            // 取消上一次的选择
            if (lastChooseIndex >= 0 && lastChooseIndex != index) {
                // lastChooseIndex starts at 0, so the first match also deselects entry 0. For
                // example, if setXH("12") matches index 3, entry 3 becomes selected, entry 0 is
                // cleared, and lastChooseIndex becomes 3.
                bean?.datika?.get(lastChooseIndex)?.select = false
            }
            lastChooseIndex = index
        }
    }

    //清除所有答题卡子页面中的选中状态
    fun cleanAllChoose() {
        // count is used only for the log line.
        var count = -1
        mFragments.forEach {
            KLog.e("yxs", "循环的Fragment状态：${it.javaClass.name}----${it.isVisible}")
            // The cast relies on onViewCreated having put only ProblemResolutionCardFragment
            // instances into mFragments.
            val fragmnet = it as ProblemResolutionCardFragment
            // Only pages that are currently added have their adapter items cleared and redrawn.
            if (fragmnet.isAdded) {//已添加的Fragment
                KLog.e("yxs", "循环次数：${++count}")
                fragmnet.mAdapter.l.forEach {
                    it.isSelected = false
                }
                fragmnet.mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // This is the counterpart of the register call in onStart, so events stop arriving once
        // the dialog is no longer visible.
        EventBus.getDefault().unregister(this)
    }
}
