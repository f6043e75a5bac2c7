/*
 * Notification page with two tabs, system notices and the user's Q&A notices, each a fragment in a
 * ViewPager with a tab indicator on top. Titles are matched to fragments by index.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.app.Activity
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.my.MyNoticeFragment
import com.dorvidex.xueyuan.ui.frag.my.SystemNoticeFragment
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.FunctionUtils

import kotlinx.android.synthetic.main.act_my_collection.*

/**
 * 我的通知页面
 */
@ContentView(R.layout.act_my_collection)
class MessageActivity : BaseCoreActivity() {

    // Order must match the fragment order in initView: index 0 is the system notices and index 1
    // is the Q&A notices.
    val mTitles = mutableListOf("系统通知", "我的问答")

    val mFragments: MutableList<Fragment> = ArrayList()

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Message_Notice))
        mFragments.add(SystemNoticeFragment())
        mFragments.add(MyNoticeFragment())

        // The pager needs its adapter before initMagicIndicator links the tab strip to it.
        Act_Collection_Page.adapter =
            TabViewPageAdapter(supportFragmentManager, mFragments)

        initMagicIndicator(mActivity, Act_Collection_Tab, mFragments, mTitles, Act_Collection_Page, true)
    }

    override fun initData() {
    }

    override fun initListener() {
    }
}
