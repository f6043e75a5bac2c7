/*
 * Lists face-to-face courses in two tabs, newest and past. It reuses the order screen's layout and
 * its pager and tab views. Each fragment is given a type string before the pager adapter and
 * indicator are built from the fragment and title lists.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.my.faceteach.NewFaceTeachFragment
import com.dorvidex.xueyuan.ui.frag.my.faceteach.OldFaceTeachFragment
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.FunctionUtils
import kotlinx.android.synthetic.main.act_my_order.*

@ContentView(R.layout.act_my_order)                                  //面授课程
class MyFaceTeachActivity : BaseCoreActivity() {


    private val mFragments = mutableListOf<Fragment>()
    // Matched by index to the two fragments added in initView.
    private val mTitles = mutableListOf("最新面授", "历史面授")
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_FaceClass))
        // The type is set through apply before the fragment is handed to the adapter, so it is in
        // place before the fragment is shown.
        mFragments.add(NewFaceTeachFragment().apply { type="1" })
        mFragments.add(OldFaceTeachFragment().apply { type="2"})
        Act_MyOrder_Page.adapter = TabViewPageAdapter(supportFragmentManager, mFragments, mTitles)
        // The limit of 3 is larger than the two pages, so both fragments stay loaded while
        // switching tabs.
        Act_MyOrder_Page.offscreenPageLimit = 3
        initMagicIndicator(mActivity, Act_MyOrder_Tab, mFragments, mTitles, Act_MyOrder_Page, true)
    }

    override fun initListener() {
    }
}
