/*
 * Binds collected courses to rows of item_my_course_collect. Each row shows a cover, title,
 * teacher, a count field, a price or free-trial label, an optional subtitle and an update time. A
 * tap on the row reaches onItemClick.click and a tap on the delete view reaches onItemClick.other,
 * each with the bean and its position, so the caller tells the two actions apart by method.
 * isClassDirection is read on every bind to decide whether the update time shows.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.MyCollectionCourseBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import kotlinx.android.synthetic.main.item_my_course_collect.view.*

/**
 * 课程收藏
 */
class CourseCollcectAdapter(val context: Context, list: MutableList< MyCollectionCourseBean.ListBean>) : BaseRecyAdapter<MyCollectionCourseBean.ListBean>(list) {
    // When true, each bind hides the update time view.
    var isClassDirection = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_my_course_collect, parent, false)
        return BaseViewHolder(inflate)
    }


    override fun onBindView(itemView: View, bean: MyCollectionCourseBean.ListBean, position: Int) {

        GlideUtils.loadRadius(context, bean.pic, R.dimen.dp_3, R.mipmap.bg_default_course,itemView.Item_My_CourseCollect_Img)
        itemView.Item_My_CourseCollect_Title.text = bean.bt
        itemView.Item_My_CourseCollect_Teacher.text = bean.teacher
        itemView.Item_My_CourseCollect_People.text = bean.xx_rs



        // Only an is_sy of exactly "1" shows the price: a price of 99 gives "¥ 99" in the fixed
        // color. Any other value, null included, shows the free-trial label in blue_2595e4.
        if (bean.is_sy == "1") {
            itemView.Item_My_CourseCollect_State.text = "¥ ${bean.price}"
            itemView.Item_My_CourseCollect_State.setTextColor(Color.parseColor("#F06215"))
        } else {
            itemView.Item_My_CourseCollect_State.text = "免费试听"
            itemView.Item_My_CourseCollect_State.setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        }

        // A null or empty kj_bt hides the subtitle view. Otherwise the view is made visible and
        // then given the text.
        if (bean.kj_bt.isNullOrEmpty()){
            itemView.Item_My_CourseCollect_TwoTitle.gone()
        }else{
            itemView.Item_My_CourseCollect_TwoTitle.visi()
            itemView.Item_My_CourseCollect_TwoTitle.text = bean.kj_bt
        }

        if (isClassDirection){
            itemView.Item_My_CourseCollect_updateTime.gone()
        }else{
            itemView.Item_My_CourseCollect_updateTime.text = bean.updatetime
        }

        itemView.setOnDoubleClickListener {
            onItemClick?.apply {
                click( bean, position)
            }
        }

        // Delete taps go to other instead of click, so a handler can tell removal apart from
        // opening the course.
        itemView.Item_My_CourseCollect_Delete.setOnDoubleClickListener {
            onItemClick?.apply {
                other(bean, position)
            }
        }




    }
}
