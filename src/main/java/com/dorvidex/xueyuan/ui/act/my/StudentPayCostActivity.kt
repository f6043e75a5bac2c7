/*
 * Builds a two-tab screen of student payment records, one tab for unpaid and one for paid.
 * initView creates one StudentPayCostFragment per tab, sets its is_pay flag ("0" or "1"), and
 * passes the same fragment and title lists to the pager adapter and the tab indicator. Results
 * from screens started here are passed on to both fragments.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.my.StudentPayCostFragment
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.FunctionUtils
import kotlinx.android.synthetic.main.act_my_order.*

/**
 * 我的 - 学员缴费
 */
@ContentView(R.layout.act_my_order)
class StudentPayCostActivity : BaseCoreActivity() {
    // Index-matched with mFragments: title 0 labels the unpaid fragment and title 1 the paid one,
    // so both lists must keep the same order and length.
    private val mTitles = mutableListOf("未缴费","已缴费")
    private val mFragments = mutableListOf<Fragment>()


    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity,UIUtils.getString(R.string.My_StudentPayCost))

        mFragments.add(StudentPayCostFragment().apply {
            is_pay = "0"
        })
        mFragments.add(StudentPayCostFragment().apply {
            is_pay = "1"
        })

        Act_MyOrder_Page.adapter = TabViewPageAdapter(supportFragmentManager, mFragments, mTitles)
        initMagicIndicator(mActivity, Act_MyOrder_Tab, mFragments, mTitles, Act_MyOrder_Page, true)
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    // Every result goes to each fragment whatever its request code, so each fragment must pick out
    // the codes it cares about.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mFragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
