/*
 * Binds one row of today's question ranking: avatar, name, score, medal or rank number, VIP badge,
 * and a highlight when the row is the signed-in user's. Rows are styled in two passes, first by
 * rank and then by user, so the user pass can override the colours and background set by the rank
 * pass.
 */
package com.dorvidex.xueyuan.adapter.question

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.TodayQuestionRankBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.visi

class TodayQuestionRankAdapter(val context: Context, list: MutableList<TodayQuestionRankBean.ListBean>) : BaseRecyAdapter<TodayQuestionRankBean.ListBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_today_question_rank, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: TodayQuestionRankBean.ListBean, position: Int) {
        //排名
        itemView.findViewById<ImageView>(R.id.Item_QuestionRank_Ranking_Img)?.visi()
        //头像
        GlideUtils.loadCircle(context, bean.user_pic, R.mipmap.the_default_avatar, itemView.findViewById(R.id.Item_QuestionRank_UserIcon))
        //名字
        itemView.findViewById<TextView>(R.id.Item_QuestionRank_UserName)?.text = bean.user_name
        //分数
        itemView.findViewById<TextView>(R.id.Item_QuestionRank_Score)?.text = bean.zdf
        // Ranks 1 to 3 get a medal image, red score and a light tinted background. Any other mc,
        // zero included, shows the number as text instead.
        when (bean.mc) {
            1 -> {
                itemView.findViewById<ImageView>(R.id.Item_QuestionRank_Ranking_Img)?.setImageResource(R.mipmap.first_name)
                itemView.findViewById<TextView>(R.id.Item_QuestionRank_Score)?.setTextColor(Color.parseColor("#FD6565"))
                itemView.setBackgroundColor(Color.parseColor("#FFFCF1"))
            }
            2 -> {
                itemView.findViewById<ImageView>(R.id.Item_QuestionRank_Ranking_Img)?.setImageResource(R.mipmap.second_name)
                itemView.findViewById<TextView>(R.id.Item_QuestionRank_Score)?.setTextColor(Color.parseColor("#FD6565"))
                itemView.setBackgroundColor(Color.parseColor("#FFFBFB"))
            }
            3 -> {
                itemView.findViewById<ImageView>(R.id.Item_QuestionRank_Ranking_Img)?.setImageResource(R.mipmap.third_name)
                itemView.findViewById<TextView>(R.id.Item_QuestionRank_Score)?.setTextColor(Color.parseColor("#FD6565"))
                itemView.setBackgroundColor(Color.parseColor("#FCFCFC"))
            }
            else -> {
                itemView.findViewById<ImageView>(R.id.Item_QuestionRank_Ranking_Img)?.gone()
                itemView.findViewById<TextView>(R.id.Item_QuestionRank_Score)?.setTextColor(UIUtils.getColor(R.color.gray_666666))
                itemView.findViewById<TextView>(R.id.Item_QuestionRank_Ranking_Text)?.text = bean.mc.toString()
                itemView.setBackgroundColor(UIUtils.getColor(R.color.white))

            }
        }
        // Any zszt other than 0 shows the VIP badge.
        if (bean.zszt == 0) {
            itemView.findViewById<ImageView>(R.id.Item_Question_Vip)?.gone()
        } else {
            itemView.findViewById<ImageView>(R.id.Item_Question_Vip)?.visi()
        }
        // Compared with the id stored under "user_ID". On a match the row turns blue and shows the
        // own-rank label, replacing the score colour and background chosen by rank.
        if (bean.user_id == YxsSpUtils.getString("user_ID")) {
            itemView.findViewById<TextView>(R.id.Item_QuestionRank_UserName)?.setTextColor(Color.parseColor("#68B1E7"))
            itemView.findViewById<TextView>(R.id.Item_QuestionRank_Ranking_Text)?.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            itemView.findViewById<TextView>(R.id.Item_QuestionRank_UserRank)?.visi()
            itemView.findViewById<TextView>(R.id.Item_QuestionRank_Score)?.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            itemView.setBackgroundColor(Color.parseColor("#EFF8FE"))
        } else {
            // Only the text colours and the label are reset here, so the score colour and
            // background stay as the rank pass set them.
            itemView.findViewById<TextView>(R.id.Item_QuestionRank_Ranking_Text)?.setTextColor(UIUtils.getColor(R.color.color_333333))
            itemView.findViewById<TextView>(R.id.Item_QuestionRank_UserRank)?.gone()
            itemView.findViewById<TextView>(R.id.Item_QuestionRank_UserName)?.setTextColor(UIUtils.getColor(R.color.color_333333))
        }

    }

}
