/*
 * Binds the choices of a video question. While yourAnswer is empty, rows keep their default look
 * and a double-click reports the choice. Once it is set, every row with a known correct answer is
 * restyled to mark both the correct choice and the chosen one.
 */
package com.dorvidex.xueyuan.ui.module.videoquestion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionChoiceBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.setStyle
import com.dorvidex.xueyuan.utils.Extension.visi
import kotlinx.android.synthetic.main.item_video_question_answer.view.*

class VideoQuestionAnswerAdapter(val context: Context, list: MutableList<QuestionChoiceBean>) : BaseRecyAdapter<QuestionChoiceBean>(list) {
    // The asked value of the selected choice; empty means unanswered, which skips result styling
    // and keeps double-clicks active.
    var yourAnswer = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_question_answer, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionChoiceBean, position: Int) {
        itemView.apply {
            Item_Video_Question_Word.text = bean.asked
            Item_Video_Question_Answer.text = "：" + bean.text
            if(yourAnswer.length>0){

                if (!bean.successAnswer.isNullOrEmpty()) {
                    // White text marks the chosen row and the correct row; every other row gets
                    // the color3 styles.
                    val full = if (bean.asked == yourAnswer || bean.asked==bean.successAnswer) {
                        Pair(R.style.text_16sp_colorWhite, R.style.text_14sp_colorWhite)
                    } else {
                        Pair(R.style.text_16sp_color3, R.style.text_14sp_color3)
                    }
                    Item_Video_Question_Word.setStyle(full.first)
                    Item_Video_Question_Answer.setStyle(full.second)

                    if (bean.successAnswer == bean.asked) {
                        Item_Video_Question_Img.visi()
                    } else {
                        Item_Video_Question_Img.gone()
                    }


                    // Example: with successAnswer B and yourAnswer A, row B is green with the
                    // image shown, row A is red without it, and row C gets the light background.
                    // Green wins when the pick is correct.
                    if (bean.successAnswer == bean.asked) {
                        setBackgroundResource(R.drawable.radius_10_green)
                    } else if (bean.asked == yourAnswer) {
                        setBackgroundResource(R.drawable.radius_10_red)
                    } else {
                        setBackgroundResource(R.drawable.radius_10_ebf5fd)
                    }
                }
            }

            setOnDoubleClickListener {
                // Clicks are forwarded only while no answer is set, so once yourAnswer is assigned
                // the choices stop reacting.
                if (onItemClick != null && yourAnswer.isNullOrEmpty()) {
                    onItemClick?.click(bean, position)
                }
            }


        }
    }
}
