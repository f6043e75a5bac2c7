/*
 * Fills each row of a teacher list from a SeeTeacherBean.ListBean. onCreateViewHolder inflates
 * item_see_teacher without attaching it to the parent. onBindView writes the photo, teacher and
 * ls_jj fields into that row and wires a listener that reports the bean and its position back
 * through onItemClick.
 */
package com.dorvidex.xueyuan.adapter.home.teacher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.SeeTeacherBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class SeeTeacherDataAdapter(val context:Context,list: MutableList<SeeTeacherBean.ListBean>) :
    BaseRecyAdapter<SeeTeacherBean.ListBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_see_teacher,parent,false)
        return BaseViewHolder(view)
    }
    override fun onBindView(itemView: View, bean: SeeTeacherBean.ListBean, position: Int) {
        // bean.pic is passed to GlideUtils.loadCircle together with default_teacher_photo and the
        // row's image view.
        GlideUtils.loadCircle(context,bean.pic,R.mipmap.default_teacher_photo, itemView.findViewById<ImageView>(R.id.Item_SeeTeacher_Img))
        itemView.findViewById<TextView>(R.id.Item_SeeTeacher_Name).text = bean.teacher
        itemView.findViewById<TextView>(R.id.Item_SeeTeacher_Message).text = bean.ls_jj

        // Nothing is reported while no onItemClick is set, and position is the value this row was
        // bound with.
        itemView.setOnDoubleClickListener {
            if (onItemClick!=null){
                onItemClick?.click(bean,position)
            }
        }
    }
}
