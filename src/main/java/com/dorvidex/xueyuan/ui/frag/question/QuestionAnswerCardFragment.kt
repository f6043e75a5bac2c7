/*
 * Shows one tab of an answer card as a five-column grid of question numbers. The factory stores a
 * tab index and a question-list bean in the arguments. initData reads them back and, for tab 0, 1
 * or 2, turns the danxuan, duoxuan or cailiao list into QuestionNumBean items with a numbering
 * offset and gives them to the adapter. initView attaches that same adapter to the RecyclerView. A
 * tap relies on the parent fragment being a QuestionAnswerCardDialog: the parent updates its index
 * and clears selections, then this fragment marks the item and posts an EventBus message.
 */
package com.dorvidex.xueyuan.ui.frag.question

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionAnswerBean
import com.dorvidex.xueyuan.Bean.QuestionNumBean
import com.dorvidex.xueyuan.adapter.question.QuestionNumAnswerAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.QuestionAnswerCardDialog

import org.greenrobot.eventbus.EventBus

/**
 * 问题回答的卡卡
 */
@ContentView(R.layout.frag_question_card)
class QuestionAnswerCardFragment: BaseCoreFragment() {

    companion object {
        /**
         * The bean is stored as Serializable and may be null, in which case initData never calls
         * setData and the grid stays empty.
         */
        fun getInstance(pos: Int, bean: QuestionAnswerBean.ListBean?): QuestionAnswerCardFragment {
            val fragment = QuestionAnswerCardFragment()
            val bundle = Bundle()
            bundle.putInt("quest_index", pos)
            bundle.putSerializable("quest_object", bean)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * An index other than 0, 1 or 2 matches no branch in setData, so the adapter keeps its empty
     * list.
     */
    var pos: Int? = 0
    var bean: QuestionAnswerBean.ListBean? = null
    /**
     * Created on first use with an empty list; initView, setData and initListener all share this
     * single instance.
     */
    val mAdapter: QuestionNumAnswerAdapter by lazy {
        QuestionNumAnswerAdapter(mActivity, ArrayList())
    }

    override fun initData() {
        // Bundle.getInt returns 0 for a missing key, so an absent index falls back to tab 0.
        pos = arguments?.getInt("quest_index")
        arguments?.getSerializable("quest_object")?.let {
            // The value is fetched again and cast; a Serializable of any other type throws
            // ClassCastException here.
            this.bean = arguments?.getSerializable("quest_object") as QuestionAnswerBean.ListBean
            setData()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV).apply {
            gridManager(5)
            adapter = mAdapter
        }
    }

    private fun setData(){
        // Each branch reads only its own list; size!! throws when that list is null, the catch
        // only prints it, and the adapter keeps whatever list it had.
        when(pos){
            0 ->{
                val array = ArrayList<QuestionNumBean>()
                try {
                    val xuhao = bean?.dtk?.xuhao?.danxuan
                    (0 until xuhao?.size!!).forEach { i ->
                        array.add(QuestionNumBean(xuhao[i].id, xuhao[i].xh, xuhao[i].tx, xuhao[i].dct, bean?.xh, xuhao[i].isSelect))
                    }
                    // Tab 0 passes an offset of 1 whenever its list is present.
                    val count: Int = if (xuhao == null) 0 else 1
                    // Every item also carries bean?.xh, the xh of the whole list bean, beside its
                    // own fields.
                    mAdapter.updateList(count, array)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 ->{
                val array = ArrayList<QuestionNumBean>()
                try {
                    val xuhao = bean?.dtk?.xuhao?.duoxuan
                    (0 until xuhao?.size!!).forEach { i ->
                        array.add(QuestionNumBean(xuhao[i].id, xuhao[i].xh, xuhao[i].tx, xuhao[i].dct, bean?.xh, xuhao[i].isSelect))
                    }
                    val xuhaoSize1 = bean?.dtk?.xuhao?.duoxuan?.size
                    val xuhaoSize2 = bean?.dtk?.xuhao?.danxuan?.size
                    // In this tab the offset is the danxuan count plus one; a null duoxuan list
                    // gives 0, a null danxuan list counts as zero. Example: 10 danxuan questions give a
                    // count of 11.
                    val count: Int = if (xuhaoSize1 == null) 0 else (xuhaoSize2 ?: 0) + 1
                    mAdapter.updateList(count, array)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 ->{
                val array = ArrayList<QuestionNumBean>()
                try {
                    val xuhao = bean?.dtk?.xuhao?.cailiao
                    (0 until xuhao?.size!!).forEach { i ->
                        array.add(QuestionNumBean(xuhao[i].id, xuhao[i].xh, xuhao[i].tx, xuhao[i].dct, bean?.xh, xuhao[i].isSelect))
                    }
                    val xuhaoSize1 = bean?.dtk?.xuhao?.danxuan?.size
                    val xuhaoSize2 = bean?.dtk?.xuhao?.duoxuan?.size
                    // In this tab the offset is danxuan plus duoxuan counts plus one, and 0 only
                    // when both lists are null; a single null list counts as zero. Example: 10 and 5
                    // give 16.
                    val count: Int = if (xuhaoSize1 == null && xuhaoSize2 == null) 0
                    else (xuhaoSize1 ?: 0) + (xuhaoSize2 ?: 0) + 1
                    mAdapter.updateList(count, array)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun initListener() {
        mAdapter.setItemClickListener(object: QuestionNumAnswerAdapter.OnItemClickListener<QuestionNumBean> {
            // The order keeps a single selection: the parent updates its index from bean.xh and
            // clears all choices before this item is marked.
            override fun click(text: String, bean: QuestionNumBean, position: Int) {
                //先更新参数xuhao
                (parentFragment as QuestionAnswerCardDialog).useXHUpdateIndex(bean.xh)
                //清除所有选中状态
                (parentFragment as QuestionAnswerCardDialog).cleanAllChoose()
                bean.isSelected = true
                // Refreshes the whole grid so the cleared cells and the newly selected cell are
                // redrawn together.
                mAdapter.notifyDataSetChanged()
                //发送事件
                EventBus.getDefault().post(MessageEvent(1, text))
            }
        })
    }
}
