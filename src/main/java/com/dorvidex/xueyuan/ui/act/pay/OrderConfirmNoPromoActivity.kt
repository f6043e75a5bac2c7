/*
 * Shows a confirmation screen for a course order with no coupon choice, loads the order's details
 * from the server and starts payment for it. initView reads the order id from the launching
 * intent's "bean_name" bundle and posts it to MY_GET_ORDER_DETAILS. When the reply's code is 100,
 * setData fills the views and stores orderID, orderNumber and classID. The pay button passes
 * orderID and mHander to Utils.aliPay, and mHander passes a "9000" resultStatus on to paySuccess.
 * paySuccess reports the trade number, then either opens the success screen or returns result 7 to
 * the caller.
 */
package com.dorvidex.xueyuan.ui.act.pay

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.RxTextTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.sub
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import com.dorvidex.xueyuan.utils.dialog.NoBackDialog
import kotlinx.android.synthetic.main.act_confirm_no_promo_order.*
import kotlinx.android.synthetic.main.dialog_pay_back_item.view.*

import java.util.HashMap

/**
 * @类名： 无优惠券订单确认页面
 */

@ContentView(R.layout.act_confirm_no_promo_order)
class OrderConfirmNoPromoActivity : BaseCoreActivity() {
    /**
     * Stays empty until setData runs, so the pay button only warns until the order details have
     * loaded.
     */
    var orderID = ""//订单ID
    /**
     * Filled by setData and sent with the trade number in paySuccess.
     */
    var orderNumber = ""//订单编号
    var classID = ""//课程ID
    var money = ""//课程价格
    var isClean = false//是否清除
    /**
     * Set to false when the launching bundle has a non-empty "notGoSuccess"; paySuccess then
     * returns result 7 instead of opening the success screen.
     */
    var isGoSuccessActivity = true//是否跳转成功页面
    private var isSelect = "支付宝"
    private var mDialog: NoBackDialog? = null

    override fun setTitleBarColor() {
        //状态栏颜色处理
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }


    override fun initView(savedInstanceState: Bundle?) {
        //对话框
        mDialog = showDia()
        //自定义的Title栏
        FunctionUtils.setTitleAndFinish(mActivity, "确认购买") {
            // The title bar's back action opens the leave dialog instead of finishing at once, the
            // same as the hardware back key.
            mDialog?.show()
        }

        val bundle = intent.getBundleExtra("bean_name")
        // This local orderID hides the field, which is set only from the server reply in setData.
        // The !! means the activity must be started with a "bean_name" bundle, or initView throws.
        val orderID = intent.getBundleExtra("bean_name")!!.getString("order_id")
        orderID?.let { requestOrderDetails(it) }
        if (bundle?.getString("notGoSuccess") != null) {
            if (bundle.getString("notGoSuccess")!!.isNotEmpty())
                isGoSuccessActivity = false
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        //支付方式的选择
        Act_ConfirmOrder_Group.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                //支付宝
                R.id.Act_ConfirmOrder_RadAliPay -> {
                    KLog.e("支付宝")
                    isSelect = "支付宝"
                }
                //微信
                R.id.Act_ConfirmOrder_RadWeChatPay -> {
                    KLog.e("微信")
                    isSelect = "微信"
                }
            }

        }

        //去支付
        Act_ConfirmOrder_Payment.setOnDoubleClickListener {

            // Guards against paying before requestOrderDetails has succeeded, since the field is
            // empty until then.
            if (orderID.isNullOrEmpty()) {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
            } else {
                // The payment result comes back as a Message to mHander, not as a return value.
                Utils.aliPay(mHander, mActivity, Urls.ALI_PAY, orderID)
            }
        }
    }

    //按下返回键时触发
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Consumes the back key so the dialog decides whether to leave; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDialog?.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 接收支付结果的Handler
     * **/
    private val mHander: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The message's obj must be a HashMap, or the cast throws. Only a "resultStatus" of
            // exactly "9000" counts as success; every other value shows the failure toast.
            val data = msg.obj as HashMap<*, *>
            KLog.e("yxs", "支付返回：$data")
            //支付成功
            if (data["resultStatus"] == "9000")
                paySuccess(data)
            else
                RxToast.error("支付失败！")
        }
    }


    /**
     * 退出界面对话框
     */
    private fun showDia(): NoBackDialog {
        val dia = NoBackDialog(mActivity)
        val view = View.inflate(mActivity, R.layout.dialog_pay_back_item, null)
        dia.setContentView(view)

        // The "back" button closes the dialog and finishes the activity, while the "leave" button
        // below only closes the dialog and keeps the user on this page.
        view.Dialog_Pay_Back_item_back.setOnDoubleClickListener {
            dia.dismiss()
            finish()
        }
        view.Dialog_Pay_Back_item_leave.setOnDoubleClickListener { dia.dismiss() }

        return dia
    }


    /**
     * 支付成功传值给后台
     * **/
    fun paySuccess(param: Map<*, *>) {
        RxToast.success("支付成功！")
        // The trade number is nested inside the JSON string held under "result", in its
        // "alipay_trade_app_pay_response" object.
        val resultObject = YxsUtils.getJsonObject(param["result"].toString(), "alipay_trade_app_pay_response")
        val trade_no = YxsUtils.getMessage(resultObject, "trade_no")
        // The navigation in the callback runs only after the server has been told of the payment,
        // and it uses the orderNumber and classID stored by setData.
        GetDataUtils.paySuccessNoticeService(
            trade_no,
            orderNumber,
            url = Urls.PAY_SUCCESS_NOTICE_SERVICE
        ) {
            /**判断是否跳转到支付成功的界面**/
            if (isGoSuccessActivity) {
                val bundle = Bundle()
                bundle.putString("class_id", classID)
                YxsDisplay.toPaymentSuccess(mActivity, 9, bundle, true)
            } else {
                // A caller that started this activity for a result receives 7 in onActivityResult.
                setResult(7);
                YxsDisplay.finish(mActivity)
            }
        }
    }

    /***
     * 获取订单详情
     * **/
    private fun requestOrderDetails(orderID: String) {
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["order_id"] = orderID
        // Utils.md5(map) is evaluated after user_id and order_id have been put, so the signature
        // covers both fields.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_GET_ORDER_DETAILS, map, Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "获取的订单详情：$body")
                    //判断请求数据是否成功
                    if (YxsUtils.getCode(body) == 100)
                        // Any other code, including a failed parse, hides the Act_ConfirmOrder_Gen
                        // layout and shows the unknown-error message with the no_class image.
                        setData(body!!)
                    else {
                        Utils.goneLayout(mActivity, intArrayOf(R.id.Act_ConfirmOrder_Gen), UIUtils.getString(R.string.UnKnown_error), R.mipmap.no_class)
                    }
                }
            })
    }

    /**
     * 解析JSON填充数据
     * **/
    fun setData(data: String) {
        // Every field below is read from the reply's "data" object.
        val dataObjec = YxsUtils.getJsonObject(data, "data")

        //课程价格
        money = YxsUtils.getMessage(dataObjec, "price")
        //订单编号
        Act_ConfirmOrder_OrderNumber.text =
            String.format(UIUtils.getString(R.string.tv_item_baoban_orderNum), YxsUtils.getMessage(dataObjec, "order"))
        //课程名称
        Act_ConfirmOrder_Title.text = YxsUtils.getMessage(dataObjec, "bt")
        //课程价格
        Act_ConfirmOrder_Price1.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
        //实付金额
        Act_ConfirmOrder_Money.text = String.format(
            UIUtils.getString(R.string.tv_item_baoban_list_price), sub(
                money,
                YxsUtils.getMessage(dataObjec, "rate")
            )
        )
        //实总金额
        Act_ConfirmOrder_Price.text = String.format(
            UIUtils.getString(R.string.tv_item_baoban_list_price), sub(
                money,
                YxsUtils.getMessage(dataObjec, "rate")
            )
        )
        //优惠券金额
        Act_ConfirmOrder_Promo.text = """-￥${YxsUtils.getMessage(dataObjec, "rate")}"""
        //优惠券编号
        val coupon = YxsUtils.getMessage(dataObjec, "coupon")
        // An empty or null coupon number is shown as "无".
        Act_ConfirmOrder_PromoNum.text = if (coupon.isNullOrEmpty()) "无" else coupon
        //优惠前金额
        val yPrice = YxsUtils.getMessage(dataObjec, "y_price")
        // The old price is hidden when "y_price" is missing, empty or "0". Otherwise it is shown
        // struck through, in the same price format.
        if (yPrice.isNullOrEmpty() || yPrice == "0")
            Act_ConfirmOrder_OldPrice.gone()
        else {
            Act_ConfirmOrder_OldPrice.visi()
            Act_ConfirmOrder_OldPrice.text = RxTextTool.getBuilder(
                String.format(
                    UIUtils.getString(R.string.tv_item_baoban_list_price), yPrice
                )
            ).setStrikethrough().create()
        }

        // These fields are set only here, so paying and paySuccess depend on this reply having
        // arrived.
        orderID = YxsUtils.getMessage(dataObjec, "id")
        orderNumber = YxsUtils.getMessage(dataObjec, "order")
        classID = YxsUtils.getMessage(dataObjec, "classes_id")

        // Loads the "pic" URL into Act_ConfirmOrder_Img, with R.dimen.dp_5 as the radius argument.
        GlideUtils.loadRadius(
            mActivity, YxsUtils.getMessage(dataObjec, "pic"),
            R.dimen.dp_5, Act_ConfirmOrder_Img
        )
    }


}
