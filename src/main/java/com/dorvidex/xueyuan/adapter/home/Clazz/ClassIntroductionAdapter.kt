/*
 * Binds each IntStringBean to one inflated item_class_introduction row that shows an image and a
 * caption, and keeps no state except the context used for inflation.
 */
package com.dorvidex.xueyuan.adapter.home.Clazz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_class_introduction.view.*

class ClassIntroductionAdapter(val context: Context, list: MutableList<IntStringBean>) : BaseRecyAdapter<IntStringBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_class_introduction,
                parent,
                false
            )
        )
    }

    override fun onBindView(itemView: View, bean: IntStringBean, position: Int) {

        // bean.integer is passed straight through as a drawable resource id, and bean.string
        // becomes the caption text.
        itemView.Item_Class_Introduction_Img.setImageResource(bean.integer)
        itemView.Item_Class_Introduction_Text.text = bean.string
    }

}
