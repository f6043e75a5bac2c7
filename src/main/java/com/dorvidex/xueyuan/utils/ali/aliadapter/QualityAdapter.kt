/*
 * Lists a player's supported video quality codes as rows of display labels and highlights the row
 * equal to defaultQuality. initMap turns codes into labels by filling map from mSupportList, and
 * updateList rebuilds the list and map together. A tap only passes the code to the
 * QualityChangeListener. The highlight moves only when setDefaultQuality or updateList changes
 * defaultQuality.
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
import com.dorvidex.xueyuan.utils.ali.interfaces.QualityChangeListener

class QualityAdapter(private val mSupportList: MutableList<String>, private val mContext: Context, private var defaultQuality: String?) : BaseRecyAdapter<String>(mSupportList) {

    private var listener: QualityChangeListener? = null

    /**
     * Lookup from code to label for the current list. It is filled only by initMap, so it has to
     * be cleared and refilled whenever mSupportList changes.
     */
    val map: MutableMap<String, String> = HashMap()

    init {
        initMap()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_speed, viewGroup, false))
    }

    override fun onBindView(itemView: View, bean: String, position: Int) {
        // Rows are compared by code, so when defaultQuality is null no row is highlighted.
        if (defaultQuality == bean) {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.blue_2595e4))
        } else {
            itemView.findViewById<TextView>(R.id.text_view).setTextColor(UIUtils.getColor(R.color.white))
        }
        // A code with no entry in map gives null here, and the row's text stays empty.
        itemView.findViewById<TextView>(R.id.text_view).text = map[bean]
        itemView.findViewById<TextView>(R.id.text_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
               // Without a listener the tap does nothing. The refresh after it does not change the
               // highlighted row by itself.
               if (listener != null){
                   listener?.change(bean)
                   notifyDataSetChanged()
               }

            }

        })
    }

    override fun getItemCount(): Int {
        return mSupportList.size
    }

    private fun initMap() {
        for (quality in mSupportList) {
            // Codes outside these eight cases are skipped and get no label.
            when (quality) {
                "FD" -> {
                    map[quality] = "流畅"
                }
                "LD" -> {
                    map[quality] = "标清"
                }
                "SD" -> {
                    map[quality] = "高清"
                }
                "HD" -> {
                    map[quality] = "超清"
                }
                "2K" -> {
                    map[quality] = "2k"
                }
                "4K" -> {
                    map[quality] = "4k"
                }
                "OD" -> {
                    map[quality] = "原画"
                }
                "SQ" -> {
                    map[quality] = "音频"
                }
            }
        }
    }

    fun setDefaultQuality(defaultQuality: String){
        this.defaultQuality = defaultQuality
        notifyDataSetChanged()
    }

    fun setListener(listener: QualityChangeListener) {
        this.listener = listener
    }

    fun updateList(list: List<String>,def:String){
        defaultQuality = def
        mSupportList.clear()
        map.clear()
        // The audio code "SQ" is dropped here, so it does not appear after an update even if the
        // constructor's list included it.
        mSupportList.addAll(list.filter {
            it != "SQ"
        })
        initMap()
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Gives the label for one code without needing an adapter. Unlike initMap it has no "SQ"
         * case, so "SQ" or any unknown code returns the generic "清晰度" label, while "HD" returns
         * "超清".
         */
        fun getNowQuality(format: String): String {
            return when (format) {
                "FD" -> {
                    "流畅"
                }
                "LD" -> {
                    "标清"
                }
                "SD" -> {
                    "高清"
                }
                "HD" -> {
                    "超清"
                }
                "2K" -> {
                    "2k"
                }
                "4K" -> {
                    "4k"
                }
                "OD" -> {
                    "原画"
                }
                else -> "清晰度"
            }
        }
    }

}
