/*
 * Shows a fixed set of playback speeds as "x<speed>" rows and highlights the row at
 * choosePosition. A tap reports the speed to the SpeedChangeListener and moves the highlight to
 * that row. If no listener is set, taps change nothing.
 */
package com.dorvidex.xueyuan.utils.ali.aliadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.ali.interfaces.SpeedChangeListener

class SpeedAdapter(private val context: Context) : BaseRecyAdapter<Float>(ArrayList()) {

    private val mList = ArrayList<Float>()
    /**
     * Starts at index 1, the 1.0 speed, so normal speed is highlighted before any tap.
     */
    private var choosePosition = 1

    init {
        // The insertion order fixes the indexes that choosePosition refers to: 0 is 0.8, 1 is 1.0,
        // 2 is 1.25, 3 is 1.5 and 4 is 2.0.
        mList.add(0.8.toFloat())
        mList.add(1.toFloat())
        mList.add(1.25.toFloat())
        mList.add(1.5.toFloat())
        mList.add(2.toFloat())
        updateList(mList)
    }

    private var mListener: SpeedChangeListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_speed, viewGroup, false))
    }

    override fun onBindView(itemView: View, bean: Float, position: Int) {
        if (choosePosition == position) {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        } else {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.white))
        }
        // Float text gives labels such as "x0.8", "x1.0" and "x1.25".
        itemView.findViewById<TextView>(R.id.text_view).text = "x${bean}"
        itemView.findViewById<TextView>(R.id.text_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (mListener != null){
                    // The listener is told first. Then every row is redrawn so that the old
                    // highlight clears.
                    mListener!!.change(bean)
                    choosePosition = position
                    notifyDataSetChanged()
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(listener: SpeedChangeListener) {
        mListener = listener
    }

    fun getNowSpeed(): Float {
        return l[choosePosition]
    }
}
