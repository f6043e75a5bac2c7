/*
 * Shows the user's purchased courses for one category as swipeable pages, plus a guide dialog. The
 * launching intent's "bean_name" bundle supplies type, lb and lb_id, and type decides whether five
 * tabbed pages or one untabbed page are built. initView binds the background player, builds the
 * pages, wires the adapter and tab indicator, then sets up the dialog. Activity results are passed
 * on to the player, which is torn down in onDestroy.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.my.AlreadyBoughtCourseMoreFragment
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils
import com.dorvidex.xueyuan.utils.dialog.AlreadyBoughtCourseDialog

import kotlinx.android.synthetic.main.act_already_bought_course_more.*

@ContentView(R.layout.act_already_bought_course_more)
class AlreadyBoughtCourseDetailsActivity : BaseCoreActivity() {
    val mFragments = mutableListOf<Fragment>()
    val mTitles = mutableListOf("全部课程", "备考导学", "基础精讲", "冲刺预测", "真题解析")
    val ids = mutableListOf("", "174", "175", "176", "177")
    lateinit var type: String
    var lb_id = ""
    val dialog by lazy { AlreadyBoughtCourseDialog(mActivity) }

    private val mPlayer by lazy {
        BGPlayServiceUtils()
    }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(
            mActivity, 3, R.color.white
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        mPlayer.bind(this)
        // Each bundle lookup uses !!, so a missing "bean_name" bundle or a missing type, lb or
        // lb_id key throws as soon as the screen opens.
        type = intent.getBundleExtra("bean_name")!!.getString("type")!!

        val lb = intent.getBundleExtra("bean_name")!!.getString("lb")!!
        lb_id = intent.getBundleExtra("bean_name")!!.getString("lb_id")!!
        // Any type other than "1" hides the tab strip and builds a single page. "1" builds one
        // page per title, since 0..4 yields five values.
        if (type != "1") {
            Act_MyCourseMore_Tab.gone()
            mFragments.add(AlreadyBoughtCourseMoreFragment())
        } else {
            (0..4).forEachIndexed { _, _ ->
                mFragments.add(
                    AlreadyBoughtCourseMoreFragment()
                )
            }
        }

        FunctionUtils.setTitleAndFinish(mActivity, lb)
        // The adapter and the indicator get the same lists, so page i is shown under title i.
        Act_MyCourseMore_Page.adapter = TabViewPageAdapter(
            supportFragmentManager, mFragments, mTitles
        )
        // Up to three pages on each side of the current one stay alive. Of five pages, starting on
        // the first, all but the last remain loaded.
        Act_MyCourseMore_Page.offscreenPageLimit = 3
        initMagicIndicator(
            mActivity,
            Act_MyCourseMore_Tab,
            mFragments, mTitles,
            Act_MyCourseMore_Page, false
        )

        setDialog()
    }

    // On the first visit the guide dialog opens by itself; afterwards the title bar icon reopens it
    private fun setDialog() {
        if (YxsSpUtils.getBoolean("first_enter_my_course")) {
            dialog.show()
            // The icon listener is set only after the first dismiss, so the icon does nothing
            // while the dialog first shows.
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(di: DialogInterface) {
                    FunctionUtils.setRightImgListener(mActivity, R.mipmap.prompt) {
                        dialog.show()
                    }
                }
            })
            // The flag is cleared as soon as the dialog is shown, so every later visit takes the
            // else branch.
            YxsSpUtils.putBoolean("first_enter_my_course", false)
        } else {
            FunctionUtils.setRightImgListener(mActivity, R.mipmap.prompt) {
                dialog.show()
            }
        }
    }

    override fun initListener() {

    }

    override fun initData() {
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        mPlayer.onActivityResult(requestCode, resultCode, data)

    }

    override fun onDestroy() {
        // The player is released before the base class tears down the activity.
        mPlayer.onDestroy()
        super.onDestroy()

    }
}
