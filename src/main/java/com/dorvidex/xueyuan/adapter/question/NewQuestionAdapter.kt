/*
 * Binds exam-paper rows showing the name, question count and score, and can color a search term
 * inside each name. QuestionSearch switches the adapter into search mode and appends copies of the
 * given items. onBindView then calls setTitleColor, which colors the first case-insensitive match
 * of searchText when that mode is on and searchText is non-empty. Taps reach the inherited
 * onItemClick through the listener installed with setOnDoubleClickListener.
 */
package com.dorvidex.xueyuan.adapter.question

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.QuestionListBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 新版考试列表
 */
class NewQuestionAdapter(val context: Context, list: MutableList<QuestionListBean.ListBean>) : BaseRecyAdapter<QuestionListBean.ListBean>(list) {
    /**
     * Only QuestionSearch sets this, to true, and nothing in this class sets it back, so
     * afterwards highlighting depends on searchText alone.
     */
    private var isSearch = false
    var searchText: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_new, parent, false))
    }

    override fun onBindView(itemView: View, bean: QuestionListBean.ListBean, position: Int) {
        itemView.findViewById<TextView>(R.id.Item_NewQuestion_Title).text = bean.sj_name
        // This must come after the plain assignment above, because setTitleColor writes text only
        // when highlighting applies and otherwise leaves the plain name in place.
        setTitleColor(itemView.findViewById(R.id.Item_NewQuestion_Title), bean.sj_name)
        // For example, num 20 shows "总计：20道".
        itemView.findViewById<TextView>(R.id.Item_NewQuestion_Total).text = "总计：" + bean.num + "道"
        itemView.findViewById<TextView>(R.id.Item_NewQuestion_FullMark).text = "分值" + bean.fz + "分"
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

    /**
     * 搜索列表
     */
    fun QuestionSearch(data: MutableList<QuestionListBean.ListBean>) {
        isSearch = true
        data.map { it ->
            val bean = QuestionListBean.ListBean()
            bean.id = it.id
            bean.sjnd = it.sjnd
            bean.fz = it.fz
            bean.num = it.num
            bean.sj_name = it.sj_name
            bean.add_sj = it.add_sj
            bean.id = it.id
            bean.utzt = it.utzt
            bean.zql = it.zql
            // Each copy gets only the fields listed here and goes to the inherited add; this
            // method does not clear the rows already there.
            add(bean)
        }
    }

    /**
     * 文字改变颜色
     */
    private fun setTitleColor(textView: TextView, title: String) {
        if (searchText.isNotEmpty() && isSearch) {
            val builder = SpannableStringBuilder(title)
            val blueSpan = ForegroundColorSpan(UIUtils.getColor(R.color.blue_2595e4))
            // Only the first match is colored; for example, the title "Kotlin Exam" with
            // searchText "exam" gives index 7 and a span over 7..11.
            val index = title.indexOf(searchText, 0, ignoreCase = true)
            if (index != -1) {
                builder.setSpan(blueSpan, index, index + searchText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            // The builder is assigned even when there is no match, which leaves the same text
            // without a span.
            textView.text = builder
        }
    }
}
