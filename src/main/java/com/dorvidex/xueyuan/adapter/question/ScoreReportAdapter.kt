/*
 * Shows a score report's answer card as numbered cells coloured by each question's result.
 * updateXh must run first: it records the question order in xhList and adds the beans. onBindView
 * then maps each position through xhList to the bean it colours and reports on click.
 */
package com.dorvidex.xueyuan.adapter.question

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ScoreReportBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder

/**
 * 分数报告的适配器
 */
class ScoreReportAdapter(val context: Context, list: MutableList<ScoreReportBean.ListBean.DatikaBean>) : BaseRecyAdapter<ScoreReportBean.ListBean.DatikaBean>(list) {
    /**
     * Filled only by updateXh and never cleared, so a second call appends; entries can be empty
     * strings left by a trailing comma.
     */
    private var xhList: MutableList<String> = ArrayList()//题目序号列表
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_question_num, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: ScoreReportBean.ListBean.DatikaBean, position: Int) {
        // Reads l at the stored number minus one, so with xhList ["2","1",""] position 0 reads
        // index 1; an empty or non-numeric entry makes toInt throw.
        val numberBean = l[xhList[position].toInt() - 1]
        itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)?.text = bean.xh
        // Right and pending share blue, wrong is red, empty or null is grey; any other value
        // leaves the background unchanged.
        when (numberBean.dct) {
            "对" -> {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)?.background = UIUtils.getDrawable(R.drawable.radius_30_blue)
            }
            "待定" -> {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)?.background = UIUtils.getDrawable(R.drawable.radius_30_blue)
            }
            "错" -> {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)?.background = UIUtils.getDrawable(R.drawable.radius_30_red)
            }
            "" -> {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)?.background = UIUtils.getDrawable(R.drawable.radius_30_gray)
            }
            null -> {
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)?.background = UIUtils.getDrawable(R.drawable.radius_30_gray)
            }
        }
        itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)?.setTextColor(UIUtils.getColor(R.color.white))
        itemView.findViewById<LinearLayout>(R.id.Item_Question_Num)?.setOnClickListener {
            onItemClick?.apply {
                // Reports the bean found through xhList, not the bound bean, with the adapter
                // position.
                click(numberBean, position)
            }
        }
    }

    //记录xh的顺序，方便计算位置
    fun updateXh(correct: String, ll: MutableList<ScoreReportBean.ListBean.DatikaBean>) {
        // Only non-empty pieces are counted as questions.
        val split = correct.split(",")
        val mutableList = mutableListOf<String>()
        for (i in split) {
            if (i.isNotEmpty()) {
                mutableList.add(i)
            }
        }
        if (mutableList.size == ll.size) {
            xhList.addAll(correct.split(","))
            addAll(ll)
        } else {
            RxToast.error(UIUtils.getString(R.string.UnKnown_error))
            return
        }

        // Passes only when the split left exactly one extra piece, e.g. "2,1," with two beans
        // gives three; "2,1" fails here after the data was already added.
        if (ll.size + 1 != xhList.size) {
            RxToast.showToast("此次做题题有问题，请联系开发人员")
            return
        }
        Log.e("yxs", "评分报告适配器xhList: ${xhList.size}")
        Log.e("yxs", "评分报告适配器ll: ${ll.size}")
    }
}
