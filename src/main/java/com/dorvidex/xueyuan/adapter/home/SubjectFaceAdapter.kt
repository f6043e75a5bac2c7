/*
 * Fills the rows of a face-to-face course list. onBindView writes each FaceCourseBean.ListBean
 * into the item_subject_face views, and it picks the booking button's text and colours from the
 * course end time and from is_yy. faceTeachSearch copies search results into the same bean type,
 * appends them and turns on search mode. From then on, setTitleColor tints the first
 * case-insensitive match of searchText in each bound title. Both searchText and isSearch are read
 * at bind time, so they can be set in either order before rows are bound.
 */
package com.dorvidex.xueyuan.adapter.home

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.FaceCourseBean
import com.dorvidex.xueyuan.Bean.SearchFaceTeachResultBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_subject_face.view.*

class SubjectFaceAdapter(val context: Context, list: MutableList<FaceCourseBean.ListBean>) : BaseRecyAdapter<FaceCourseBean.ListBean>(list) {

    // Text to highlight in titles. It is ignored while empty, or until faceTeachSearch has run.
    var searchText = ""

    // Only faceTeachSearch sets this, and nothing in the adapter clears it, so highlighting stays
    // on for the adapter's lifetime once search results are added.
    private var isSearch = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subject_face, parent, false))
    }

    override fun onBindView(itemView: View, bean: FaceCourseBean.ListBean, position: Int) {
        itemView.Item_Face_Title.text = bean.title
        // Runs after the plain title is set, and replaces it with a spanned copy only in search
        // mode; otherwise the plain text stays.
        setTitleColor(itemView.Item_Face_Title, bean.title)
        itemView.Item_Face_Massage.text = "${bean.xm} |${bean.km}"
        itemView.Item_Face_Time.text = "时间：${bean.ms_sj}"
        GlideUtils.loadCircle(context, bean.ls_pic, R.mipmap.default_teacher_photo, itemView.Item_Face_TeacherImg)
        itemView.Item_Face_MakeNum.text = "${bean.msyy}人已预约"
        itemView.Item_Face_TeacherName.text = bean.ms_ls
        itemView.Item_Face_TeacherMessage.text = bean.ls_jj
        // ms_end holds seconds, so it is scaled to milliseconds before being compared with the
        // clock; for example, ms_end "100" becomes 100000. A null or non-numeric ms_end makes the
        // check false, so the row falls through to the booking states.
        val nowTimeStr = System.currentTimeMillis()
        /**已结束的课程显示观看录播，未结束的按预约状态显示*/
        if (bean.ms_end?.toLongOrNull()?.let { nowTimeStr > it * 1000 } == true) {
            itemView.Item_Face_Make.setBackgroundResource(R.drawable.radius_20)
            itemView.Item_Face_Make.text = "观看录播"
            itemView.Item_Face_Make.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        } else {
            // Values other than "0" to "3", including null, match no branch and leave the button's
            // text and colours as they already are.
            when (bean.is_yy) {
                "0" -> {
                    /**立即预约*/
                    itemView.Item_Face_BottomRel.setBackgroundColor(UIUtils.getColor(R.color.blue_F2FCFF))
                    itemView.Item_Face_Make.setTextColor(UIUtils.getColor(R.color.white))
                    itemView.Item_Face_Make.setBackgroundResource(R.drawable.radius_5_6ab7c9)
                    itemView.Item_Face_Make.text = "立即预约"
                }
                "1" -> {
                    /**已预约*/
                    itemView.Item_Face_BottomRel.setBackgroundColor(Color.parseColor("#f8ece6"))
                    itemView.Item_Face_Make.setTextColor(Color.parseColor("#ef8f61"))
                    itemView.Item_Face_Make.setBackgroundResource(R.drawable.radius_5_eecab6)
                    itemView.Item_Face_Make.text = "已预约"
                }
                "2" -> {
                    /**已确认*/
                    itemView.Item_Face_BottomRel.setBackgroundColor(Color.parseColor("#f8ece6"))
                    itemView.Item_Face_Make.setTextColor(Color.parseColor("#ef8f61"))
                    itemView.Item_Face_Make.setBackgroundResource(R.drawable.radius_5_eecab6)
                    itemView.Item_Face_Make.text = "已确认"
                }
                "3" -> {
                    /**未确认上课*/
                    itemView.Item_Face_BottomRel.setBackgroundColor(UIUtils.getColor(R.color.blue_F2FCFF))
                    itemView.Item_Face_Make.setTextColor(UIUtils.getColor(R.color.white))
                    itemView.Item_Face_Make.setBackgroundResource(R.drawable.radius_5_6ab7c9)
                    itemView.Item_Face_Make.text = "未确认上课"
                }
            }
        }
        // Passes the bound bean and its position to the base class's onItemClick listener, if one
        // is set.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

    // Copies the search result field by field. ms_start and ms_end are stored as strings because
    // onBindView parses ms_end with toLongOrNull.
    fun faceTeachSearch(data: List<SearchFaceTeachResultBean.ListBean>) {
        isSearch = true
        for (bean in data) {
            val listBean = FaceCourseBean.ListBean()
            listBean.id = bean.id
            listBean.title = bean.title
            listBean.xm = bean.xm
            listBean.km = bean.km
            listBean.ms_ls = bean.ms_ls
            listBean.ms_sj = bean.ms_sj
            listBean.ms_start = bean.ms_start.toString()
            listBean.ms_end = bean.ms_end.toString()
            listBean.ls_pic = bean.ls_pic
            listBean.ls_jj = bean.ls_jj
            listBean.msyy = bean.msyy
            listBean.is_yy = bean.is_yy
            add(listBean)
        }
    }

    private fun setTitleColor(textView: TextView, title: String) {
        if (searchText.isNotEmpty() && isSearch) {
            val builder = SpannableStringBuilder(title)
            val colorSpan = ForegroundColorSpan(UIUtils.getColor(R.color.blue_2595e4))
            // Only the first match is found, ignoring case. For title "Math Math" and searchText
            // "math", index is 0, so characters 0 to 4 are coloured and the second word stays
            // plain.
            val index = title.indexOf(searchText, 0, true)
            if (index != -1) {
                builder.setSpan(colorSpan, index, index + searchText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            // This is set even when there is no match, and then it shows the title unchanged.
            textView.text = builder
        }
    }
}
