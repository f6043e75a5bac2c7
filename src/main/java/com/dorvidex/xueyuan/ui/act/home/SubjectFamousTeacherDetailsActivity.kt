/*
 * Shows one teacher's detail screen. The launching intent's "bean_name" bundle supplies the
 * record: when its type is "0", a SeeTeacherBean item is converted into a FamousTeacherBean item.
 * initView fills bean and sets up three tabbed fragments over a pager. initData then reads bean
 * into the header views. Tapping collect posts a favourite toggle and redraws the icon from the
 * reply's is_favor. That value is also kept in isCollect, so the back key can return it to the
 * caller.
 */
package com.dorvidex.xueyuan.ui.act.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.FamousTeacherBean
import com.dorvidex.xueyuan.Bean.SeeTeacherBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.TabViewPageAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.ui.frag.hometab.famousTeacher.TeacherDetailsCourseFragment
import com.dorvidex.xueyuan.ui.frag.hometab.famousTeacher.TeacherDetailsIntroductionFragment
import com.dorvidex.xueyuan.ui.frag.hometab.famousTeacher.TeacherDetailsLeaveMessageFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.initMagicIndicator
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

import kotlinx.android.synthetic.main.act_subject_famous_teacher_details.*

@ContentView(R.layout.act_subject_famous_teacher_details)
class SubjectFamousTeacherDetailsActivity : BaseCoreActivity() {
    // Assigned only in initView; reading it before then throws.
    lateinit var bean: FamousTeacherBean.ListBean
    val mFragments: MutableList<Fragment> = ArrayList()
    // Tab titles, in the same order as the fragments added in initView; initMagicIndicator pairs
    // the two lists by position.
    val strs = mutableListOf("老师简介", "主讲课程", "互动留言")
    var lb_id = ""
    override fun initView(bundle: Bundle?) {
        // Every read of "bean_name" uses !!, so launching without that bundle throws here. A
        // missing "lb_id" gives the text "null", because toString() is called on the nullable
        // result.
        lb_id = intent.getBundleExtra("bean_name")!!.getString("lb_id").toString()
        // "0" means the "bean" extra is a SeeTeacherBean.ListBean; any other type is cast straight
        // to FamousTeacherBean.ListBean. A missing "type" throws.
        bean = if (intent.getBundleExtra("bean_name")!!.getString("type")!! == "0") {//查看老师
            val b = intent.getBundleExtra("bean_name")!!.getSerializable("bean") as SeeTeacherBean.ListBean
            FamousTeacherBean.ListBean().apply {
                this.setData(b)
            }
        } else {
            intent.getBundleExtra("bean_name")!!.getSerializable("bean") as FamousTeacherBean.ListBean
        }

        // Add order fixes tab order: index 0 is the introduction, 1 the courses, 2 the messages.
        mFragments.apply {
            add(TeacherDetailsIntroductionFragment())
            add(TeacherDetailsCourseFragment())
            add(TeacherDetailsLeaveMessageFragment())
        }
        Act_FamousTeacherDetails_Page.adapter =
            TabViewPageAdapter(supportFragmentManager, mFragments)

        initMagicIndicator(
            mActivity,
            Act_FamousTeacherDetails_Tab,
            mFragments,
            strs,
            Act_FamousTeacherDetails_Page,
            true
        )
    }


    override fun initData() {
        // An empty picture string skips loading, so the layout's default image stays.
        if (bean.pic.isNotEmpty()) {
            GlideUtils.loadCircle(mActivity, bean.pic, Act_FamousTeacherDetails_Photo)
        }
        Act_FamousTeacherDetails_Name.text = bean.teacher
        Act_FamousTeacherDetails_Subject.text = bean.lb
        Act_FamousTeacherDetails_Project.text = bean.km_name
        Act_FamousTeacherDetails_PlayNum.text = "${bean.bf_rs}次播放"
        Act_FamousTeacherDetails_Fans.text = "${bean.fs_rs}粉丝"
        // Only "1" shows the filled icon; any other value, including empty, shows the outlined
        // one.
        if (bean.is_favor == "1") {
            Act_FamousTeacherDetails_Collect_Img.setImageResource(R.mipmap.on_white_collection)
        } else {
            Act_FamousTeacherDetails_Collect_Img.setImageResource(R.mipmap.white_collection)
        }

    }

    override fun initListener() {
        Act_FamousTeacherDetails_Back.setOnDoubleClickListener {    //返回
            mActivity.finish()
        }
        Act_FamousTeacherDetails_Collect.setOnDoubleClickListener { //收藏
            // When isNeedLogin returns false, no request is sent.
            if (!YxsDisplay.isNeedLogin(mActivity)) return@setOnDoubleClickListener
            collectFamousTeacher()
        }
    }

    // Stays empty until a reply with code 100 arrives. While empty, onKeyDown sets no result.
    var isCollect = ""
    private fun collectFamousTeacher() {
        // The signature passed below is the md5 of this same map, so every field must be added
        // before that call.
        val params = defaultHashMap(this)
        params["user_id"] = YxsSpUtils.getString("user_ID")
        params["ls_id"] = bean.id

        MyOkGoUtils.getInstance().postloadData(
            mActivity,
            Urls.FAMOUS_TEACHER_COLLECT,
            params,
            Utils.md5(params),
            object : MyStringCallBack() {
                override fun success(body: String) {
                    // Code 100 is success. Any other code shows the reply's message and leaves
                    // both the icon and isCollect unchanged.
                    if (YxsUtils.getCode(body) == 100) {
                        if (YxsUtils.getMessage(body, "is_favor") == "1") {
                            Act_FamousTeacherDetails_Collect_Img.setImageResource(R.mipmap.on_white_collection)
                        } else {
                            Act_FamousTeacherDetails_Collect_Img.setImageResource(R.mipmap.white_collection)
                        }
                        isCollect = YxsUtils.getMessage(body, "is_favor")
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    // Only the hardware back key reports the result. The on-screen back view calls finish()
    // directly, so it sets no result.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCollect.isNotEmpty()) {
                // The caller receives result code 999, with the last is_favor value under
                // "collect".
                setResult(999, Intent().putExtra("collect", isCollect))
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
