/*
 * Shows a row of subject choices as radio buttons, with the chosen item marked by a blue rounded
 * background. Clicking an item moves the choice, redraws the old and new rows, and passes the bean
 * and position to onItemClick. Two fields keep the chosen position across binds. Several converter
 * methods copy id and lb, and sometimes v1, from other bean types into KmzyListBean rows, which
 * they append through add.
 */
package com.dorvidex.xueyuan.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.AlreadyBoughtCourseMoreBean
import com.dorvidex.xueyuan.Bean.ClassToClassBean
import com.dorvidex.xueyuan.Bean.ErrorQuestionBean
import com.dorvidex.xueyuan.Bean.FaceCourseBean
import com.dorvidex.xueyuan.Bean.HomeSubjectBean.KmzyListBean
import com.dorvidex.xueyuan.Bean.QuestionSubjectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder

class HomeClassTypeAdapter(val context: Context, list: MutableList<KmzyListBean>) :
    BaseRecyAdapter<KmzyListBean>(list) {
    /**
     * Position redrawn on the next click so it loses its highlight; it starts at 0, matching the
     * initial choice.
     */
    private var lastChoosePosition = 0
    /**
     * Position drawn as chosen; starting at 0 means the first row is selected before any click.
     */
    private var nowChoosePosition = 0

    /**
     * 设置适配器
     */
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_subject_class_type,p0,false))
    }

    /**
     * 绑定数据
     */
    override fun onBindView(itemView: View, bean: KmzyListBean, position: Int) {
        // The inflated item layout's root must be a RadioButton, or this cast throws.
        val rb = itemView as RadioButton
        rb.isChecked = nowChoosePosition == position
        if (nowChoosePosition == position) {
            itemView.setBackgroundResource(R.drawable.radius_10_blue)
        } else {
            itemView.setBackgroundDrawable(null)
        }
        rb.text = bean.lb
        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Without a registered onItemClick, a click does not move the choice at all.
                if (onItemClick!=null){
                    nowChoosePosition = position
                    notifyItemChanged(nowChoosePosition)
                    onItemClick?.click(bean,position)
                    // Clicking the row that is already chosen notifies the same position twice;
                    // moving from row 0 to row 3 refreshes row 3 and then row 0.
                    if (lastChoosePosition != -1) {
                        notifyItemChanged(lastChoosePosition)
                    }
                    lastChoosePosition = nowChoosePosition
                }
            }

        })
    }

    /**
     * 面授课程的科目列表
     */
    fun subjectFaceCourse(list: MutableList<FaceCourseBean.KmzyListBean>) {
        // Appends to the rows already held without clearing them first; alreadyBoughtCourse and
        // classDirection do not copy v1.
        for (i in 0 until list.size) {
            val bean = KmzyListBean()
            bean.id = list[i].id
            bean.lb = list[i].lb
            bean.v1 = list[i].v1
            add(bean)
        }
    }

    /**
     * 已购课程科目列表
     */
    fun alreadyBoughtCourse(list: MutableList<AlreadyBoughtCourseMoreBean.KmzyBean>) {
        for (i in 0 until list.size) {
            val bean = KmzyListBean()
            bean.id = list[i].id
            bean.lb = list[i].lb
            add(bean)
        }
    }

    /**
     * 错题宝中的科目列表
     */
    fun errorQuestion(list: MutableList<ErrorQuestionBean.XmlbBean.KmlbBean>) {
        for (i in 0 until list.size) {
            val bean = KmzyListBean()
            bean.id = list[i].id
            bean.lb = list[i].lb
            bean.v1 = list[i].v1
            add(bean)
        }
    }

    /**
     * 刷题记录的科目列表
     */
    fun questionRecord(list: MutableList<QuestionSubjectBean.ListBean>) {
        for (i in 0 until list.size) {
            val bean = KmzyListBean()
            bean.id = list[i].id
            bean.lb = list[i].lb
            bean.v1 = list[i].v1
            add(bean)
        }
    }

    /**
     * 专业互转中的科目列表
     */
    fun classDirection(list: MutableList<ClassToClassBean.DataBean.MajorListBean>) {
        for (i in 0 until list.size) {
            val bean = KmzyListBean()
            bean.id = list[i].id
            bean.lb = list[i].lb
            add(bean)
        }
    }

}
