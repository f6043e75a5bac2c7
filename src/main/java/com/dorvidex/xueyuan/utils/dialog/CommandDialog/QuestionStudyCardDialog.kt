/*
 * Shows a bottom dialog with an answer card for a question set: three tabs (single choice,
 * multiple choice, material questions), each a QuestionStudyCardFragment built from the same bean,
 * plus a "current/total" counter. setData must be called before the view is created, because
 * onViewCreated reads bean to build the titles, fragments and counter. The dialog is registered on
 * EventBus only between onStart and onStop, and tag-2 events move the counter while it is showing.
 * The host calls useXHUpdateData and useXHUpdateIndex to change item state in bean by question
 * number. The lastChoose fields remember the one highlighted item so that the next selection can
 * clear it.
 */
package com.dorvidex.xueyuan.utils.dialog.CommandDialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionAnswerBean
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.callback.OnBottomDialogClickListener
import com.dorvidex.xueyuan.ui.act.question.QuestionStudyActivity
import com.dorvidex.xueyuan.ui.frag.question.QuestionStudyCardFragment
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

import kotlinx.android.synthetic.main.dialog_question_card_answer.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionStudyCardDialog : DialogFragment() {

    /**
     * 该监听将点击事件传递给调用该Dialog的activity中
     */
    var listenet: OnBottomDialogClickListener? = null
    /**
     * Kept in step with mTitles: index 0 is single choice, 1 is multiple choice and 2 is material,
     * matching the category index passed to each fragment.
     */
    val mFragments: MutableList<Fragment> = ArrayList()
    val mTitles: MutableList<String> = ArrayList()
    /**
     * Passed to every tab fragment and changed in place by the useXH methods; when it is null, the
     * counts show as null and no item updates happen.
     */
    var bean: QuestionAnswerBean.ListBean? = null
    /**
     * Starts at 1, so the counter reads "1/ztnum" until a tag-2 event or useXHUpdateIndex moves
     * it.
     */
    var lastPosition: Int = 1 //记录最后一次操作的题目位置

    fun setOnClickListener(l: OnBottomDialogClickListener) {
        this.listenet = l
    }

    //上一次选中是单选、多选、材料题
    var lastChooseDanXuan: Boolean = false
    var lastChooseDuoxuan: Boolean = false
    var lastChooseCaiLiao: Boolean = false
    /**
     * Position inside whichever of the three lists is flagged true above; it is only meaningful
     * together with those flags.
     */
    var lastChooseIndex: Int = 0

    companion object {
        fun getInstance(): QuestionStudyCardDialog {
            return QuestionStudyCardDialog()
        }
    }


    /**
     * Registration here is paired with unregister in onStop, so events are received only while the
     * dialog is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)

        val window = dialog
        if (window != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            window.window?.attributes?.gravity = Gravity.BOTTOM
            window.window?.attributes?.windowAnimations = R.style.pop_animation

            window.setCanceledOnTouchOutside(true)

            // Full width and 74% of the screen height; for example, a 2000 px screen gives a 1480
            // px tall dialog.
            window.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (UIUtils.getScreenHeight(activity) * 0.74).toInt())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity!!, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        return inflater.inflate(R.layout.dialog_question_card_answer, container)
    }

    fun setData(bean: QuestionAnswerBean.ListBean?) {
        this@QuestionStudyCardDialog.bean = bean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.Dialog_Question_Answer_Pager.setNoScroll(false)

        gone(view.Dialog_Question_Answer_Error)
        gone(view.Dialog_Question_Answer_Success)


        view.Dialog_Question_Answer_TvSum.text =
            StringBuilder().append(lastPosition).append("/").append(bean?.ztnum).toString()

        // Clearing first keeps the lists from growing when the view is created again for the same
        // dialog instance.
        mFragments.clear()
        mTitles.clear()
        for (i in 0..2) {
            when (i) {
                0 -> mTitles.add(
                        String.format(UIUtils.getString(R.string.format_text_simple), bean?.dtk?.danxuan)
                )
                1 -> mTitles.add(
                        String.format(UIUtils.getString(R.string.format_text_double), bean?.dtk?.duoxuan)
                )
                2 -> mTitles.add(
                        String.format(UIUtils.getString(R.string.format_text_look), bean?.dtk?.cailiao)
                )
            }

            // Each fragment gets its category index i and the same bean, so tab i shows the items
            // of category i.
            mFragments.add(QuestionStudyCardFragment.getInstance(i, bean))
        }

        activity?.let {
            view.Dialog_Question_Answer_Pager.adapter = TabViewPageAdapter(childFragmentManager, mFragments, mTitles)
            view.Dialog_Question_Answer_Tab.setupWithViewPager(view.Dialog_Question_Answer_Pager)
        }


        // Submit and Sum clicks are handed to the host through listenet; nothing happens if no
        // listener was set.
        view.Dialog_Question_Answer_Submit.setOnDoubleClickListener {
            listenet?.onSubmitClick()
        }
        view.Dialog_Question_Answer_Sum.setOnDoubleClickListener {
            listenet?.onSumClick()
        }

        //展示交卷
        view.Dialog_Question_Answer_Submit.setOnDoubleClickListener {
            EventBus.getDefault().post(MessageEvent(3,""))
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {

        //刷新弹框选中的item
        if (message.tag == 2) {
            // The host activity must be a QuestionStudyActivity, otherwise the cast throws.
            if (activity != null) {
                (activity as QuestionStudyActivity).showBottomData(message.obj.toString(), bean?.ztnum)
            }

            KLog.e("yxs", "弹窗Dialog收到消息：${message.obj}")

            view?.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum)?.text =
                    StringBuilder().append(message.obj.toString()).append("/").append(bean?.ztnum).toString()

            // message.obj must be a numeric string; a non-numeric value makes toInt throw after
            // the counter text has already changed.
            lastPosition = message.obj.toString().toInt()

        }
    }

    /**
     * 根据序号刷新Item的结果
     * @param xh item 序号
     * @param result item 结果
     */
    fun useXHUpdateData(xh: String, result: String) {
        KLog.e("yxs", "弹窗Dialog收到更新消息：${xh}")

        // Matches by xh in each list; a number found in several lists gets the result in all of
        // them, and a number found in none changes nothing.
        val positionSingle = bean?.dtk?.xuhao?.danxuan?.map { it.xh }?.indexOf(xh)
        if (positionSingle != null && positionSingle != -1) {
            bean?.dtk?.xuhao?.danxuan?.get(positionSingle)?.dct = result
        }

        val positionMultip = bean?.dtk?.xuhao?.duoxuan?.map { it.xh }?.indexOf(xh)
        if (positionMultip != null && positionMultip != -1) {
            bean?.dtk?.xuhao?.duoxuan?.get(positionMultip)?.dct = result
        }

        val positionCailiao = bean?.dtk?.xuhao?.cailiao?.map { it.xh }?.indexOf(xh)
        if (positionCailiao != null && positionCailiao != -1) {
            bean?.dtk?.xuhao?.cailiao?.get(positionCailiao)?.dct = result
        }
    }


    /**
     * 根据序号刷新指定Item的选中状态
     * @param xh item 序号
     */
    fun useXHUpdateIndex(xh: String) {
        //更新最后操作的位置
        lastPosition = xh.toInt()

        //先清空之前的选择
        if (lastChooseDanXuan)
            // Only the single item recorded by the previous call is cleared, so at most one item
            // stays selected across all three lists.
            bean?.dtk?.xuhao?.danxuan?.get(lastChooseIndex)?.select = false
        else if (lastChooseDuoxuan)
            bean?.dtk?.xuhao?.duoxuan?.get(lastChooseIndex)?.select = false
        else if (lastChooseCaiLiao)
            bean?.dtk?.xuhao?.cailiao?.get(lastChooseIndex)?.select = false

        // The lists are checked in order and each match overwrites the flags. Example: if "5" is
        // at index 2 of duoxuan, that item is selected, lastChooseDuoxuan becomes true and
        // lastChooseIndex becomes 2, so the next call clears duoxuan[2] first.
        val positionSingle = bean?.dtk?.xuhao?.danxuan?.map { it.xh }?.indexOf(xh)
        if (positionSingle != null && positionSingle != -1) {
            bean?.dtk?.xuhao?.danxuan?.get(positionSingle)?.select = true
            lastChooseCaiLiao = false
            lastChooseDuoxuan = false
            lastChooseDanXuan = true
            lastChooseIndex = positionSingle
        }

        val positionMultip = bean?.dtk?.xuhao?.duoxuan?.map { it.xh }?.indexOf(xh)
        if (positionMultip != null && positionMultip != -1) {
            bean?.dtk?.xuhao?.duoxuan?.get(positionMultip)?.select = true
            lastChooseCaiLiao = false
            lastChooseDuoxuan = true
            lastChooseDanXuan = false
            lastChooseIndex = positionMultip
        }

        val positionCailiao = bean?.dtk?.xuhao?.cailiao?.map { it.xh }?.indexOf(xh)
        if (positionCailiao != null && positionCailiao != -1) {
            bean?.dtk?.xuhao?.cailiao?.get(positionCailiao)?.select = true
            lastChooseCaiLiao = true
            lastChooseDuoxuan = false
            lastChooseDanXuan = false
            lastChooseIndex = positionCailiao
        }
    }

    /**
     * 清空所有答案
     *
     */
    public fun cleanAllChoose() {
        // The counter is used only in the log message.
        var i = 0
        for (fragment in mFragments) {
            KLog.e("yxs", "循环的Fragment状态：${fragment.javaClass.name}----${fragment.isVisible}")
            val f = fragment as QuestionStudyCardFragment
            // Fragments that are not added are skipped, so their adapter lists keep their selected
            // state.
            if (f.isAdded) {
                KLog.e("yxs", "循环次数：${i++}")
                for (b in f.mAdapter.l) {
                    b.selected = false
                }
                // Redraws the tab so the cleared items appear unselected.
                f.mAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Unregistering here balances the register call in onStart; without it the bus would keep a
     * reference to a stopped dialog.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
