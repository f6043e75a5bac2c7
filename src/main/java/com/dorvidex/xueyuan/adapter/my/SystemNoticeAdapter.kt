/*
 * Binds SystemNoticeBean.DataBean items to item_system_notice rows, showing nr as the message and
 * add_sj as the time.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.SystemNoticeBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_system_notice.view.*

class SystemNoticeAdapter(val context: Context, list: MutableList<SystemNoticeBean.DataBean>) :
    BaseRecyAdapter<SystemNoticeBean.DataBean>(list)
{
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder
    {
        return BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_system_notice, p0, false))
    }

    // No click listener is attached here, so a notice row never calls onItemClick from this
    // adapter, and the bean's two fields are shown unchanged.
    override fun onBindView(itemView: View, bean: SystemNoticeBean.DataBean, position: Int)
    {
        itemView.Item_SystemNotice_Message.text = bean.nr
        itemView.Item_SystemNotice_Time.text = bean.add_sj
    }
}
