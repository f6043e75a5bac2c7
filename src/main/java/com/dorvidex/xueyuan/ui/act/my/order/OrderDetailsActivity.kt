/*
 * Loads one order's details from the server and fills the detail screen with them. initView takes
 * the order id from the launching intent's "bean_name" bundle and starts the request. On a success
 * code of 100 the response goes to setData; otherwise the layout is replaced by an unknown-error
 * placeholder. setData reads each field from the response's "data" object and works out the paid
 * amount on the device.
 */
package com.dorvidex.xueyuan.ui.act.my.order

import android.app.Activity
import android.os.Bundle
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.sub
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import kotlinx.android.synthetic.main.act_order_details.*

@ContentView(R.layout.act_order_details)
class OrderDetailsActivity : BaseCoreActivity() {

    //===================================================================
    //                              初始化控件
    //===================================================================

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(this,  UIUtils.getString(R.string.My_Order_Details))
        // The !! throws if the intent carries no "bean_name" bundle. If the bundle lacks
        // "order_id", no request is sent and the views keep their layout defaults.
        intent.getBundleExtra("bean_name")!!.getString("order_id")?.let { requestOrderDetails(it) }
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    //===================================================================
    //                              网络请求
    //===================================================================

    private fun requestOrderDetails(orderID: String){
        val map = defaultHashMap()
        map["order_id"] = orderID
        // The fourth argument is computed by Utils.md5 from the same map, so order_id has to be
        // put in the map before this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_GET_ORDER_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(data: String?) {
                KLog.e("yxs", "获取的订单详情：" + data)
                // Any code other than 100 takes the error branch, and setData is not called.
                if (YxsUtils.getCode(data) == 100) {  //判断是否获取订单成功
                    setData(data!!)
                } else {
                    Utils.goneLayout(mActivity, intArrayOf(R.id.Act_OrderDetails_Gen),  UIUtils.getString(R.string.UnKnown_error), R.mipmap.no_class)
                }
            }
        })
    }


    //===================================================================
    //                              UI拼装
    //===================================================================

    fun setData(data: String) {
        val messageObject = YxsUtils.getJsonObject(data, "data")
        val price = YxsUtils.getMessage(messageObject, "price")    //课程原价
        Act_OrderDetails_OrderNum.text = String.format( UIUtils.getString(R.string.tv_item_baoban_orderNum), YxsUtils.getMessage(messageObject, "order"))  //订单编号
        Act_OrderDetails_OrderTime.text = "下单时间：" + YxsUtils.getMessage(messageObject, "order_sj")    //下单时间
        Act_OrderDetails_Title.text = YxsUtils.getMessage(messageObject, "bt")     //商品标题
        Act_OrderDetails_Price.text = String.format( UIUtils.getString(R.string.tv_item_baoban_list_price), price)      //商品原价
        Act_OrderDetails_PromoNum.text = YxsUtils.getMessage(messageObject, "coupon").let {//优惠券
            // A null or empty coupon field is shown as "无" rather than left blank.
            if (it.isNullOrEmpty()) "无"
            else it
        }
        val rate = YxsUtils.getMessage(messageObject, "rate").let {//优惠券金额
            // A null, empty or "-2" rate counts as zero. The discount line then reads "-" plus the
            // formatted 0, and the paid amount equals the price; for example, price "100" with
            // rate "-2" shows 100 paid.
            if (!it.isNullOrEmpty() && it != "-2") {
                it
            } else {
                "0"
            }
        }
        Act_OrderDetails_Promo.text = "-" + String.format( UIUtils.getString(R.string.tv_item_baoban_list_price), rate)
        // The amount paid is worked out on the device as price minus rate; for example, price
        // "100" with rate "20" shows 80.
        Act_OrderDetails_Money.text = String.format( UIUtils.getString(R.string.tv_item_baoban_list_price), sub(price, rate))    //实付金额
        // The cover image is loaded from the "pic" field, with its corners rounded by the dp_5
        // dimension.
        GlideUtils.loadRadius(mActivity, YxsUtils.getMessage(messageObject, "pic"), R.dimen.dp_5, Act_OrderDetails_Img)   //封面图
    }
}
