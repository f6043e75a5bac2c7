/*
 * Binds StudentPayCostBean.ListBean orders to item_student_cost rows, showing order number, time,
 * item and amount with fixed prefixes and a paid or unpaid state, and forwards a tap on the row to
 * onItemClick.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.StudentPayCostBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_student_cost.view.*

class StudentPayCostAdapter(val context: Context, list: MutableList<StudentPayCostBean.ListBean>) :
    BaseRecyAdapter<StudentPayCostBean.ListBean>(list)
{
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder
    {
        return BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_student_cost, p0, false))
    }

    override fun onBindView(itemView: View, bean: StudentPayCostBean.ListBean, position: Int)
    {
        itemView.Item_PayCost_OrderNum.text = ("订单编号：" + bean.orderno)
        itemView.Item_PayCost_Time.text = bean.add_time
        itemView.Item_PayCost_Subject.text = ("订单项目：" + bean.xm)
        // The amount is shown as given after a yen sign and a space, so an amount of 99.00 gives
        // "¥ 99.00".
        itemView.Item_PayCost_Money.text = "¥ " + bean.amount
        // Only the exact string "1" counts as paid, shown in gray as 已支付; every other value, null
        // included, shows red 未支付, and both branches set the color so it follows this bean alone.
        if (bean.state == "1")
        {
            itemView.Item_PayCost_State.setTextColor(UIUtils.getColor(R.color.black_999999))
            itemView.Item_PayCost_State.text = ("已支付")
        } else
        {
            itemView.Item_PayCost_State.setTextColor(UIUtils.getColor(R.color.color_red_FF3B3B))
            itemView.Item_PayCost_State.text = ("未支付")
        }

        itemView.setOnDoubleClickListener {
            if (onItemClick != null)
            {
                onItemClick?.click(bean, position)
            }
        }
    }
}
