/*
 * Binds each MyShiftBean.ListBean to an inflated item_my_shift row. onCreateViewHolder builds the
 * row. onBindView fills the title and the labelled fields, toggles the state label on htgzt, and
 * picks the agreement text from xieyi_status, along with the Item_MyShift_ToSee button's text,
 * color and background. Only that button gets a click listener, which passes the bean and its
 * position to the onItemClick callback held by BaseRecyAdapter.
 */
package com.dorvidex.xueyuan.adapter.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.MyShiftBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import kotlinx.android.synthetic.main.item_my_shift.view.*

/**
 *我的服务适配器
 */

class MyShiftAdapter(val context: Context, list: MutableList<MyShiftBean.ListBean>) :
    BaseRecyAdapter<MyShiftBean.ListBean>(list)
{

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder
    {
        // Passing p0 with attachToRoot false lets the row take its layout params from the parent
        // without being added to it here. p1, the view type, is not read, so every row in this
        // adapter uses the same layout.
        return BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_my_shift, p0, false))
    }

    override fun onBindView(itemView: View, bean: MyShiftBean.ListBean, position: Int)
    {
        // Visibility is set in both branches so the label depends only on this bean: "1" shows
        // 服务中, while any other value, null included, hides it.
        if (bean.htgzt == "1")
        {
            itemView.Item_MyShift_state.text = ("服务中")
            itemView.Item_MyShift_state.visi()
        } else
        {
            itemView.Item_MyShift_state.gone()
        }
        itemView.Item_MyShift_Title.text = bean.bt
        //设置项目
        itemView.Item_MyShift_Project.text = ("合同项目：" + bean.xm)
        //设置合同类型
        itemView.Item_MyShift_Contract.text = ("合同类型：" + bean.xm_lx)
        itemView.Item_MyShift_Subject.text = ("科目|专业：" + bean.kmzy)
        itemView.Item_MyShift_Worker.text = ("业务老师：" + bean.ywls)

        itemView.Item_MyShift_Cycle.text = "服务截止日期：" + bean.htg_end
        itemView.Item_MyShift_ZtText.text = "合同状态：" + bean.htg_zt

        // Only -1, 0, 2, 3 and 4 are handled; any other value leaves the agreement text and the
        // button as this method last set them on this row view.
        when (bean.xieyi_status)
        {
            -1 ->
            {
                itemView.Item_MyShift_AgreementState.text = "电子协议暂无"
                itemView.Item_MyShift_ToSee.gone()
            }
            0 ->
            {
                itemView.Item_MyShift_AgreementState.text = YxsUtils.SetTextColor("电子协议待签订", 4, 0, "#2595e4")
                //设置协议为待签订
                itemView.Item_MyShift_ToSee.visi()
                itemView.Item_MyShift_ToSee.text = "签订协议"
                // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white text on the blue
                // background; status 4 uses the same value on the red background.
                itemView.Item_MyShift_ToSee.setTextColor(-0x1)
                itemView.Item_MyShift_ToSee.setBackgroundResource(R.drawable.radius_5_2595e4)
            }
            2 ->
            {
                itemView.Item_MyShift_AgreementState.text = "电子协议已通过"
                //设置协议为已通过
                itemView.Item_MyShift_ToSee.visi()
                itemView.Item_MyShift_ToSee.text = "查看协议"
                itemView.Item_MyShift_ToSee.setTextColor(UIUtils.getColor(R.color.black_999999))
                itemView.Item_MyShift_ToSee.setBackgroundResource(R.drawable.radius_5_e6e6e6)
            }
            3 ->
            {
                itemView.Item_MyShift_AgreementState.text = YxsUtils.SetTextColor("电子合同审核中", 4, 0, "#F0361D")
                //设置合同为审核中
                itemView.Item_MyShift_ToSee.visi()
                itemView.Item_MyShift_ToSee.text = "查看协议"
                itemView.Item_MyShift_ToSee.setTextColor(UIUtils.getColor(R.color.black_999999))
                itemView.Item_MyShift_ToSee.setBackgroundResource(R.drawable.radius_5_e6e6e6)
            }
            4 ->
            {
                itemView.Item_MyShift_AgreementState.text = YxsUtils.SetTextColor("电子合同未通过", 4, 0, "#f06215")
                //设置未通过
                itemView.Item_MyShift_ToSee.visi()
                itemView.Item_MyShift_ToSee.text = "重新签订"
                itemView.Item_MyShift_ToSee.setTextColor(-0x1)
                itemView.Item_MyShift_ToSee.setBackgroundResource(R.drawable.radius_5_red)
            }
        }

        // The listener captures this bind's bean and position, and the callback fires only when
        // onItemClick is non-null.
        itemView.Item_MyShift_ToSee.setOnDoubleClickListener {
            if (onItemClick != null)
            {
                onItemClick?.click(bean, position)
            }
        }

    }

}
