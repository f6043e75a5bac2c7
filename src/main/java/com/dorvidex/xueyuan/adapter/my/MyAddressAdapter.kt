/*
 * Binds one address entry into each item_address row: the receiver name, a phone number passed
 * through StringUtilss.gonePhone and the address, each after a fixed Chinese label and styled by
 * YxsUtils.SetTextColor, with a tap on the row forwarded to onItemClick.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.baseutils.utils.StringUtilss
import com.example.baseutils.utils.YxsUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.MyAddressBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import kotlinx.android.synthetic.main.item_address.view.*

class MyAddressAdapter(val context: Context,list: MutableList<MyAddressBean.DataBean>):BaseRecyAdapter<MyAddressBean.DataBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address,parent,false))
    }

    override fun onBindView(itemView: View, bean: MyAddressBean.DataBean, position: Int) {
        StringUtilss.gonePhone(bean.utel)
        // The range handed to SetTextColor is 0 to the value's length, counted from the start of
        // the whole string, so it starts at the label rather than at the value.
        itemView.Item_Address_Person.text=YxsUtils.SetTextColor("收货人："+bean.uname,0,bean.uname.length,"#999999")
        val phone = StringUtilss.gonePhone(bean.utel)
        itemView.Item_Address_Phone.text=YxsUtils.SetTextColor("联系电话："+phone,0,phone.length,"#999999")
        itemView.Item_Address_Address.text=YxsUtils.SetTextColor("收货地址："+bean.address,0,bean.address.length,"#999999")
        // onItemClick is called with a safe call, so with no listener set a tap does nothing.
        itemView.setOnDoubleClickListener {  onItemClick?.click(bean,position) }
    }
}
