/*
 * Shows a confirmation screen for one order and lets the user pay it by Alipay or by account
 * balance, with an optional promo code. initData reads the order id from the "bean_name" bundle
 * and requests the order details. setData then fills the views and sets orderID, orderNumber,
 * classID, money and price, which the payment, promo and balance code all read later. Text typed
 * into the promo field is debounced and sent to the server, which either replaces money with a
 * discounted amount or resets it to price. After a successful payment the screen either opens the
 * success screen with the class id or returns result 7 and finishes, depending on the notGoSuccess
 * bundle flag.
 */
package com.dorvidex.xueyuan.ui.act.pay

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.NumberUtils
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
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.data.GetDataUtils
import com.dorvidex.xueyuan.utils.dialog.NoBackDialog
import kotlinx.android.synthetic.main.act_confirm_order.*

@ContentView(R.layout.act_confirm_order)
class OrderConfirmActivity : BaseCoreActivity() {

    // Built once in initView, so the title callback and onKeyDown both show this same dialog.
    private var mDialog: NoBackDialog? = null
    // Becomes true only after the server accepts the current promo code. While it is true, the
    // delete button does not clear the field.
    var isClean = false
    var orderID = ""
    var orderNumber = ""
    var classID = ""
    // Amount due, kept as text. It starts as the order price, becomes last_amount when a promo
    // code is accepted, and goes back to price otherwise.
    var money = ""
    // Holds the undiscounted price so that a rejected or empty promo code can restore money.
    var price = ""
    // Set to false when the bundle carries any non-empty notGoSuccess value.
    var isGoSuccessActivity = true

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDialog = showDia()
        FunctionUtils.setTitleAndFinish(mActivity, "确认购买") { mDialog?.show() }
    }

    override fun initData() {
        val bundle = intent.getBundleExtra("bean_name")
        // A missing bundle or missing key still sends the request, with an empty order_id.
        requestOrderDetails(bundle?.getString("order_id") ?: "")

        bundle?.apply {
            if (getString("notGoSuccess") != null && getString("notGoSuccess")!!.isNotEmpty()) {
                isGoSuccessActivity = false
            }
        }
    }

    private val A_LI = "支付宝"
    private val WeChat = "微信"
    private val Balance = "余额"

    // Stays Alipay until the radio group reports a change.
    private var isSelect: String = A_LI

    override fun initListener() {
        Act_ConfirmOrder_Group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.Act_ConfirmOrder_RadAliPay -> {
                    KLog.e("yxs", A_LI)
                    isSelect = A_LI
                }

                R.id.Act_ConfirmOrder_RadWeChatPay -> {
                    KLog.e("yxs", WeChat)
                    isSelect = WeChat
                }

                R.id.Act_ConfirmOrder_RadBanlance -> {
                    KLog.e("yxs", Balance)
                    isSelect = Balance
                }

            }
            // The price line is rebuilt on every change, so the insufficient-balance suffix
            // appears only while balance is selected.
            updateMoneyState(isSelect == Balance)
        }

        Act_ConfirmOrder_Payment.setOnDoubleClickListener {
            // orderID stays empty until setData runs. Tapping pay before the details arrive, or
            // after they fail, only shows a warning.
            if (orderID.isEmpty()) {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
                return@setOnDoubleClickListener
            }

            when (isSelect) {
                A_LI -> {
                    // The Alipay result comes back through mHander as a message whose obj is a
                    // result map.
                    Utils.aliPay(mHander, mActivity, Urls.ALI_PAY, orderID)
                }

                Balance -> balancePay()
            }
        }


        Act_ConfirmOrder_Edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both calls use the same handler and the same mRunnable instance, so only the
                // last edit in a burst fires. For example, typing "A" and then "B" within 1500 ms
                // sends a single request for "AB".
                BaseUtils.getHandler().removeCallbacks(mRunnable)
                // 每次editText有变化的时候，则移除上次发出的延迟线程
                BaseUtils.getHandler().postDelayed(mRunnable, 1500)
                // 延迟1500ms，如果不再输入字符，则执行该线程的运行方法
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        Act_ConfirmOrder_Delete.setOnDoubleClickListener {
            // Clears the field only while no code is accepted. The text change then sends an empty
            // code, which resets money to price and shows the no_input icon.
            if (!isClean) {
                Act_ConfirmOrder_Edit.setText("")
            }
        }
    }


    private val mHander = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Every message on this handler is expected to carry a HashMap in obj; any other obj
            // makes the cast throw.
            val map = msg.obj as HashMap<*, *>
            KLog.e("yxs", "支付返回：$map")

            // Success requires resultStatus to equal the string "9000". Any other value, including
            // a missing key, shows the failure toast.
            if (map["resultStatus"] == "9000") {
                paySuccess(map)
            } else {
                RxToast.error("支付失败！")
            }
        }
    }

    private val mRunnable = Runnable {
        // Reads the field when the delay ends, not when the key was typed.
        requestPromo(Act_ConfirmOrder_Edit.stringText())
    }

    private fun requestPromo(code: String) {
        val parameter = defaultHashMap()
        parameter["coupon"] = code
        parameter["order_id"] = orderID

        MyOkGoUtils.getInstance().postloadData(Urls.ORDER_PROMO_CODE_VALIDATION, parameter, Utils.md5(parameter),
                object : MyStringCallBack() {
                    override fun success(response: String?) {
                        KLog.e("yxs", "优惠码验证返回：" + response)
                        // On code 100, rate is shown as the discount, last_amount becomes money,
                        // and both price labels show it.
                        if (YxsUtils.getCode(response) == 100) {
                            Act_ConfirmOrder_Promo.text = "-" + String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), YxsUtils.getMessage(response, "rate"))
                            money = YxsUtils.getMessage(response, "last_amount")

                            Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
                            Act_ConfirmOrder_Money.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
                            isClean = true
                            Act_ConfirmOrder_Delete.setImageResource(R.mipmap.pitch_on)
                        } else {
                            // Any other code restores the full price. The icon and toast then
                            // separate a rejected code from an empty field.
                            isClean = false
                            money = price
                            Act_ConfirmOrder_Promo.text = "-" + String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), 0)
                            Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
                            Act_ConfirmOrder_Money.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
                            if (code.isNotEmpty()) {
                                Act_ConfirmOrder_Delete.setImageResource(R.mipmap.ques_bottom_error)
                                RxToast.info("验证码无效")
                            } else {
                                Act_ConfirmOrder_Delete.setImageResource(R.mipmap.no_input)
                            }
                        }
                    }
                })
    }

    private fun updateMoneyState(isBalance: Boolean = false) {
        // Example: stored user_money 20.0 and money "49.9" make the balance insufficient. With
        // balance selected the line gets the " (余额不足)" suffix; with any other choice it shows the
        // plain price.
        if (!balanceIsSufficient && isBalance) {
            Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money) + " (余额不足)"
        } else {
            Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
        }
    }

    private val balanceIsSufficient: Boolean
        get() = YxsSpUtils.getFloat("user_money", 0f) >= NumberUtils.parseFloat(money)

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 按返回键时弹出离开确认对话框
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDialog?.show()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun showDia(): NoBackDialog {
        val dialog = NoBackDialog(mActivity)
        val inflate = View.inflate(mActivity, R.layout.dialog_pay_back_item, null)
        dialog.setContentView(inflate)
        val Dialog_Pay_Back_item_back = inflate.findViewById<TextView>(R.id.Dialog_Pay_Back_item_back)
        val Dialog_Pay_Back_item_leave = inflate.findViewById<TextView>(R.id.Dialog_Pay_Back_item_leave)

        // This button dismisses the dialog and finishes the activity.
        Dialog_Pay_Back_item_back.setOnDoubleClickListener {
            dialog.dismiss()
            finish()
        }

        // This button only dismisses the dialog, so the user stays on the screen.
        Dialog_Pay_Back_item_leave.setOnDoubleClickListener {
            dialog.dismiss()
        }
        return dialog
    }

    fun paySuccess(param: Map<*, *>) {
        RxToast.success("支付成功！")
        // The trade number is read from alipay_trade_app_pay_response inside the result string. It
        // is sent with the order number to the server, and navigation waits for that call's
        // callback.
        val json = YxsUtils.getJsonObject(param["result"].toString(), "alipay_trade_app_pay_response")
        GetDataUtils.paySuccessNoticeService(YxsUtils.getMessage(json, "trade_no"),
                orderNumber, url = Urls.PAY_SUCCESS_NOTICE_SERVICE) {
            if (isGoSuccessActivity) {
                // Opens the success screen with request code 9 and the class id. The other branch
                // returns result 7 to the caller instead.
                YxsDisplay.toPaymentSuccess(mActivity, 9,
                        Bundle().apply {
                            putString("class_id", classID)
                        }, true)
            } else {
                setResult(7)
                YxsDisplay.finish(mActivity)
            }
        }
    }

    private fun requestOrderDetails(orderID: String) {
        val parameter = defaultHashMap()
        parameter["order_id"] = orderID

        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_GET_ORDER_DETAILS, parameter, Utils.md5(parameter),
                object : MyStringCallBack() {
                    override fun success(response: String?) {
                        KLog.e("yxs", "获取的订单详情：" + response)
                        if (YxsUtils.getCode(response) == 100) {
                            // A response with code 100 is treated as non-null.
                            setData(response!!)
                        } else {
                            // On failure, hides Act_ConfirmOrder_Gen and shows the error text with
                            // the no_class image.
                            Utils.goneLayout(mActivity, intArrayOf(R.id.Act_ConfirmOrder_Gen), UIUtils.getString(R.string.UnKnown_error), R.mipmap.no_class)
                        }
                    }

                })
    }

    fun setData(json: String) {
        val data = YxsUtils.getJsonObject(json, "data")

        // money holds the raw price string. Later balance checks parse or format this value; price
        // keeps it for promo resets.
        money = YxsUtils.getMessage(data, "price")
        price = money

        Act_ConfirmOrder_OrderNumber.text = String.format(UIUtils.getString(R.string.tv_item_baoban_orderNum), YxsUtils.getMessage(data, "order"))
        Act_ConfirmOrder_Title.text = YxsUtils.getMessage(data, "bt")

        Act_ConfirmOrder_Price1.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
        Act_ConfirmOrder_Money.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), money)
        Act_ConfirmOrder_Price.text = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), YxsUtils.getMessage(data, "price"))
        val oldPrice = YxsUtils.getMessage(data, "y_price")

        // The old price is hidden when it is empty or exactly "0". A value such as "0.00" is still
        // shown, with a strikethrough.
        if (oldPrice.isNullOrEmpty() || oldPrice == "0") {
            Act_ConfirmOrder_OldPrice.gone()
        } else {
            Act_ConfirmOrder_OldPrice.visi()
            // This local money shadows the field and leaves the amount due unchanged.
            val money = String.format(UIUtils.getString(R.string.tv_item_baoban_list_price), oldPrice)
            Act_ConfirmOrder_OldPrice.text = RxTextTool.getBuilder(money).setStrikethrough().create()
        }

        // These are set only after the views are filled, so until this point the pay button's
        // empty-orderID guard still blocks payment.
        orderID = YxsUtils.getMessage(data, "id")
        orderNumber = YxsUtils.getMessage(data, "order")
        classID = YxsUtils.getMessage(data, "classes_id")
        GlideUtils.loadRadius(mActivity, YxsUtils.getMessage(data, "pic"),
                R.dimen.dp_5, Act_ConfirmOrder_Img)
    }

    //余额支付
    private fun balancePay() {
        // The loading view shows before the request starts, and each result branch dismisses it.
        loading.showD()
        loading.setText("正在支付")
        val parameter = defaultHashMap()
        parameter["order_id"] = orderID
        KLog.e("yxs", "余额支付使用参数：$parameter")
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.ORDER_BALANCE_PAY, parameter, Utils.md5(parameter),
                object : MyStringCallBack() {
                    override fun success(response: String) {
                        KLog.e("yxs", "余额支付返回：$response")
                        if (YxsUtils.getCode(response) == 100) {
                            // Stores the balance from the response, so later balanceIsSufficient
                            // checks use the new amount.
                            YxsSpUtils.putFloat("user_money", NumberUtils.parseFloat(YxsUtils.getMessage(response, "balance")))
                            // The toast, dismissal and navigation wait 1500 ms, and the loading
                            // view stays up during that time.
                            BaseUtils.getHandler().postDelayed({
                                RxToast.success("购买成功！")
                                loading.dismiss()
                                if (isGoSuccessActivity) {
                                    YxsDisplay.toPaymentSuccess(mActivity, 9,
                                            Bundle().apply {
                                                putString("class_id", classID)
                                            }, true)
                                } else {
                                    setResult(7)
                                    YxsDisplay.finish(mActivity)
                                }
                            }, 1500)
                        } else {
                            // On failure, shows the server's message and leaves the screen open.
                            loading.dismiss()
                            RxToast.error(YxsUtils.getMessage(response))
                        }
                    }
                })
    }
}
