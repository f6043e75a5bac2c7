/*
 * Draws the list of question numbers. Each row is labelled with mIndex plus its position, and one
 * of four styles is picked from the bean's isSelected flag and whether dct is null or empty.
 * updateList swaps in new data together with the starting number. Taps go to this adapter's own
 * OnItemClickListener along with the shown label, not to the base onItemClick.
 */
package com.dorvidex.xueyuan.adapter.question

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionNumBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder

//    题号列表适配器
class QuestionNumAnswerAdapter(val context: Context, itemList: MutableList<QuestionNumBean>) : BaseRecyAdapter<QuestionNumBean>(itemList) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_num, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionNumBean, position: Int) {
        val text = itemView.findViewById<TextView>(R.id.Item_Question_Num_Text)
        // mIndex must be non-null by the time rows bind. Example: mIndex 21 at position 4 gives
        // the label "25", and with the default 0 the first row reads "0".
        text.text = (mIndex!!.plus(position)).toString()

        val isSelected = bean.isSelected
        val dct = bean.dct

        // Selected with empty dct gives an orange outline, selected with dct a blue box,
        // unselected with empty dct a grey outline, and unselected with dct a blue fill. Every
        // path sets both the background and the text color, so recycled rows are fully restyled.
        if (isSelected){
            if (dct.isNullOrEmpty()){
                text.background = UIUtils.getDrawable(R.drawable.radius_30_orange_line)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.color_orange_f21))
            }else{
                text.background = UIUtils.getDrawable(R.drawable.radius_30_blue_box_already_doit)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            }
        }else{
            if (dct.isNullOrEmpty()){
                text.background = UIUtils.getDrawable(R.drawable.radius_30_gray_line)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.black_999999))
            }else{
                text.background = UIUtils.getDrawable(R.drawable.radius_30_blue_already_doit)
                itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            }
        }

        itemView.findViewById<LinearLayout>(R.id.Item_Question_Num).setOnClickListener {
            // The label is read back from the view, so the listener receives the same number the
            // row shows.
            onListener?.apply {
                this.click(itemView.findViewById<TextView>(R.id.Item_Question_Num_Text).text.toString(), bean, position)
            }
        }
    }

    var mIndex:Int?=0

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(index:Int?,listData: MutableList<QuestionNumBean>) {
        // mIndex is set right after the base list update, and the first item of listData is
        // labelled with index.
        super.updateList(listData)
        this.mIndex = index
    }

    /**
     * The type parameter is named QuestionNumBean, so the interface itself is not tied to the bean
     * class; onListener fixes it to the real QuestionNumBean.
     */
    interface OnItemClickListener<QuestionNumBean> {
        fun click(text: String, bean: QuestionNumBean, position: Int)
    }

    var onListener: OnItemClickListener<QuestionNumBean>? = null

    fun setItemClickListener(onItemClick: OnItemClickListener<QuestionNumBean>) {
        this.onListener = onItemClick
    }

}
