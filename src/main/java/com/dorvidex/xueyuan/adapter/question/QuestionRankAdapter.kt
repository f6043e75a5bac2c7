/*
 * Shows one ranking row per ListBean: the user's picture is loaded as a circle through GlideUtils,
 * and a tag image appears only on the first row. Taps go through setOnDoubleClickListener to the
 * base adapter's onItemClick, with the bean and its position.
 */
package com.dorvidex.xueyuan.adapter.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionRankBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi

/**
 * 排行榜适配
 */
class QuestionRankAdapter(val context: Context, list: MutableList<QuestionRankBean.ListBean>) :
    BaseRecyAdapter<QuestionRankBean.ListBean>(list) {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_rank, p0, false))
    }

    override fun onBindView(itemView: View, bean: QuestionRankBean.ListBean, position: Int) {
        GlideUtils.loadCircle(context, bean.user_pic, itemView.findViewById<ImageView>(R.id.Item_Rank_Avatar))
        // Both branches set the tag's visibility, so a recycled view that last showed row 0 hides
        // the tag again when bound to any later row.
        if (position == 0) {
            itemView.findViewById<ImageView>(R.id.Item_Rank_Tag).visi()
        } else {
            itemView.findViewById<ImageView>(R.id.Item_Rank_Tag).gone()
        }
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

}
