/*
 * Shows the user's orders as three swipeable pages, each an OrderFragment, with a tab indicator
 * bound to the same pager. The fragment list and the title list are filled in parallel, so the
 * page at index i carries the title at index i. Results from activities started on this screen are
 * passed on to whichever page is on display.
 */
package com.dorvidex.xueyuan.ui.act.my.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.dorvidex.xueyuan.Bean.MyOrderBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.my.order.OrderFragment
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.FunctionUtils
import kotlinx.android.synthetic.main.act_my_order.*

/**
 * 我的订单Activity
 */
@ContentView(R.layout.act_my_order)
class MyOrderActivity : BaseCoreActivity() {
    //===================================================================
    //                             属性
    //===================================================================

    //fragmentList
    private val mFragments = ArrayList<Fragment>()
    //Title
    private val mTitles = mutableListOf("全部", "待付款", "已付款")

    //所有的订单集合
    val allOrderArray = ArrayList<MyOrderBean.ListBean>()


    //===================================================================
    //                             初始化控件
    //===================================================================

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(
            mActivity, 3, R.color.white)
    }

    // The fragments must be added before the adapter is built, because the adapter and the
    // indicator both receive this list. The first fragment gets no state, and the next two get "0"
    // and "1", which match the titles "待付款" and "已付款" by position.
    public override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Order))

        //初始化TabLayout
        mFragments.add(OrderFragment())
        mFragments.add(OrderFragment().apply { state = "0" })
        mFragments.add(OrderFragment().apply { state = "1" })

        // mFragments and mTitles go to both the adapter and initMagicIndicator, so adding a page
        // means appending to both lists in the same order.
        Act_MyOrder_Page.adapter = TabViewPageAdapter(supportFragmentManager, mFragments, mTitles)
        initMagicIndicator(mActivity, Act_MyOrder_Tab, mFragments, mTitles, Act_MyOrder_Page, true)
    }

    public override fun initData() {

    }

    public override fun initListener() {
    }

    //===================================================================
    //                             页面回调
    //===================================================================

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        KLog.e("yxs", "请求代码：" + requestCode + "---返回代码：" + resultCode)
        // The pager's current index is used directly on mFragments, so only the fragment visible
        // when the result arrives receives it. For example, with the "已付款" tab open, the fragment
        // at index 2 gets the result.
        mFragments[Act_MyOrder_Page.currentItem].onActivityResult(requestCode, resultCode, data)
    }

    //===================================================================
    //                             事件
    //===================================================================

    var page: Int = 1
}
