/*
 * Fills a RecyclerView row with a course introduction. The base adapter passes each
 * ClassDetailsBean from the list to onBindView, which shows the teacher_pic, teacher, rank, kc_jj
 * and ls_jj values from that bean's kc_info.
 */
package com.dorvidex.xueyuan.adapter.play

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder

class IntroductionAdapter(val context: Context, mList: MutableList<ClassDetailsBean>) : BaseRecyAdapter<ClassDetailsBean>(mList) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToRoot is false, so the RecyclerView adds the row itself while parent still sets
        // its layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_play_introduction, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * Every view is looked up and set again on each bind, so a recycled row never keeps text from
     * an earlier item.
     */
    override fun onBindView(itemView: View, bean: ClassDetailsBean, position: Int) {
        // GlideUtils draws teacher_pic as a circle, given default_teacher_photo as the fallback
        // resource.
        GlideUtils.loadCircle(context,bean.kc_info.teacher_pic,R.mipmap.default_teacher_photo,itemView.findViewById<ImageView>(R.id.Item_Play_Introduction_Img))
        itemView.findViewById<TextView>(R.id.Item_Play_Introduction_ClassMessage).text =bean.kc_info.kc_jj
        itemView.findViewById<TextView>(R.id.Item_Play_Introduction_TeacherName).text =bean.kc_info.teacher
        itemView.findViewById<TextView>(R.id.Item_Play_Introduction_TeacherType).text =bean.kc_info.rank
        itemView.findViewById<TextView>(R.id.Item_Play_Introduction_TeacherMessage).text =bean.kc_info.ls_jj
    }
}
