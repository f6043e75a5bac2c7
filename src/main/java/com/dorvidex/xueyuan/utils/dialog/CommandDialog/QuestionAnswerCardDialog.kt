/*
 * Shows a bottom-anchored answer-card dialog with three tabs, one QuestionAnswerCardFragment each,
 * built from the QuestionAnswerBean.ListBean passed to setData. onViewCreated reads bean to build
 * the tab titles, the fragments and the "position/ztnum" label, so setData must come first. While
 * started, the dialog listens on EventBus. Tag-1 messages update the label, lastPosition and the
 * host QuestionAnswerActivity. The host also calls useXHUpdateData and useXHUpdateIndex, which
 * change entries of bean's danxuan, duoxuan and cailiao lists in place by their xh. cleanAllChoose
 * clears the selection in every attached fragment's adapter.
 */
package com.dorvidex.xueyuan.utils.dialog.CommandDialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.example.baseutils.utils.UIUtils
import com.google.android.material.tabs.TabLayout
import com.socks.library.KLog
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionAnswerBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.callback.OnBottomDialogClickListener
import com.dorvidex.xueyuan.ui.act.question.QuestionAnswerActivity
import com.dorvidex.xueyuan.ui.frag.question.QuestionAnswerCardFragment
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.view.SwitchSlideViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionAnswerCardDialog : DialogFragment() {

    //题目数据Bean
    var bean: QuestionAnswerBean.ListBean? = null

    /**
     * Call before the view is created, since onViewCreated reads bean only once. With a null bean,
     * the label concatenation shows "1/null".
     */
    fun setData(bean: QuestionAnswerBean.ListBean?) {
        this.bean = bean
    }

    /**
     * These flags and lastChooseIndex remember which list holds the entry that useXHUpdateIndex
     * last marked, so the next call can unmark it. Each matching branch there sets exactly one
     * flag.
     */
    var lastChooseDanXuan = false
    var lastChooseDuoxuan = false
    var lastChooseCaiLiao = false
    var lastChooseIndex = 0

    /**
     * Filled in onViewCreated in tab order 0, 1, 2, so fragment i pairs with mTitles[i]. Both
     * lists are cleared first, so recreating the view does not add duplicates.
     */
    val mFragments: MutableList<Fragment> = ArrayList()
    val mTitles: MutableList<String> = ArrayList()

    //下方标签页点击监听回调
    var listenet: OnBottomDialogClickListener? = null

    // 下方标签页
    fun setOnClickListener(l: OnBottomDialogClickListener) {
        this.listenet = l
    }

    //当前所处的位置
    var lastPosition = 1

    companion object {
        fun getInstance(): QuestionAnswerCardDialog {
            return QuestionAnswerCardDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_question_card_answer, container)
    }

    //设置控件大小
    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means tag-1 messages only arrive while the
        // dialog is started.
        EventBus.getDefault().register(this)
        dialog?.let { it ->
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            it.window?.attributes?.gravity = Gravity.BOTTOM

            it.window?.attributes?.windowAnimations = R.style.pop_animation
            //设置点击外围解散
            it.setCanceledOnTouchOutside(true)
            // Width fills the screen and height is 74% of screen height, truncated. For example,
            // 2000 px gives 1480 px.
            it.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (UIUtils.getScreenHeight(activity).times(0.74)).toInt())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwitchSlideViewPager>(R.id.Dialog_Question_Answer_Pager).setNoScroll(false)
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Error).gone()
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_Success).gone()
        //设置底部当前所处题号/总题数
        view.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum).text = "$lastPosition/" + bean?.ztnum

        mFragments.clear()
        //添加数据
        mTitles.clear()
        for (i in 0..2) {
            when (i) {
                0 -> {
                    mTitles.add(String.format(UIUtils.getString(R.string.format_text_simple), bean?.dtk?.danxuan))
                }
                1 -> mTitles.add(String.format(UIUtils.getString(R.string.format_text_double), bean?.dtk?.duoxuan))

                2 -> mTitles.add(String.format(UIUtils.getString(R.string.format_text_look), bean?.dtk?.cailiao))
            }
            // The loop index is passed to the fragment, so each fragment knows which of the three
            // question lists it shows.
            mFragments.add(QuestionAnswerCardFragment.getInstance(i, bean))
        }

        if (activity != null) {
            // Uses childFragmentManager, so the card fragments belong to this dialog rather than
            // to the activity.
            view.findViewById<SwitchSlideViewPager>(R.id.Dialog_Question_Answer_Pager).adapter = TabViewPageAdapter(childFragmentManager, mFragments, mTitles)
            view.findViewById<TabLayout>(R.id.Dialog_Question_Answer_Tab).setupWithViewPager(view.findViewById(R.id.Dialog_Question_Answer_Pager))
        }
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Submit).setOnDoubleClickListener {
            listenet?.onSubmitClick()
        }
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Sum).setOnDoubleClickListener {
            listenet?.onSumClick()
        }
        // Posts a tag-3 MessageEvent with an empty object.
        view.findViewById<LinearLayout>(R.id.Dialog_Question_Answer_Submit).setOnDoubleClickListener {
            //提交
            EventBus.getDefault().post(MessageEvent(3, ""))
        }
    }

    /**
     * 收到消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        // A tag-1 message carries a question number. Its text must parse as an Int at the
        // lastPosition line, or toInt throws NumberFormatException.
        if (message.tag == 1) {
            //收到滑动过来的数据
            if (activity != null)
                (activity as QuestionAnswerActivity).showBottomData(message.obj.toString(), bean?.ztnum)
            view?.findViewById<TextView>(R.id.Dialog_Question_Answer_TvSum)?.text = "${message.obj}/" + bean?.ztnum
            // The card posts the question number as text.
            lastPosition = message.obj.toString().toInt()
        }
    }


    /*
    *
    * 将ListItem数据加载到本地进行刷新
    * 参数xh :题号，result :该题的作答结果
    * */
    fun useXHUpdateData(xh: String, result: String) {
        // parseInt throws on non-numeric xh before any entry is updated.
        lastPosition = Integer.parseInt(xh)
        KLog.e("yxs", "弹窗Dialog收到更新消息：$xh")

        // xh is searched in each of the three lists in turn. Every list containing it gets its dct
        // set to result. A missing list (null) or no match (-1) leaves that list alone.
        val index = bean?.dtk?.xuhao?.danxuan?.map { it.xh }?.indexOf(xh)//传递过来的Item里的题型是一个数字xh
        if (index != null && index != -1) {
            bean?.dtk?.xuhao?.danxuan?.get(index)?.dct = result
        }
        val indexdx = bean?.dtk?.xuhao?.duoxuan?.map { it.xh }?.indexOf(xh)//传递过来的Item里的题型是一个数字xh
        if (indexdx != null && indexdx != -1) {
            bean?.dtk?.xuhao?.duoxuan?.get(indexdx)?.dct = result
        }
        val indexck = bean?.dtk?.xuhao?.cailiao?.map { it.xh }?.indexOf(xh)//传递过来的Item里的题型是一个数字xh
        if (indexck != null && indexck != -1) {
            bean?.dtk?.xuhao?.cailiao?.get(indexck)?.dct = result
        }
    }

    /*
     *
     * 将ListItem数据加载到本地进行刷新
     * 参数xh :当前选中的题号
     * */
    fun useXHUpdateIndex(xh: String) {
        //将上一次单选多选的状态恢复
        if (lastChooseDanXuan)
            // The previously marked entry is unmarked before the new one is marked. This assumes
            // the list still has an entry at lastChooseIndex.
            bean?.dtk?.xuhao?.danxuan?.get(lastChooseIndex)?.isSelect = false
        else if (lastChooseDuoxuan)
            bean?.dtk?.xuhao?.duoxuan?.get(lastChooseIndex)?.isSelect = false
        else if (lastChooseCaiLiao)
            bean?.dtk?.xuhao?.cailiao?.get(lastChooseIndex)?.isSelect = false

        // If xh matches in several lists, each match is marked, but the flags end up pointing at
        // the last matching list. For example, xh "5" found only in duoxuan at index 2 sets
        // duoxuan[2].isSelect, lastChooseDuoxuan true and lastChooseIndex 2. If xh matches
        // nowhere, the old entry is still unmarked and the flags keep their values.
        val index = bean?.dtk?.xuhao?.danxuan?.map { it.xh }?.indexOf(xh)//传递过来的Item里的题型是一个数字xh
        if (index != null && index != -1) {
            bean?.dtk?.xuhao?.danxuan?.get(index)?.isSelect = true
            lastChooseDuoxuan = false
            lastChooseCaiLiao = false
            lastChooseDanXuan = true
            lastChooseIndex = index
        }
        val indexdx = bean?.dtk?.xuhao?.duoxuan?.map { it.xh }?.indexOf(xh)//传递过来的Item里的题型是一个数字xh
        if (indexdx != null && indexdx != -1) {
            bean?.dtk?.xuhao?.duoxuan?.get(indexdx)?.isSelect = true
            lastChooseDuoxuan = true
            lastChooseCaiLiao = false
            lastChooseDanXuan = false
            lastChooseIndex = indexdx
        }
        val indexck = bean?.dtk?.xuhao?.cailiao?.map { it.xh }?.indexOf(xh)//传递过来的Item里的题型是一个数字xh
        if (indexck != null && indexck != -1) {
            bean?.dtk?.xuhao?.cailiao?.get(indexck)?.isSelect = true
            lastChooseDuoxuan = false
            lastChooseCaiLiao = true
            lastChooseDanXuan = false
            lastChooseIndex = indexck
        }
    }

    /**
     * 清除弹窗内所有调用集合的子项数据
     * */
    fun cleanAllChoose() {
        //清空所有的选中状态，并通知适配器刷新数据
        var index = 0
        // Every entry is cast to QuestionAnswerCardFragment. Fragments not yet added by the pager
        // are skipped, so only their adapters are touched.
        for (items in mFragments) {
            KLog.e("yxs", "循环的Fragment状态：${items::class.java.name}----${items.isVisible}")
            val item = items as QuestionAnswerCardFragment
            if (item.isAdded) {
                // index counts only the attached fragments and is used just for this log line.
                KLog.e("yxs", "循环次数：${index++}")
                // Resets isSelected on each item in the adapter's list, then notifies the adapter
                // so the card redraws without highlights.
                for (list in item.mAdapter.l) {
                    list.isSelected = false
                }
                item.mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register in onStart; leaving it out would keep this fragment subscribed
        // after it stops.
        EventBus.getDefault().unregister(this)
    }

    /**
     * activity!! throws if the fragment is not attached when the dialog is created. The dialog
     * uses the CustomDialog style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(activity!!, R.style.CustomDialog)
}
