/*
 * Shows a list of KmzyListBean entries in item_textview rows whose root view is itself the
 * TextView. Each row shows lb as its text, in blue at nowChoosePosition and in gray elsewhere.
 * Tapping a row passes the bean and position to onItemClick and then moves the highlight with
 * updatePosition, the same two-row rebind scheme that SeeTeacherProjectAdapter uses.
 */
package com.dorvidex.xueyuan.adapter.home.teacher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.SeeTeacherBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class SeeTeacherSubjectAdapter(val context: Context, list: MutableList<SeeTeacherBean.LbArrBean.KmzyListBean>) :
    BaseRecyAdapter<SeeTeacherBean.LbArrBean.KmzyListBean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindView(itemView: View, bean: SeeTeacherBean.LbArrBean.KmzyListBean, position: Int) {
        (itemView as TextView).apply {
            text = bean.lb
            if (nowChoosePosition == position) {
                setTextColor(UIUtils.getColor(R.color.blue_2595e4))
            } else {
                setTextColor(UIUtils.getColor(R.color.gray_606060))

            }
        }

        // Unlike in the project list, the listener sits on the whole row.
        itemView.setOnDoubleClickListener {
            if (onItemClick != null) {
                onItemClick?.click(bean, position)
                updatePosition(position)
            }
        }

    }

    var nowChoosePosition = -1
    var lastChoosePosition =-1
    /**
     * Calling this for the row that is already selected rebinds that row twice and leaves the
     * selection unchanged.
     */
    fun updatePosition(position: Int) {
        nowChoosePosition = position
        notifyItemChanged(position)
        if (lastChoosePosition != -1) {                //等于-1是第一次进来，还未使用，防止刷新会错乱
            notifyItemChanged(lastChoosePosition)
        }
        lastChoosePosition = nowChoosePosition                    //上次选择的可以直接来这里赋值
    }
}
