/*
 * Keeps the user on a start screen before a video quiz. A double click on Act_Video_Start opens
 * the question screen through YxsDisplay.toVideoQuestion, passing the "bean_name" bundle this
 * activity was launched with. The back key is consumed with a toast.
 */
package com.dorvidex.xueyuan.ui.module.videoquestion

import android.os.Bundle
import android.view.KeyEvent

import com.example.baseutils.annotation.ContentView
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.YxsDisplay

import kotlinx.android.synthetic.main.act_video_start_question.*

/**
 * 开始考试
 */
@ContentView(R.layout.act_video_start_question)
class VideoStartQuestionActivity : BaseCoreActivity() {

    override fun FirstLoad(savedInstanceState: Bundle?) {
        setStateBarTextColor(false)
    }

    override fun initData() {}

    override fun initView(bundle: Bundle?) {}

    override fun initListener() {
        Act_Video_Start.setOnDoubleClickListener {
            YxsDisplay.toVideoQuestion(mActivity,intent.getBundleExtra("bean_name"))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true swallows back so the screen cannot be left that way; every other key
        // keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RxToast.info("完成测验才能继续看课哦～")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
