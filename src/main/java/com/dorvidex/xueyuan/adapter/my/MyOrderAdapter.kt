/*
 * Fills each row of item_my_order from one order bean, then picks one of two looks from the string
 * state. "0" gives the orange "未付款" label, shows the cancel button and sets the action button to
 * "去支付". Any other value gives the grey "已付款" label, hides cancel and sets the action to "去学习".
 * Taps on cancel go to onItemClick.other and taps on the action button go to onItemClick.click. A
 * tap on the row itself goes to click for unpaid orders, or opens the order details screen through
 * YxsDisplay for all others. The constructor's context is used for inflating, image loading and
 * that navigation.
 */
package com.dorvidex.xueyuan.adapter.my

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.MyOrderBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.YxsDisplay

/**
 * 我的訂單列表
 * */
class MyOrderAdapter : BaseRecyAdapter<MyOrderBean.ListBean> {

    val context: Context

    constructor(context: Context, list: MutableList<MyOrderBean.ListBean>) : super(list) {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false))
    }

    override fun onBindView(itemView: View, bean: MyOrderBean.ListBean, position: Int) {
        itemView.findViewById<TextView>(R.id.Item_MyOrder_Number).text = "订单号：${bean.order}"
        itemView.findViewById<TextView>(R.id.Item_MyOrder_Time).text = bean.create_time
        itemView.findViewById<TextView>(R.id.Item_MyOrder_Type).text = bean.lb
        itemView.findViewById<TextView>(R.id.Item_MyOrder_Title).text = bean.bt
        itemView.findViewById<TextView>(R.id.Item_MyOrder_Money).text = "¥ ${bean.money}"
        // Gives GlideUtils the resource id R.dimen.dp_5 rather than a pixel value, along with a
        // default course image resource.
        GlideUtils.loadRadius(
            context,
            bean.pic,
            R.dimen.dp_5,
            R.mipmap.bg_default_course,
            itemView.findViewById<ImageView>(R.id.Item_MyOrder_Photo)
        )

        // This is a string comparison, so a null state or any value other than "0" takes the paid
        // branch. Both branches set the label colour, label text, cancel visibility and action
        // text, so a reused row shows only the current bean's state.
        if (bean.state == "0") {
            itemView.findViewById<TextView>(R.id.Item_MyOrder_State).setTextColor(Color.parseColor("#F06215"))
            itemView.findViewById<TextView>(R.id.Item_MyOrder_State).text = "未付款"
            itemView.findViewById<TextView>(R.id.Item_MyOrder_Cancel).visi()
            itemView.findViewById<TextView>(R.id.Item_MyOrder_ToStudy).text = "去支付"
        } else {
            itemView.findViewById<TextView>(R.id.Item_MyOrder_ToStudy).text = "去学习"
            itemView.findViewById<TextView>(R.id.Item_MyOrder_Cancel).gone()
            itemView.findViewById<TextView>(R.id.Item_MyOrder_State).setTextColor(UIUtils.getColor(R.color.black_999999))
            itemView.findViewById<TextView>(R.id.Item_MyOrder_State).text = "已付款"
        }

        // Each lambda captures this bind's bean and position, and does nothing while onItemClick
        // is null.
        itemView.findViewById<TextView>(R.id.Item_MyOrder_Cancel).setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.other(bean, position)
            }
        }
        itemView.findViewById<TextView>(R.id.Item_MyOrder_ToStudy).setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
            }
        }
        // An unpaid row reuses the click callback, so tapping the row does the same as tapping the
        // "去支付" button.
        itemView.setOnDoubleClickListener {
            if (bean.state == "0") {
                if (onItemClick != null) {
                    onItemClick?.click(bean, position)
                }
            } else {
                // The cast throws ClassCastException if the adapter was built with a non-Activity
                // context. The bean's id, not the order number shown in the row, is passed under
                // "order_id".
                YxsDisplay.toOrderDetails(
                    context as Activity,
                    Bundle().apply {
                        putString("order_id", bean.id)
                    }
                )
            }
        }
    }
}
