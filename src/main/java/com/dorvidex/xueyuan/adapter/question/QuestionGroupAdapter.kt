/*
 * Shows question-group types as rows with an image on the left and text on the right. The row at
 * nowChoosePosition gets blue text and the bean's android_on image, and other rows get grey text
 * and the android image. A tap, delivered through setOnDoubleClickListener, reports the bean to
 * onItemClick, then moves the selection and redraws the new and previous rows. Nothing in this
 * class resets the selection indexes, so they persist across list updates.
 */
package com.dorvidex.xueyuan.adapter.question

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.example.baseutils.view.LeftImgRightTextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionSubjectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

//首页题组类型选择接口
class QuestionGroupAdapter(
    val context: Context,
    itemList: MutableList<QuestionSubjectBean.SjlxBean>
) : BaseRecyAdapter<QuestionSubjectBean.SjlxBean>(itemList) {

    private var nowChoosePosition = 0                       // 当前选中下标
    private var lastChoosePosition = 0                      // 上次选中下标

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_question_radio_group,
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(itemView: View, bean: QuestionSubjectBean.SjlxBean, position: Int) {
        val rbType: LeftImgRightTextView = itemView as LeftImgRightTextView
        rbType.tv_text.text = bean.name
        // Each branch sets both the text color and the image, so a recycled row never keeps the
        // other state's look.
        if (position == nowChoosePosition) {
            rbType.tv_text.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            GlideUtils.load(context,bean.android_on,rbType.img_left)
        } else {
            rbType.tv_text.setTextColor(UIUtils.getColor(R.color.black_999999))
            GlideUtils.load(context,bean.android,rbType.img_left)
        }
        itemView.setOnDoubleClickListener{
            if (onItemClick != null) {
                // The callback runs before nowChoosePosition changes, so during the callback the
                // previous row is still the selected one. Tapping the already selected row
                // notifies the same position twice.
                onItemClick?.click(bean, position)
                nowChoosePosition = position
                notifyItemChanged(nowChoosePosition)
                notifyItemChanged(lastChoosePosition)
                lastChoosePosition = nowChoosePosition
            }
        }
    }
}
