/*
 * Binds course cards with a cover, title, teacher, learner count, price or trial label, and update
 * time. The conversion methods map recommended, teacher, hot search, subject search and course
 * direction lists into HomeSubjectBean.ListBean and add them. Some of these methods also set the
 * mode flags that change binding. isClassDirection hides the update time, and isSearch combined
 * with a non-empty searchText colors the first match inside the title. Nothing here clears a flag
 * once it is set, so an adapter that is reused keeps its earlier mode.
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
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDirectionBean
import com.dorvidex.xueyuan.Bean.HomeRecommendHDClass
import com.dorvidex.xueyuan.Bean.HomeSubjectBean
import com.dorvidex.xueyuan.Bean.RecommendSearchResultBean
import com.dorvidex.xueyuan.Bean.SubjectSearchResultBean
import com.dorvidex.xueyuan.Bean.TeacherCourseBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class HomeClassAdapter(val context: Context, list: MutableList<HomeSubjectBean.ListBean>) : BaseRecyAdapter<HomeSubjectBean.ListBean>(list) {

    /**
     * Set by classDirection; when true, every card hides its update time view.
     */
    var isClassDirection = false
    /**
     * Set only by the two search conversions; highlighting also needs searchText, which the caller
     * supplies.
     */
    var isSearch = false
    var searchText = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_play_about_class, parent, false))
    }

    override fun onBindView(itemView: View, bean: HomeSubjectBean.ListBean, position: Int) {
        GlideUtils.loadRadius(context, bean.pic, R.dimen.dp_3, R.mipmap.bg_default_course, itemView.findViewById<ImageView>(R.id.Item_Play_AboutClass_Img))
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_Title).text = bean.bt
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_Teacher).text=bean.teacher
        itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_People).text = bean.xx_rs
        //is_sy 为 1 时展示价格，否则展示免费试听
        if (bean.is_sy == "1") {
            // Example: with price "99" the label reads "¥ 99" in orange.
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).text = "¥ "+bean.price
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).setTextColor(Color.parseColor("#F06215"))
        } else {
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).text = "免费试听"
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_State).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        }
        //非课程方向时展示更新时间，否则隐藏
        if (!isClassDirection) {
            itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_updateTime).text = bean.updatetime
        } else itemView.findViewById<TextView>(R.id.Item_Play_AboutClass_updateTime).gone()
        // Runs after the plain title is set. If no highlight applies, that title stays; otherwise
        // it is replaced by a spanned copy.
        setTitleColor(itemView.findViewById(R.id.Item_Play_AboutClass_Title), bean.bt)
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

    /**
     * 推荐课程
     * */
    fun dataConversion(list: MutableList<HomeRecommendHDClass.VodsListBean>) {
        list.forEach {
            add(HomeSubjectBean.ListBean().apply {
                id = it.id;bt = it.bt;lb_id = it.lb_id;kmlb = it.kmlb;kclx = it.kclx;
                // Every conversion sets teacher_id to an empty string instead of copying a value.
                pic = it.pic; teacher_id = "";is_sy = it.is_sy;price = it.price;
                lb = it.lb;teacher = it.teacher;teacher_pic = it.teacher_pic;
                xx_rs = it.xx_rs;updatetime = it.updatetime
            })
        }
    }

    /**
     * 教师课程
     * */
    fun teacherCourse(list: MutableList<TeacherCourseBean.KcListBean>) {
        list.forEach {
            add(HomeSubjectBean.ListBean().apply {
                id = it.id; bt = it.bt; kmlb = it.kmlb; kclx = it.kclx;
                pic = it.pic; teacher_id = "";is_sy = it.is_sy;price = it.price;
                // lb takes kmlb here, so the label shows the same value as kmlb.
                lb = it.kmlb; teacher = it.teacher;
                xx_rs = it.xx_rs;updatetime = it.updatetime
            })
        }
    }

    /**
     * 热搜结果
     * */
    fun recommendSearchResult(list: MutableList<RecommendSearchResultBean.VodsBean>) {
        // Turns on search mode for setTitleColor. Fields that are not copied, such as lb and kmlb,
        // keep ListBean's defaults.
        isSearch = true
        list.forEach {
            add(HomeSubjectBean.ListBean().apply {
                id = it.id; bt = it.bt; pic = it.pic; teacher_id = "";is_sy = it.is_sy;
                price = it.price; teacher = it.teacher; xx_rs = it.xx_rs;updatetime = it.updatetime
            })
        }
    }

    /**
     * 科目搜索结果
     * */
    fun subjectSearchResult(list: MutableList<SubjectSearchResultBean.ListBean>) {
        isSearch = true
        list.forEach {
            add(HomeSubjectBean.ListBean().apply {
                id = it.id; bt = it.bt; pic = it.pic; teacher_id = "";is_sy = it.is_sy;
                price = it.price;teacher = it.teacher; xx_rs = it.xx_rs;updatetime = it.updatetime
            })
        }
    }

    /**
     * 课程方向
     * */
    fun classDirection(list: MutableList<ClassDirectionBean.ListBean>) {
        // Neither is_sy nor price is copied, so the card shows the price or the free trial text
        // depending on ListBean's default is_sy.
        isClassDirection = true
        list.forEach {
            add(HomeSubjectBean.ListBean().apply {
                id = it.id; bt = it.bt; pic = it.pic; teacher_id = "";
                teacher = it.teacher; xx_rs = it.xx_rs
            })
        }
    }

    /**
     * 设置搜索关键字改色
     * */
    private fun setTitleColor(textView: TextView, title: String) {
        if (searchText.isNotEmpty() && isSearch) {
            val builder = SpannableStringBuilder(title)
            val colorSpan=ForegroundColorSpan(UIUtils.getColor(R.color.blue_2595e4))
            // Finds only the first occurrence, ignoring case. Example: for the title "Kotlin
            // Basics" and searchText "kot", the index is 0 and the span covers 0 to 3, coloring
            // "Kot".
            val indexOfFirst = title.indexOf(searchText, ignoreCase = true)
            // When nothing matches, the title set during binding stays uncolored.
            if (indexOfFirst != -1) {
                // The span ends at the start index plus the length of searchText.
                // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the color
                // too.
                builder.setSpan(colorSpan, indexOfFirst, indexOfFirst + searchText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                textView.text=builder
            }
        }
    }
}
