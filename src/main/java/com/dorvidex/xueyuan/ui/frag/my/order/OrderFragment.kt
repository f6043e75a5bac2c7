/*
 * Shows one tab of a user's order list, filtered by `state` ("" for every order, "0" or "1" for
 * orders with that state), on top of an order list shared through the hosting MyOrderActivity.
 * requestData pages orders from the server into that shared list, skipping ids already there;
 * canLoadData then filters the shared list and updateData merges the result into the adapter.
 * Shared entries can carry a changeState mark (remove or paySuccess); updateData applies the mark
 * to this tab's adapter and then drops the marked entries from the shared list. Clicking an order
 * in state "0" remembers its position, so that on return with request code 9 requestOrderDetails
 * can refetch it and mark it paySuccess.
 */
package com.dorvidex.xueyuan.ui.frag.my.order

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.MyOrderBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.MyOrderAdapter
import com.dorvidex.xueyuan.ui.act.my.order.MyOrderActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview.*

@ContentView(R.layout.refresh_recyclerview)
class OrderFragment : LazyLoadFragment() {

    // The cast runs on first access, so this fragment must be hosted by MyOrderActivity or the
    // first use throws ClassCastException.
    val orderActivity by lazy { mActivity as MyOrderActivity }
    // "" selects every order; "0" and "1" select orders with that state, and any other value makes
    // canLoadData do nothing.
    var state = ""
    // Next server page to fetch; it advances only after a response with code 100.
    var page = 1

    val mAdapter by lazy {
        MyOrderAdapter(mActivity, arrayListOf())
    }

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        RecyclerView.verticalManager()
        RecyclerView.adapter = mAdapter
        // Only the "" tab fetches on first display; the filtered tabs start from whatever the
        // shared list already holds and fetch only on load more.
        if (state.isEmpty()) {
            //全部数据
            requestData()
        }
    }

    override fun canLoadData() {
        when (state) {
            "" -> updateData(orderActivity.allOrderArray)
            "0" -> updateData(orderActivity.allOrderArray.filter { it.state == "0" })
            "1" -> updateData(orderActivity.allOrderArray.filter { it.state == "1" })
        }
    }

    override fun initListener() {
        // Every tab requests its next page with its own state, and the new orders land in the
        // shared list for all tabs.
        Refresh.setOnLoadMoreListener {
            requestData()
            // The load-more indicator is finished on a fixed 2000 delay here, not from the request
            // callback.
            it.finishLoadMore(2000)
        }

        mAdapter.setOnItemClickListener(
            object : BaseRecyAdapter.OnItemClick<MyOrderBean.ListBean> {
                override fun click(bean: MyOrderBean.ListBean, position: Int) {
                    // A state "0" order opens the confirm screen; otherwise is_tc "1" opens the
                    // service package screen, and anything else opens playback.
                    if (bean.state == "0") {
                        /**
                         * 待付款状态，跳转到确认订单页面
                         */
                        lastChoosePosition = position
                        // Request code 9 is what onActivityResult checks, and both extras carry
                        // the order id.
                        YxsDisplay.toConfirmNoPromoOrder(mActivity, 9, Bundle().apply {
                                putString("order_id", bean.id)
                                putString("notGoSuccess", bean.id)
                        })
                    } else if (bean.is_tc == "1") {
                        /**
                         * 跳转到服务包界面
                         */
                        YxsDisplay.toClassToClass(mActivity,
                                Bundle().apply {
                                        putString("id", bean.classes_id)
                                }
                        )
                    } else {
                        /**
                         * 跳转到视频播放界面
                         */
                        YxsDisplay.toPlayActivity(mActivity,
                                requestCode = 9,
                                bundle = Bundle().apply {
                                        putString("name", "data")
                                        putString("classID", bean.classes_id)
                                }
                        )
                    }
                }

                // The adapter's secondary action on an item cancels that order.
                override fun other(bean: MyOrderBean.ListBean, position: Int) {
                    //"取消订单"
                    cancelOrder(bean, position)
                }
            }
        )
    }

    /**
     * 刷新数据
     */
    private fun requestData() {
        val params = defaultHashMap()
        params["user_id"] = YxsSpUtils.getString("user_ID")
        params["state"] = state
        params["page"] = page.toString()
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_ORDER, params, Utils.md5(params),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        // Code 100 is the only success code; any other code on page 1 shows the
                        // no-order layout, while on later pages it changes nothing.
                        if (YxsUtils.getCode(body) == 100) {
                            page++
                            Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.base_layout))
                            val bean = YxsUtils.gsonUtils(body, MyOrderBean::class.java) as MyOrderBean
                            //将数据添加到父类的集合中
                            bean.list.forEach {
                                //新数据中，不存在原来的数据
                                if (orderActivity.allOrderArray.map { allOrder ->  allOrder.id }.contains(it.id).not()) {
                                    orderActivity.allOrderArray.add(it)
                                }
                            }
                            //刷新数据
                            canLoadData()
                        } else {
                            if (page == 1) {
                                Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.base_layout), UIUtils.getString(R.string.NoOrder),
                                        R.mipmap.no_collection)
                            }
                        }
                    }
                }
            )
    }

    /**
     * 取消订单
     */
    fun cancelOrder(bean: MyOrderBean.ListBean, posi: Int) {
        val params = defaultHashMap()
        params["user_id"] = YxsSpUtils.getString("user_ID")
        params["order_id"] = bean.id
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_CANCEL_ORDER, params, Utils.md5(params),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        KLog.e("yxs", "取消订单返回：$body")
                        // On code 100 the order is marked remove in the shared list, so other tabs
                        // drop it on their next canLoadData; the adapter removal follows.
                        if (YxsUtils.getCode(body) == 100) {
                            RxToast.success(UIUtils.getString(R.string.CancelSuccess))
                            //请求成功后，在从数据中移除对应的子项
                            //在主集合中修改值
                            setChangePosition(bean, MyOrderBean.remove)
                            mAdapter.remove(posi) {
                                if (it.isEmpty()) {
                                    Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.base_layout), UIUtils.getString(R.string.NoOrder),
                                            R.mipmap.no_collection)
                                }
                            }
                        } else if (YxsUtils.getCode(body) == 105) {
                            RxToast.success(UIUtils.getString(R.string.CancelSuccess))
                            mAdapter.remove(posi) {
                                if (it.isEmpty()) {
                                    Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.base_layout), UIUtils.getString(R.string.NoOrder),
                                            R.mipmap.no_collection)
                                }
                            }
                        } else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }
                }
            )
    }

    // Takes the filtered shared list in shared-list order; the adapter is matched by id through
    // indexOf, not by object identity.
    private fun updateData(list: List<MyOrderBean.ListBean>) {
        val removePositionArray = arrayListOf<Int>()
        val changeAllOrderStateArray = arrayListOf<Int>()
        list.forEachIndexed { index, bean ->
            when (bean.changeState) {
                MyOrderBean.remove -> {
                    //1.将上一个界面的删除数据移除
                    KLog.e("yxs", "测试方法：${bean.bt}---${indexOf(mAdapter.l, bean)}")
                    val position = indexOf(mAdapter.l, bean)
                    if (position != -1) {
                        mAdapter.remove(position) {
                            if (it.isEmpty()) {
                                Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.base_layout), UIUtils.getString(R.string.NoOrder),
                                        R.mipmap.no_collection)
                            }
                        }
                    }
                    // Records the shared-list index of this remove mark for the batched removal
                    // below.
                    removePositionArray.add(indexOf(orderActivity.allOrderArray, bean))
                }
                MyOrderBean.paySuccess -> {
                    //订单购买成功，需要修改数据
                    val position = indexOf(mAdapter.l, bean)
                    if (position != -1) {
                        // A paySuccess order already in this tab is replaced in place; otherwise
                        // it is appended, which is how it reaches a tab filtering on "1".
                        mAdapter.updateItem(position, bean)
                    } else {
                        mAdapter.add(bean)
                    }
                    // A paySuccess entry is also taken out of the shared list once this tab has
                    // applied it.
                    removePositionArray.add(indexOf(orderActivity.allOrderArray, bean))
                }
                else -> {
                    //将新拉取的数据添加到集合中
                    if (mAdapter.l.map { it.id }.contains(bean.id).not()) {
                        mAdapter.add(bean)
                    }
                }
            }
        }
        if (changeAllOrderStateArray.isNotEmpty()) {
            changeAllOrderStateArray.forEach {
                orderActivity.allOrderArray[it].changeState = -1
            }
        }

        // Indices in removePositionArray are ascending positions in allOrderArray, because the list
        // passed to updateData keeps the order of allOrderArray.
        // Each earlier removal shifts later items down by one, so baseIndex is subtracted. For
        // example, [1, 3] removes index 1 and then index 2.
        if (removePositionArray.isNotEmpty()) {
            var baseIndex = 0
            removePositionArray.forEach { removePosition ->
                orderActivity.allOrderArray.removeAt(removePosition - baseIndex)
                baseIndex++
            }
        }

        // Chooses between the list and the no-order layout from the adapter's final contents.
        controlLayout()
    }

    private fun controlLayout() {
        if (mAdapter.l.isEmpty()) {
            Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.base_layout), UIUtils.getString(R.string.NoOrder),
                    R.mipmap.no_collection)
        } else {
            Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.base_layout))
        }
    }

    // Linear search by id; for example ids [a, b, c] and a bean with id c return 2, and an absent
    // id returns -1.
    private fun indexOf(list: List<MyOrderBean.ListBean>, bean: MyOrderBean.ListBean): Int {
        list.forEachIndexed { index, listBean ->
            if (listBean.id == bean.id) return index
        }
        return -1
    }

    /**
     * 设置修改状态的类型
     */
    fun setChangePosition(bean: MyOrderBean.ListBean, state: Int) {
        // An order missing from the shared list is ignored.
        val arrayChangePosition = indexOf(orderActivity.allOrderArray, bean)
        if (arrayChangePosition != -1) {
            // A paySuccess mark also sets the shared entry's state to "1", so it leaves the "0"
            // filter and enters the "1" filter.
            if (state == MyOrderBean.paySuccess) {
                orderActivity.allOrderArray[arrayChangePosition].state = "1"
            }
            orderActivity.allOrderArray[arrayChangePosition].changeState = state
        }
    }

    // Set only when a state "0" order is clicked, and never reset afterward.
    var lastChoosePosition = -1 //上次点击的进行选择

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The "all" and "unpaid" tabs, where an unpaid order is opened, recheck it.
        if (requestCode == 9 && (state.isEmpty() || state == "0")) {
            //当前页面的 state = 全部或者未付款
            //如果是从确认订单界面回来，判断当前的状态是否进行修改了，如果修改了那么这里需要发送网络请求判断是否修改了状态，修改了就更改状态
            if (lastChoosePosition != -1) {
                // Refetches the order at the remembered adapter position; playback also uses
                // request code 9, so returning from it also triggers this refetch.
                requestOrderDetails(mAdapter.l[lastChoosePosition].id)
            }
        }
    }

    /**
     * 获取订单详情
     */
    private fun requestOrderDetails(orderID: String) {
        val params = defaultHashMap()
        params["user_id"] = YxsSpUtils.getString("user_ID")
        params["order_id"] = orderID
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_GET_ORDER_DETAILS, params, Utils.md5(params),
                object : MyStringCallBack() {
                    override fun success(body: String?) {
                        KLog.e("yxs", "获取的订单详情：$body")
                        if (YxsUtils.getCode(body) == 100) {
                            val jsonObject = YxsUtils.getJsonObject(body, "data")
                            // Acts only if the response is for the same order still at that
                            // position and its state differs from the local one.
                            if (YxsUtils.getMessage(jsonObject, "id") == mAdapter.l[lastChoosePosition].id &&
                                    YxsUtils.getMessage(jsonObject, "state") != mAdapter.l[lastChoosePosition].state) {
                                //修改了订单状态
                                mAdapter.l[lastChoosePosition].state = YxsUtils.getMessage(jsonObject, "state")
                                // Marks the adapter item paySuccess and notifies it; the call
                                // below writes the same mark and state "1" into the shared list.
                                mAdapter.l[lastChoosePosition].changeState = MyOrderBean.paySuccess
                                mAdapter.notifyItemChanged(lastChoosePosition)
                                //修改主集合中的参数变成，购买成功
                                setChangePosition(mAdapter.l[lastChoosePosition], MyOrderBean.paySuccess)
                            }
                        }
                    }
                })
    }
}
