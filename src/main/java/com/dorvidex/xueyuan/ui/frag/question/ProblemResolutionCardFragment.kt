/*
 * Shows one page of an answer card inside ProblemResolutionDialog. The page index and a
 * score-report bean arrive as arguments, set by getInstance and read back in initData. setData
 * keeps the datika entries of one tx type, copies each into a QuestionNumBean, and hands the list
 * plus a starting offset to the adapter, which the grid RecyclerView displays. A click clears the
 * choices through the parent dialog, marks the clicked entry, redraws the list and posts a
 * MessageEvent over EventBus.
 */
package com.dorvidex.xueyuan.ui.frag.question

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionNumBean
import com.dorvidex.xueyuan.Bean.ScoreReportBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.question.ProblemResolutionAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.ProblemResolutionDialog
import org.greenrobot.eventbus.EventBus

@ContentView(R.layout.frag_question_card)
class ProblemResolutionCardFragment : BaseCoreFragment() {
    /**
     * Created with an empty list, which setData later fills through updateList, so the grid stays
     * empty until setData runs.
     */
    val mAdapter by lazy { ProblemResolutionAdapter(mActivity, mutableListOf()) }
    var pos: Int? = 0
    var bean: ScoreReportBean.ListBean? = null
    override fun initData() {
        // If the fragment has no arguments, pos becomes null, setData matches no branch and the
        // adapter is left empty.
        pos = arguments?.getInt("quest_index")
        // The cast runs only when something is stored under the key; otherwise bean stays null,
        // and each branch then passes an empty list and an offset of 0.
        if (arguments?.getSerializable("quest_object") != null) {
            bean = arguments?.getSerializable("quest_object") as ScoreReportBean.ListBean
        }
        setData()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV)
            .gridManager(5)
        requireView().findViewById<RecyclerView>(R.id.Frag_Question_Card_RV).run {
            adapter = mAdapter
        }
    }

    // Each page lists the answer-card entries of one question type (tx "1", "2" or "3")
    private fun setData() {
        // Index 0, 1 and 2 select tx "1", "2" and "3"; any other value leaves the adapter
        // untouched.
        when (pos) {
            0 -> {
                val dantiList = mutableListOf<QuestionNumBean>()
                bean?.datika?.filter { it.tx == "1" }?.forEach {
                    dantiList.add(
                        QuestionNumBean(
                            it.id,
                            it.xh,
                            it.tx,
                            it.dct.toString(),
                            it.xh,
                            it.isSelect
                        )
                    )
                }
                // The size is null only when bean or datika is missing, so any present datika
                // gives an offset of 1, even with no tx "1" entries (size 0 is not null).
                val topPosition = when (bean?.datika?.filter { it.tx == "1" }?.size) {
                    null ->
                        0
                    else -> 1
                }
                mAdapter.updateList(topPosition, dantiList)
            }
            1 -> {
                val duoList = mutableListOf<QuestionNumBean>()
                bean?.datika?.filter { it.tx == "2" }?.forEach {
                    duoList.add(
                        QuestionNumBean(
                            it.id,
                            it.xh,
                            it.tx,
                            it.dct.toString(),
                            it.xh,
                            it.isSelect
                        )
                    )
                }
                // The null check covers only a missing bean or datika. Otherwise the offset is the
                // count of tx "1" entries plus one, e.g. 3 such entries give 4.
                val topPosition = when (bean?.datika?.filter { it.tx == "1" }?.size) {
                    null ->
                        0
                    else -> bean?.datika?.filter { it.tx == "1" }?.size!! + 1
                }
                mAdapter.updateList(topPosition, duoList)

            }
            2 -> {
                val pandList = mutableListOf<QuestionNumBean>()
                bean?.datika?.filter { it.tx == "3" }?.forEach {
                    pandList.add(
                        QuestionNumBean(
                            it.id,
                            it.xh,
                            it.tx,
                            it.dct.toString(),
                            it.xh,
                            it.isSelect
                        )
                    )
                }
                // Same rule one type further on: with data present, 5 entries with tx "1" or "2" give an
                // offset of 6.
                val topPosition = when (bean?.datika?.filter { it.tx == "2" }?.size) {
                    // Testing the tx "2" count for null gives the same result as testing any other
                    // filter, since it is null only when bean or datika is missing.
                    null ->
                        0
                    else -> bean?.datika?.count { it.tx == "1" || it.tx == "2" }!! + 1
                }
                mAdapter.updateList(topPosition, pandList)

            }
        }
    }

    override fun initListener() {
        mAdapter.setItemClickListener(object :
            ProblemResolutionAdapter.OnItemClickListener<QuestionNumBean> {
            // Requires the parent fragment to be a ProblemResolutionDialog, otherwise the cast
            // throws. The clearing runs before the clicked entry is marked, so this entry keeps
            // its new selection.
            override fun click(text: String, bean: QuestionNumBean, position: Int) {
                (parentFragment as ProblemResolutionDialog).cleanAllChoose()
                bean.setSelected(true)
                // A full refresh is used so that the entries cleared through the dialog are
                // redrawn as well as the clicked one.
                mAdapter.notifyDataSetChanged()
                // Event code 1 carries the clicked entry's text to whichever EventBus subscribers
                // handle it.
                EventBus.getDefault().post(
                    MessageEvent(
                        1,
                        text
                    )
                )
            }

        })
    }

    companion object {
        /**
         * The keys written here must match the ones initData reads, or the page comes up empty.
         */
        fun getInstance(
            pos: Int,
            bean: ScoreReportBean.ListBean
        ): ProblemResolutionCardFragment {
            return ProblemResolutionCardFragment().apply {
                arguments = Bundle().apply {
                    putInt("quest_index", pos)
                    putSerializable("quest_object", bean)
                }
            }
        }
    }
}
