/*
 * Binds each class-session entry into a timeline row. The current time, compared with the entry's
 * start and end times, decides whether the sign-in panel shows. The shared mBean's distance text
 * then decides whether the panel offers signing or refuses. An entry whose sign_time is not "0"
 * hides the panel again and shows the recorded time, overriding the time-window result. Double
 * taps go to onItemClick: the address label calls other, and the sign panel calls click, possibly
 * after a confirmation dialog.
 */
package com.dorvidex.xueyuan.adapter.my

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.SignInBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

class FaceSignTimeLineAdapter(
    val context: Activity,
    list: MutableList<SignInBean.KcInfoBean.Sj1Bean>,
    var mBean: SignInBean?
) : BaseRecyAdapter<SignInBean.KcInfoBean.Sj1Bean>(list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_time_line, parent, false)
        )
    }


    /**
     * Holds the time TextView of the most recently bound row that is inside its window; it is
     * reset to null whenever the bound entry is already signed, so it only reflects the last bind.
     */
    var timeText: TextView ?= null

    override fun onBindView(itemView: View, bean: SignInBean.KcInfoBean.Sj1Bean, position: Int) {
        if (position == 0){
            itemView.findViewById<View>(R.id.Item_TimeLine_view1).visibility = View.INVISIBLE
        }

        val startDate = YxsUtils.getTime(bean.start_time)
        val endDate = YxsUtils.getTime(bean.end_time)
        val curDate = System.currentTimeMillis()
        // Because && binds tighter than ||, this is an inclusive window: with start 1000 and end
        // 2000, a current time of 1000, 1500 or 2000 counts as inside.
        if (curDate > startDate && curDate < endDate || curDate == startDate || curDate == endDate) {
            // 在签到时间内
            timeText = itemView.findViewById(R.id.Item_TimeLine_time)
            itemView.findViewById<RelativeLayout>(R.id.Item_TimeLine_Rel_Sign).visibility =
                View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.Item_TimeLine_lin).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.Item_TimeLine_img).setImageResource( R.drawable.round_blue)
            // Both branches below overwrite this status text with the distance plus the range in
            // metres, so this value never stays.
            itemView.findViewById<TextView>(R.id.Item_TimeLine_TvStatus).text = mBean?.position?.distance

            // 判断是否在签到范围内
            if (mBean?.position?.distance == "当前位置在签到范围内") {
                itemView.findViewById<ImageView>(R.id.Item_TimeLine_GardenBack)
                    .setImageResource(R.mipmap.bg_sign_in)
                itemView.findViewById<ImageView>(R.id.Item_TimeLine_ImgStatus)
                    .setImageResource(R.mipmap.pitch_on)
                itemView.findViewById<TextView>(R.id.Item_TimeLine_signin).text  = "上课签到"
                itemView.findViewById<TextView>(R.id.Item_TimeLine_TvStatus).text =
                    "${mBean?.position?.distance}[${mBean?.position?.range}米]"
            } else {
                itemView.findViewById<ImageView>(R.id.Item_TimeLine_GardenBack)
                    .setImageResource(R.mipmap.bg_no_scope)
                itemView.findViewById<ImageView>(R.id.Item_TimeLine_ImgStatus)
                    .setImageResource(R.mipmap.daka_buneng)
                itemView.findViewById<TextView>(R.id.Item_TimeLine_signin).text  = "还不能签到"
                itemView.findViewById<TextView>(R.id.Item_TimeLine_TvStatus).text =
                    "${mBean?.position?.distance}[${mBean?.position?.range}米]"
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.Item_TimeLine_Rel_Sign).visibility =
                View.INVISIBLE
            itemView.findViewById<LinearLayout>(R.id.Item_TimeLine_lin).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.Item_TimeLine_img).setImageResource( R.drawable.round_gray)
        }
        // 判断是否已经签到
        if (bean.sign_time != "0") {
            itemView.findViewById<RelativeLayout>(R.id.Item_TimeLine_Rel_Sign).visibility =
                View.INVISIBLE
            itemView.findViewById<LinearLayout>(R.id.Item_TimeLine_lin).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.Item_TimeLine_SignInTime).text =
                "签到时间：${bean.sign_time}"
            timeText = null
        } else {
            // Clears the text so a recycled row does not keep a previous entry's sign-in time.
            itemView.findViewById<TextView>(R.id.Item_TimeLine_SignInTime).text = ""
        }
        itemView.findViewById<TextView>(R.id.Item_TimeLine_HaveClassTime).text =
            "${bean.course_time1} 签到时间：${bean.course_time}"

        // No row is treated as last when mBean, kc_info or sj1 is null. The last row is
        // measured by sj1's size, not by the adapter's list.
        if (position == (mBean?.kc_info?.sj1?.size ?: 0) - 1) {
            itemView.findViewById<View>(R.id.Item_TimeLine_view2).visibility = View.GONE
        }

        // A double tap on the address label hands the entry and its position to the other
        // callback.
        itemView.findViewById<TextView>(R.id.Item_TimeLine_UpdateAddress)
            .setOnDoubleClickListener {
                onItemClick?.other(bean, position)
            }

        itemView.findViewById<RelativeLayout>(R.id.Item_TimeLine_Rel_Sign)
            .setOnDoubleClickListener {
                // The checks run at tap time. The label is the one set during bind, but the
                // distance is re-read from mBean, which is a var and may have been replaced since
                // then.
                val signText = itemView.findViewById<TextView>(R.id.Item_TimeLine_signin)
                if (signText.text.toString() == "还不能签到") {
                    RxToast.info("还不能签到哦~")
                } else if (mBean?.position?.distance == "当前位置不在签到范围内") {
                    // Confirming calls click just as an in-range tap does; cancelling only
                    // dismisses the dialog.
                    Utils.showRxSureOrNoDialog(context, content = "当前不在签到范围内，是否签到？", OkListener = {
                        onItemClick?.click(bean, position)
                    }, CancelListener = {
                        it.dismiss()
                    })
                }else {
                    onItemClick?.click(bean, position)
                }
            }
    }
}
