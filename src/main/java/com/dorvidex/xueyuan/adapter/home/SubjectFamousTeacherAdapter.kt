/*
 * Fills the rows of a teacher list from FamousTeacherBean.ListBean. It loads the photo as a circle
 * with a default placeholder and fills in the name, introduction and subject. myCollectionTeacher
 * lets the same adapter show collected teachers by copying each MyCollectionTeacherBean.ListBean
 * into the row type and appending it.
 */
package com.dorvidex.xueyuan.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.FamousTeacherBean
import com.dorvidex.xueyuan.Bean.MyCollectionTeacherBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_subject_famous_teacher.view.*

class SubjectFamousTeacherAdapter(val context: Context, list: MutableList<FamousTeacherBean.ListBean>) : BaseRecyAdapter<FamousTeacherBean.ListBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subject_famous_teacher, parent, false))
    }

    override fun onBindView(itemView: View, bean: FamousTeacherBean.ListBean, position: Int) {
        GlideUtils.loadCircle(context, bean.pic, R.mipmap.default_teacher_photo, itemView.Item_FamousTeacher_Photo)
        itemView.Item_FamousTeacher_Name.text = bean.teacher
        itemView.Item_FamousTeacher_Message.text = bean.ls_jj
        itemView.Item_FamousTeacher_Type.text = bean.km_name
        // Passes the bound bean and its position to the base class's onItemClick listener, if one
        // is set.
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean, position)
        }
    }

    fun myCollectionTeacher(list: List<MyCollectionTeacherBean.ListBean>) {
        for (bean in list) {
            val listBean = FamousTeacherBean.ListBean()
            // The row id is taken from ls_id, so row clicks deliver that value as the bean's id.
            listBean.id = bean.ls_id
            listBean.teacher = bean.teacher
            listBean.km_name = bean.km_name
            listBean.pic = bean.pic
            listBean.ls_jj = bean.ls_jj
            listBean.lb = bean.lb
            // is_favor is set to "1" for every copied entry rather than read from the source bean.
            listBean.is_favor = "1"
            listBean.bf_rs = bean.bf_rs
            listBean.fs_rs = bean.fs_rs
            listBean.lb_id = bean.lb_id
            add(listBean)
        }
    }
}
