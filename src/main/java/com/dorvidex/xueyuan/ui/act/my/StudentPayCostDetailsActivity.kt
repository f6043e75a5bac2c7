/*
 * Shows one student payment order, lets the user pay it, and reports the outcome to the caller.
 * The order id comes in through the intent, and initData loads the order details into the views.
 * Pressing pay hands mHander to Utils.aliPay. A status of "9000" in the handler leads to
 * paySuccess, which reports the trade number to the server. Only once that report calls back does
 * the screen switch to its paid layout and mark the order paid. On back, the result code tells the
 * caller whether this visit completed a payment.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import kotlinx.android.synthetic.main.act_student_paycost_details.*

/**
 * 学员缴费 - 缴费详情页面
 */
@ContentView(R.layout.act_student_paycost_details)
class StudentPayCostDetailsActivity : BaseCoreActivity() {
    lateinit var orderID: String
    // Label of the checked payment radio button; it starts as 支付宝 and is overwritten only by the
    // group listener.
    private var isSelect = "支付宝"
    // Stays empty until the details load with code 100; paySuccess sends it to the server with the
    // trade number.
    var orderNumber = ""
    // Set only by the paySuccess callback, so an order that was already paid when loaded leaves it
    // false.
    var isPaySuccess = false
    // Raw details body from the last successful load, returned to the caller on back after a
    // payment.
    var detailsData=""

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = intent.getBundleExtra("bean_name")
        // Both the bundle and its "order" key must be present, or the !! operators throw while the
        // screen is being built.
        orderID = bundle!!.getString("order")!!

        FunctionUtils.setTitleAndFinish(mActivity,UIUtils.getString(R.string.PaymentDetails))
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        //监听支付方式
        ConfirmOrder_Group.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.Act_ConfirmOrder_RadAliPay -> {
                    KLog.e("支付宝")
                    isSelect = "支付宝"
                }
                R.id.Act_ConfirmOrder_RadWeChatPay -> {
                    KLog.e("微信")
                    isSelect = "微信"
                }
            }
        }

        //立即支付
        Act_PayCostDetails_Pay.setOnDoubleClickListener {
            KLog.e("yxs","点击了立即支付")
            // An empty id shows a warning instead. Otherwise mHander is passed along, so the
            // payment outcome arrives later in handleMessage.
            if (orderID.isNotEmpty()){
                Utils.aliPay(mHander, mActivity, Urls.ORDERS_PAY, orderID)
            }else{
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
            }
        }
    }
    private fun requestData() {
        val map = defaultHashMap()
        map["order_id"] = orderID

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.STUDENT_PAY_COST_DETAILS, map, Utils.md5(map),object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "学员缴费详情返回：$body")
                // Only code 100 fills the views. Any other code swaps in the no-order layout, and
                // detailsData and orderNumber keep their old values.
                if (YxsUtils.getCode(body) == 100) {
                    detailsData=body!!
                    val jsonData = YxsUtils.getJsonObject(body, "data")
                    Act_PayCostDetails_Name.text = "姓名：${YxsUtils.getMessage(jsonData, "name")}"
                    Act_PayCostDetails_WorkTeacher.text = "业务老师：${YxsUtils.getMessage(jsonData, "ywls")}"
                    Act_PayCostDetails_Tips.text = YxsUtils.SetTextColor("备注：${YxsUtils.getMessage(jsonData, "remark")}", 0, YxsUtils.getMessage(jsonData, "remark").length, "#333333")

                    Act_PayCostDetails_OrderNum.text = "订单编号：${YxsUtils.getMessage(jsonData, "orderno")}"
                    Act_PayCostDetails_Time.text = "订单时间：${YxsUtils.getMessage(jsonData, "add_time")}"
                    Act_PayCostDetails_Subject.text = "项目名称：${YxsUtils.getMessage(jsonData, "xm")}"
                    Act_PayCostDetails_Money.text = "￥${YxsUtils.getMessage(jsonData, "amount")}"
                    orderNumber = YxsUtils.getMessage(jsonData, "orderno")

                    //state为1表示已支付，改为已支付样式
                    if (YxsUtils.getMessage(jsonData, "state") == "1") {
                        paySuccessChangeLayout()
                    } else {
                        Act_PayCostDetails_Pay.setBackgroundColor(UIUtils.getColor(R.color.blue_2595e4))
                        Act_PayCostDetails_Pay.text = UIUtils.getString(R.string.toPayment)
                    }
                } else {
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_PayCostDetails_Scroll, R.id.LinearNoData, R.id.PublicTitle), UIUtils.getString(R.string.NoOrder), R.mipmap.no_face_class)
                }
            }
        })
    }

    /**
     * 支付回调信息
     */
    private val mHander = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Assumes msg.obj is a HashMap; any other object throws ClassCastException.
            val mPayback = msg.obj as HashMap<*, *>
            KLog.e("yxs", "支付返回：$mPayback")
            // Only the exact string "9000" counts as success. Any other value, including a missing
            // key (null), shows the failure toast.
            if (mPayback["resultStatus"] == "9000") {
                paySuccess(mPayback)
            } else {
                RxToast.error("支付失败！")
            }
        }
    }

    /**
     * 支付成功后
     */
    fun paySuccess(param: Map<*, *>) {
        RxToast.success("支付成功！")
        val resultStr = param["result"].toString()
        // The trade number is read from the alipay_trade_app_pay_response object nested in the
        // JSON text under "result".
        val alipay = YxsUtils.getJsonObject(resultStr, "alipay_trade_app_pay_response")
        val trade_no = YxsUtils.getMessage(alipay, "trade_no")

        // The flag and the paid layout change only inside this callback, so the server report must
        // answer first.
        GetDataUtils.paySuccessNoticeService(trade_no, orderNumber, "", Urls.STUDENT_PAY_COST_SUCCESS_NOTICE_SERVICE) {
            isPaySuccess = true
            paySuccessChangeLayout()
        }
    }

    /**
     * 支付成功后改变布局样式
     */
    private fun paySuccessChangeLayout() {
        Act_PayCostDetails_Pay.setBackgroundColor(UIUtils.getColor(R.color.black_999999))
        Act_PayCostDetails_Pay.text = UIUtils.getString(R.string.AlreadyPayment)
        // Disabling the button blocks a second payment for the same order.
        Act_PayCostDetails_Pay.isEnabled = false
        Act_PayCostDetails_PayWay.gone()//支付方式隐藏
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns 999 with the details body only when this visit completed a payment. Otherwise it
        // returns 1, including for an order that loaded with state "1".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPaySuccess) {
                val intent = Intent()
                intent.putExtra("bean",detailsData)  //回传订单支付数据，跟新订单
                setResult(999, intent)
            }else{
                setResult(1)
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
