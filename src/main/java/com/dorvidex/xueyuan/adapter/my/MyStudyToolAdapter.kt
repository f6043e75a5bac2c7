/*
 * Binds IntStringBean items to item_my_studu_tool rows, each holding an Item_MyStudyTool view. A
 * full bind loads bean.integer into img_left through GlideUtils, sets bean.string as the text and
 * sets the message marker. onItemChangeBindView updates only the marker.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_my_studu_tool.view.*

class MyStudyToolAdapter(val context: Context, list: MutableList<IntStringBean>) :
    BaseRecyAdapter<IntStringBean>(list)
{
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder
    {
        return BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_my_studu_tool, p0, false))
    }

    override fun onBindView(itemView: View, bean: IntStringBean, position: Int)
    {
        GlideUtils.load(context, bean.integer, itemView.Item_MyStudyTool.img_left)
        itemView.Item_MyStudyTool.tv_text.text = bean.string
        if (bean.isHaveMessage)
        {
            itemView.Item_MyStudyTool.haveNewMessage()
        } else
        {
            itemView.Item_MyStudyTool.noMessage()
        }
        // The whole row is the click target, forwarding the bean and the position captured at bind
        // time to onItemClick when one is set.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null)
            {
                onItemClick?.click(bean, position)
            }
        }
    }

    // The payload argument is not read, so any payload bind re-applies isHaveMessage alone and
    // keeps the image, text and listener from the last full bind.
    override fun onItemChangeBindView(itemView: View, bean: IntStringBean, position: Int, payload: String)
    {
        if (bean.isHaveMessage)
        {
            itemView.Item_MyStudyTool.haveNewMessage()
        } else
        {
            itemView.Item_MyStudyTool.noMessage()
        }
    }
}
