/*
 * Shows purchased courses as a list. onCreateViewHolder inflates each row from
 * item_alread_bought_course, onBindView fills it from a VodsBean, and alreadyBoughtCourseMore
 * appends rows built from a second bean type. Row taps are forwarded, with the bound bean and its
 * position, to the onItemClick callback held by the base adapter.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.AlreadyBoughtCourseBean
import com.dorvidex.xueyuan.Bean.AlreadyBoughtCourseMoreBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_alread_bought_course.view.*

/**
 * 已购课程适配器
 */
class AlreadyBoughtCourseAdapter(val context: Context, list: MutableList<AlreadyBoughtCourseBean.VodsBean>) : BaseRecyAdapter<AlreadyBoughtCourseBean.VodsBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_alread_bought_course, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindView(itemView: View, bean: AlreadyBoughtCourseBean.VodsBean, position: Int) {

        // The cover image is loaded through GlideUtils with the dp_5 dimension resource and uses
        // bg_default_course as the fallback image.
        GlideUtils.loadRadius(context, bean.pic, R.dimen.dp_5, R.mipmap.bg_default_course, itemView.Item_AlreadyBought_Img)

        itemView.Item_AlreadyBought_Title.text = bean.bt
        // With ml_num 12 and xx_num 3, these two lines show "共12章/" and "已看：3章".
        itemView.Item_AlreadyBought_ChapterNum.text = "共${bean.ml_num}章/"
        itemView.Item_AlreadyBought_AlreadySee.text = "已看：${bean.xx_num}章"
        itemView.Item_AlreadyBought_Time.text = bean.updatetime


        // If no onItemClick has been set, the tap does nothing.
        itemView.setOnDoubleClickListener {
            onItemClick?.apply {
                click(bean, position)
            }
        }
    }

    // For each more-bean, copies nine fields into a new VodsBean and appends it through the base
    // add, keeping list order. An empty list adds nothing.
    fun alreadyBoughtCourseMore(list: MutableList<AlreadyBoughtCourseMoreBean.VodsListBean>) {
        for (bean in list) {
            add(AlreadyBoughtCourseBean.VodsBean().apply {
                id = bean.id
                bt = bean.bt
                kmlb = bean.kmlb
                kclx = bean.kclx
                pic = bean.pic
                teacher = bean.teacher
                ml_num = bean.ml_num
                xx_num = bean.xx_num
                updatetime = bean.updatetime
            })
        }
    }
}
