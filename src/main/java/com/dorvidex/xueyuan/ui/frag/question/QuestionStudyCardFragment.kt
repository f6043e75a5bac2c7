/*
 * Shows one section of a question answer card as a grid of question-number cells. A ListBean and a
 * section index travel through the fragment arguments built by getInstance. initData reads them
 * back, and setData turns the matching section list (danxuan, duoxuan or cailiao) into
 * QuestionNumBean rows, which it hands to the adapter together with a numbering offset. Tapping a
 * cell tells the enclosing QuestionStudyCardDialog which question to jump to, marks that cell
 * selected and posts an EventBus event carrying the cell's text.
 */
package com.dorvidex.xueyuan.ui.frag.question

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.socks.library.KLog
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionAnswerBean
import com.dorvidex.xueyuan.Bean.QuestionNumBean
import com.dorvidex.xueyuan.adapter.question.QuestionNumStudyAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.QuestionStudyCardDialog
import kotlinx.android.synthetic.main.frag_question_card.*

import org.greenrobot.eventbus.EventBus

@ContentView(R.layout.frag_question_card)
class QuestionStudyCardFragment :
    BaseCoreFragment(){

    /**
     * Filled only from the "quest_object" argument in initData, and stays null when that argument
     * is absent.
     */
    var bean:QuestionAnswerBean.ListBean?=null
    /**
     * Section index: 0, 1 and 2 pick the three lists in setData, while any other value, or null
     * when there are no arguments, builds nothing.
     */
    var pos:Int?=0


    companion object {
        /**
         * The keys written here must match the ones initData reads back.
         */
        fun getInstance(pos:Int,bean:QuestionAnswerBean.ListBean?): QuestionStudyCardFragment {
            val frg = QuestionStudyCardFragment()
            val bundle = Bundle()
            bundle.putInt("quest_index",pos)
            bundle.putSerializable("quest_object",bean)
            frg.arguments = bundle // 传入自己bundle
            return frg
        }
    }

    /**
     * Created on first use with an empty list, so setData and initView work on the same instance
     * whichever touches it first.
     */
    val mAdapter: QuestionNumStudyAdapter by lazy {
        QuestionNumStudyAdapter(mActivity, ArrayList())
    }

    override fun initData() {
        // getInt yields 0 when the key is missing, so a missing index falls into the single-choice
        // branch; null arguments give null instead.
        pos = arguments?.getInt("quest_index")
        if(arguments?.getSerializable("quest_object") !=null){
            bean = arguments?.getSerializable("quest_object") as QuestionAnswerBean.ListBean
        }
        setData()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        Frag_Question_Card_RV.gridManager(5)
        Frag_Question_Card_RV.adapter = mAdapter
    }

    private fun setData(){
        when(pos){
            0->{
                val data = ArrayList<QuestionNumBean>()
                try {
                    // A null anywhere along dtk, xuhao or danxuan throws at a !! here. The catch
                    // below prints it, updateList is skipped and the grid stays empty.
                    for(i in 0 until bean?.dtk?.xuhao!!.danxuan!!.size){
                        // The fifth argument is the parent bean's xh, which every row shares; the
                        // other values come from the list item itself.
                        data.add(
                            QuestionNumBean(
                                bean?.dtk?.xuhao!!.danxuan!![i].id,
                                bean?.dtk?.xuhao!!.danxuan!![i].xh,
                                bean?.dtk?.xuhao!!.danxuan!![i].tx,
                                bean?.dtk?.xuhao!!.danxuan!![i].dct,
                                bean?.xh,
                                bean?.dtk?.xuhao!!.danxuan!![i].isSelect
                            )
                        )
                    }
                    // Past the loop, danxuan is known to be non-null, so the offset here is always
                    // 1; for example, three single-choice items give offset 1 and three rows.
                    mAdapter.updateList(if (bean?.dtk?.xuhao?.danxuan?.size==null) 0 else 1,data)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
            1->{
                val data = ArrayList<QuestionNumBean>()
                try {
                    // Builds the rows the same way as the single-choice branch, but over duoxuan,
                    // and a null in the chain likewise leaves the grid empty.
                    for(i in 0 until bean?.dtk?.xuhao!!.duoxuan!!.size){
                        data.add(
                            QuestionNumBean(
                                bean?.dtk?.xuhao!!.duoxuan!![i].id,
                                bean?.dtk?.xuhao!!.duoxuan!![i].xh,
                                bean?.dtk?.xuhao!!.duoxuan!![i].tx,
                                bean?.dtk?.xuhao!!.duoxuan!![i].dct,
                                bean?.xh,
                                bean?.dtk?.xuhao!!.duoxuan!![i].isSelect
                            )
                        )
                    }
                    mAdapter.updateList((if (bean?.dtk?.xuhao?.duoxuan?.size==null) {
                        0
                    }else {
                        // When the multiple-choice list is present this reads the single-choice
                        // size, counting a missing single-choice list as zero.
                        (bean?.dtk?.xuhao?.danxuan?.size ?: 0) + 1
                    }),data)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
            2->{
                val data = ArrayList<QuestionNumBean>()
                try {
                    // Builds the rows the same way again, over cailiao.
                    for(i in 0 until bean?.dtk?.xuhao!!.cailiao!!.size){
                        data.add(
                            QuestionNumBean(
                                bean?.dtk?.xuhao!!.cailiao!![i].id,
                                bean?.dtk?.xuhao!!.cailiao!![i].xh,
                                bean?.dtk?.xuhao!!.cailiao!![i].tx,
                                bean?.dtk?.xuhao!!.cailiao!![i].dct,
                                bean?.xh,
                                bean?.dtk?.xuhao!!.cailiao!![i].isSelect
                            )
                        )
                    }
                    mAdapter.updateList(
                        if ( bean?.dtk?.xuhao?.danxuan?.size==null&&
                                bean?.dtk?.xuhao?.duoxuan?.size==null) {
                            0
                        }else {
                            // The offset is single-choice count plus multiple-choice count plus
                            // one; e.g. 10 and 5 give 16. It is computed when either list is
                            // non-null, and a missing list counts as zero.
                            (bean?.dtk?.xuhao?.danxuan?.size ?: 0) +
                                    (bean?.dtk?.xuhao?.duoxuan?.size ?: 0) + 1
                        },data)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }

    }


    override fun initListener() {
        mAdapter.setItemClickListener(object :
            QuestionNumStudyAdapter.OnItemClickListener<QuestionNumBean> {
            // Here bean is the tapped row, shadowing the fragment's field. parentFragment must be
            // a QuestionStudyCardDialog or the cast throws, and the row's xh must be non-null.
            override fun click(text: String, bean: QuestionNumBean, position: Int) {
                (parentFragment as QuestionStudyCardDialog).useXHUpdateIndex(bean.xh!!)
                (parentFragment as QuestionStudyCardDialog).cleanAllChoose()
                // Set after cleanAllChoose, so the tapped row ends up selected whatever that call
                // changed; notifyDataSetChanged then redraws the whole grid.
                bean.selected = true
                mAdapter.notifyDataSetChanged()
                KLog.e("yxs","点击了dialog的切换题目：${bean.xh}----${text}")
                // Posts to the default bus, so every registered subscriber receives the tapped
                // cell's text.
                EventBus.getDefault().post(MessageEvent(2,text))
            }

        })
    }
}
