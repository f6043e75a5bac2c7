/*
 * Fills item_my_face_teach rows with a title, teacher and place, each place and teacher text
 * behind a Chinese label, and passes taps on a row to onItemClick. Calling setNew before binding
 * hides the watermark view on every row bound after that.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.FaceTeachBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.invisi
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_my_face_teach.view.*

class MyFaceTeachAdapter(val context: Context, list: MutableList<FaceTeachBean.DataBean>):BaseRecyAdapter<FaceTeachBean.DataBean>(list) {
    var isNew = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_face_teach,parent,false))
    }

    override fun onBindView(itemView: View, bean: FaceTeachBean.DataBean, position: Int) {
        itemView.Item_MyFace_Title.text = bean.title
        itemView.Item_MyFace_Teacher.text = "老师："+bean.teacher
        itemView.Item_MyFace_Address.text = "地点："+bean.address
        // isNew is only ever set to true, and the false branch never makes the watermark visible.
        // After setNew, every later bind hides it.
        if (isNew){
            itemView.Item_MyFace_waterMark.invisi()
        }
        itemView.setOnDoubleClickListener {
            onItemClick?.click(bean,position)
        }
    }
    fun setNew(){
        isNew = true
    }
}
