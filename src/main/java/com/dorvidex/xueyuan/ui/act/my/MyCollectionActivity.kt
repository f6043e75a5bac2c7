/*
 * Shows the user's collections as three swipeable tabs: courses, question banks and teachers.
 * initView fills the fragment list first, then builds the pager adapter and the tab indicator from
 * it. Activity results are passed on to every fragment, because each tab is a fragment that may
 * have started a screen whose result it needs.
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
import com.dorvidex.xueyuan.ui.frag.my.collection.CourseCollectionFragment
import com.dorvidex.xueyuan.ui.frag.my.collection.QuestionPagesCollectionFragment
import com.dorvidex.xueyuan.ui.frag.my.collection.TeacherCollectionFragment
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.FunctionUtils
import kotlinx.android.synthetic.main.act_my_collection.*

@ContentView(R.layout.act_my_collection)
class MyCollectionActivity : BaseCoreActivity() {
    val mFragment = mutableListOf<Fragment>()
    // Titles pair with fragments by index, so this list must keep the same order and length as the
    // fragments added in initView.
    val mTitles = mutableListOf("课程", "题库", "老师")
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Collect))
        mFragment.add(CourseCollectionFragment())
        mFragment.add(QuestionPagesCollectionFragment())
        mFragment.add(TeacherCollectionFragment())
        Act_Collection_Page.adapter = TabViewPageAdapter(supportFragmentManager, mFragment)
        // Setting the limit to the page count (3) keeps all three fragments alive. Switching tabs
        // then never recreates them, and they stay attached to receive forwarded results.
        Act_Collection_Page.offscreenPageLimit = mFragment.size
        initMagicIndicator(mActivity, Act_Collection_Tab, mFragment, mTitles, Act_Collection_Page, true)
    }

    override fun initListener() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment gets every result whatever the requestCode, so each fragment must ignore
        // codes it did not ask for.
        for (i in mFragment)
            i.onActivityResult(requestCode, resultCode, data)
    }

}
