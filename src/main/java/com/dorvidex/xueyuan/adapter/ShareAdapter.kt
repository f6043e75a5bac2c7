/*
 * Lists share targets from IntStringBean, inflated from item_share. Each row's
 * LeftImgRightTextView shows the integer as an image resource and the string as text. Taps are
 * reported through onItemClick.
 */
package com.dorvidex.xueyuan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.view.LeftImgRightTextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 分享
 */
class ShareAdapter(val context: Context, list: MutableList<IntStringBean>) : BaseRecyAdapter<IntStringBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false))
    }

    override fun onBindView(itemView: View, bean: IntStringBean, position: Int) {
        // The same child view is found twice, once for the image and once for the text.
        itemView.findViewById<LeftImgRightTextView>(R.id.Item_DialogShare_View).img_left.setImageResource(bean.integer)
        itemView.findViewById<LeftImgRightTextView>(R.id.Item_DialogShare_View).tv_text.text = bean.string
        itemView.setOnDoubleClickListener {
            // Beyond the double-click listener, a tap is forwarded only when a listener is set and
            // AppUtils.isFastDoubleClick() returns false.
            if (onItemClick != null && !AppUtils.isFastDoubleClick()) {
                onItemClick?.click(bean, position)
            }
        }
    }

}
