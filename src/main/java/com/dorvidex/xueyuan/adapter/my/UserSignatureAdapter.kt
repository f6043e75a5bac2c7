/*
 * Binds each StringBitmapBean to one list row that shows either a signature image or a text line,
 * never both. onCreateViewHolder inflates item_user_signature. onBindView picks one of the two
 * views based on whether the bean holds a bitmap. A tap on the clean icon goes to the onItemClick
 * listener's other method, and the row's double-click handler goes to its click method; both pass
 * the bean and its position.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.StringBitmapBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi

class UserSignatureAdapter (val context: Context, list: MutableList<StringBitmapBean>) : BaseRecyAdapter<StringBitmapBean>(list) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_signature,parent,false))
    }

    override fun onBindView(itemView: View, bean: StringBitmapBean, position: Int) {
        // A null bitmap means text mode: bean.string is shown and the image view is switched off.
        // Otherwise the bitmap is set and the text view is switched off. Both branches set both
        // views, so a recycled row never keeps the previous item's mode.
        if(bean.bitmap==null){
            itemView.findViewById<TextView>(R.id.Item_UserSignature_text).text=bean.string
            gone(itemView.findViewById(R.id.Item_UserSignature_img))
            visi(itemView.findViewById<TextView>(R.id.Item_UserSignature_text))
        }else{
            itemView.findViewById<ImageView>(R.id.Item_UserSignature_img).setImageBitmap(bean.bitmap)
            visi(itemView.findViewById<ImageView>(R.id.Item_UserSignature_img))
            gone (itemView.findViewById<TextView>(R.id.Item_UserSignature_text))
        }
        // The clean icon switches the row back to text mode on screen only. It does not touch
        // bean.bitmap, so a later rebind of this position shows the image again unless the other
        // callback changes the bean.
        itemView.findViewById<ImageView>(R.id.Item_UserSignature_Clean).setOnClickListener {
            itemView.findViewById<TextView>(R.id.Item_UserSignature_text).text=bean.string
            gone(itemView.findViewById(R.id.Item_UserSignature_img))
            visi(itemView.findViewById<TextView>(R.id.Item_UserSignature_text))
            if(onItemClick!=null){
                onItemClick?.other(bean,position)
            }
        }

        itemView.setOnDoubleClickListener {
            if(onItemClick!=null){
                onItemClick?.click(bean,position)
            }
        }
    }

}
