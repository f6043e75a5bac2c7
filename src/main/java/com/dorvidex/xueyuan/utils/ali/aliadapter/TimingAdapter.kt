/*
 * Provides a sleep timer with five options: off, stop after the current video, or a countdown of
 * 30, 60 or 90 minutes. The chosen row's label is overwritten with the time left. A double tap on
 * a different row notifies the TimingChangeListener and restarts updateTime, a loop that runs once
 * a second. For a countdown it counts seconds in time and finishes all activities when the
 * formatted remainder is "0". For the stop-after-current option, the caller keeps that row updated
 * through setProgress.
 */
package com.dorvidex.xueyuan.utils.ali.aliadapter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.UIUtils
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.ali.dialog.TimeFormater
import com.dorvidex.xueyuan.utils.ali.interfaces.TimingChangeListener

class TimingAdapter(private val context: Context) : BaseRecyAdapter<String>(ArrayList()) {

    private val mList = ArrayList<String>()
    private var choosePosition = 0

    init {
        mList.add("关闭定时")
        mList.add("播完当前")
        mList.add("30:00")
        mList.add("60:00")
        mList.add("90:00")
        updateList(mList)
    }


    private var mListener: TimingChangeListener? = null
    private val handler: Handler = BaseUtils.getHandler()
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            updateTime()
        }
    }
    /**
     * Seconds that have passed since the current option was chosen. It is reset to 0 on each new
     * choice.
     */
    var time = 0

    /**
     * The original label of the chosen row. It is kept because mList[choosePosition] gets
     * overwritten with the remaining time.
     */
    var chooseData: String = "关闭定时"

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_speed, viewGroup, false))
    }

    override fun onBindView(itemView: View, bean: String, position: Int) {
        if (choosePosition == position) {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        } else {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.white))
        }
        itemView.findViewById<TextView>(R.id.text_view).text = mList[position]
        itemView.findViewById<TextView>(R.id.text_view).setOnDoubleClickListener {
            // A second tap on the row that is already chosen is ignored, so a running countdown is
            // not restarted.
            if (mListener != null && choosePosition != position){
                mListener!!.onTimingChange(mList[position])
                // Puts the old row's own label back in place of its countdown text before the
                // selection moves.
                mList[choosePosition] = chooseData
                chooseData = mList[position]
                choosePosition = position
                time = 0
                // Removing the callback first keeps only one loop running. Posting then starts the
                // loop at once for the new option.
                handler.removeCallbacks(runnable)
                handler.post(runnable)
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setProgress(progress: Long, max: Long) {
        //播完当前
        if (chooseData == "播完当前") {
            // The row shows max minus progress; max 600000 with progress 150000 passes 450000 to
            // formatMs.
            mList[choosePosition] = TimeFormater.formatMs(max - progress)
            if (mListener != null && mListener?.isShow()!!) {
                notifyItemChanged(choosePosition)
            }
        }
    }

    fun setListener(listener: TimingChangeListener) {
        this.mListener = listener
    }

    private fun updateTime() {
        // Returning without posting again ends the loop once the off option is chosen.
        if (chooseData == "关闭定时") return
        if (chooseData != "播完当前") {
            // Remaining seconds are multiplied by 1000 for formatMs. For 30:00 after 10 ticks this
            // is (1800 - 10) * 1000 = 1790000.
            val time = TimeFormater.formatMs((getLongTime() - time) * 1000)
            if (time == "0") {
                BaseUtils.getInstance().finishAllActivity()
                return
            }
            mList[choosePosition] = time
            this.time++
            if (mListener != null && mListener?.isShow()!!) {
                notifyItemChanged(choosePosition)
            }
        }
        handler.postDelayed(runnable, 1000)
    }

    /**
     * Converts the chosen option into its length in seconds. Any other option gives 0.
     */
    private fun getLongTime(): Long {
        return if (chooseData == mList[2] || chooseData == "30:00") {
            1800L
        } else if (chooseData == mList[3] || chooseData == "60:00") {
            3600L
        } else if (chooseData == mList[4] || chooseData == "90:00") {
            5400L
        } else {
            0L
        }
    }
}
