/*
 * Shows one live session's details and lets the user book it. initView creates shareDialog and
 * reads liveID and state from the "bean_name" bundle, and initListener and requestData read those
 * fields, so initView has to run before them. initData posts the id and stored user_ID to
 * LIVE_DETAILS, and setData fills in the images, the teacher text and the booking button. A
 * successful booking opens shareDialog, whose share button opens shareToDialog for this live id,
 * and sets result code 999 for the caller.
 */
package com.dorvidex.xueyuan.ui.act.live

import android.content.Intent
import android.os.Bundle
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.socks.library.KLog
import com.dorvidex.xueyuan.Bean.LiveDetailsBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import com.dorvidex.xueyuan.utils.dialog.ShareDialog
import com.dorvidex.xueyuan.utils.dialog.ShareToDialog
import kotlinx.android.synthetic.main.act_live_appointment.*

@com.example.baseutils.annotation.ContentView(R.layout.act_live_appointment)
class LiveAppointmentActivity : com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity() {
    lateinit var liveID :String
    lateinit var shareDialog: ShareDialog
    // Built on first use, so the share dialog is only created when the user taps share; its type
    // is fixed to LIVE.
    private val shareToDialog: ShareToDialog by lazy {
        ShareToDialog(mActivity).apply {
            shareType = ShareToDialog.LIVE
        }
    }
    lateinit var state :String

    override fun initListener() {
        Act_Live_Back.setOnDoubleClickListener { mActivity.finish() }
        Act_Live_toAppointment.setOnDoubleClickListener {
            // A false result from isNeedLogin ends the tap without sending a booking.
            if (!YxsDisplay.isNeedLogin(mActivity)) return@setOnDoubleClickListener
            // The callback value decides the outcome: only "1" opens the share dialog and switches
            // the button to its booked look; any other value changes nothing.
            GetDataUtils.faceLiveAppointment(1,liveID,state) {
                if (it == "1"){ //预约成功
                    shareDialog.show()
                    shareDialog.setMessageText("学习·遇见更美好的自己\n示例学堂，专注教育十三年")
                    shareDialog.setTitleText(UIUtils.getString(R.string.orderSuccess))
                    shareDialog.setTopBackGround(R.mipmap.bg_make_an_appointment)
                    shareDialog.setShareButtonBackGround()
                    Act_Live_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.black_999999))
                    Act_Live_toAppointment.text = UIUtils.getString(R.string.alreadyToOrder)
                    // Hands result code 999 and the state extra, which is always "1" here, back to
                    // the screen that started this one for a result.
                    setResult(999, Intent().apply {  putExtra("state",it) })
                }
            }
        }

        shareDialog.setShareListener(object : ShareDialog.OnClickShare{
            override fun click() {
                shareToDialog.shareID = liveID
                shareToDialog.show()
            }
        })
    }

    override fun initData() {
        requestData()
    }

    private fun requestData(){
        val hashMap = defaultHashMap()
        hashMap["id"] = liveID
        hashMap["user_id"] = com.example.baseutils.utils.YxsSpUtils.getString("user_ID")
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.LIVE_DETAILS, hashMap, Utils.md5(hashMap), object : MyStringCallBack(){
            override fun success(response: String) {
                KLog.e("yxs","直播立即预约返回："+response)
                // Only code 100 is parsed into LiveDetailsBean; any other code shows the server
                // message as an error toast and leaves the views unfilled.
                if (com.example.baseutils.utils.YxsUtils.getCode(response) == 100){
                    val bean = com.example.baseutils.utils.YxsUtils.gsonUtils(response,
                        LiveDetailsBean::class.java
                    ) as LiveDetailsBean
                    setData(bean.data)
                }else{
                    com.vondear.rxtools.view.RxToast.error(com.example.baseutils.utils.YxsUtils.getMessage(response))
                }
            }
        })
    }

    private fun setData(bean: LiveDetailsBean.DataBean) {
        com.example.baseutils.utils.glide.GlideUtils.load(mActivity,bean.zb_kcimg,Act_Live_BG)
        com.example.baseutils.utils.glide.GlideUtils.loadCircle(mActivity,bean.ls_pic,Act_Live_Teacher_Img)
        Act_Live_Teacher_Name.text = bean.zb_ls
        Act_Live_Teacher_Msg.text = bean.ls_jj
        com.example.baseutils.utils.glide.GlideUtils.load(mActivity,bean.zb_xcimg,Act_Live_Introduce)
        // When is_yy equals "1", the button is greyed out and disabled so it can't be tapped
        // again; any other value shows the blue toOrder state.
        if (bean.is_yy == "1"){
            Act_Live_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.black_999999))
            Act_Live_toAppointment.text = UIUtils.getString(R.string.alreadyToOrder)
            Act_Live_toAppointment.isEnabled = false
        }else{
            Act_Live_toAppointment.setBackgroundColor(UIUtils.getColor(R.color.blue_2595e4))
            Act_Live_toAppointment.text = UIUtils.getString(R.string.toOrder)
        }
    }

    override fun initView(bundle: Bundle?) {
        shareDialog = ShareDialog(mActivity)
        // The bundle lookup and both string reads are forced with !!, so a launch without a
        // "bean_name" bundle holding both id and state throws here.
        liveID = intent.getBundleExtra("bean_name")!!.getString("id")!!
        state = intent.getBundleExtra("bean_name")!!.getString("state")!!

        //单独请求首页的banner数据集合
        GetDataUtils.requestHomeBannerData {  }
    }

}
