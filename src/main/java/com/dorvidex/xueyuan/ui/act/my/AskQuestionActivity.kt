/*
 * Lets the user file feedback: a radio group picks one of three category lists, a four-column grid
 * shows that list's labels, and the user types text and submits. The group choice is kept in
 * lastChoose, and the grid's picked index is kept in the adapter's nowChoose. post() reads both,
 * plus the text, into one request. On a code of 100 from the server the screen closes; on any
 * other code it stays open with the server's message shown.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.AskQuestionAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gridManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.FunctionUtils.setTitleAndFinish
import com.dorvidex.xueyuan.utils.Urls
import kotlinx.android.synthetic.main.act_ask_question.*

@ContentView(R.layout.act_ask_question)
class AskQuestionActivity : BaseCoreActivity() {
    val app = mutableListOf("课程", "题库", "直播", "其他")
    val service = mutableListOf("班主任", "讲师", "会务", "其他")
    val other = mutableListOf("新功能", "新课程", " 客服投诉", "其他")
    // Holds "app", "service" or "other". It starts as "app" to match the list that initView loads,
    // and post() maps it to ask_type.
    private var lastChoose = "app"
    private val mAdapter: AskQuestionAdapter by lazy { AskQuestionAdapter(mActivity, mutableListOf()) }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_FeedBack))
        Act_AskQuestion_Recy.gridManager(4)
        Act_AskQuestion_Recy.adapter = mAdapter
        // This must be the app list, because lastChoose starts as "app". Otherwise the first
        // submit would send the wrong ask_type.
        mAdapter.updateList(app)
    }

    override fun initListener() {
        Act_AskQuestion_Group.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.Act_AskQuestion_App) {
                // Tapping the group that is already checked returns here, so the adapter's current
                // pick is kept rather than reset.
                if (lastChoose == "app") return@setOnCheckedChangeListener
                mAdapter.updateList(app)
                lastChoose = "app"
            } else if (checkedId == R.id.Act_AskQuestion_Other) {
                if (lastChoose == "other") return@setOnCheckedChangeListener
                mAdapter.updateList(other)
                lastChoose = "other"
            } else if (checkedId == R.id.Act_AskQuestion_Service) {
                if (lastChoose == "service") return@setOnCheckedChangeListener
                mAdapter.updateList(service)
                lastChoose = "service"
            }
            // After a real switch, both indices go back to 0, so the first label of the new list
            // becomes the pick.
            mAdapter.nowChoose = 0
            mAdapter.lastChoose = 0
        }
        Act_AskQuestion_Edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only shows the count against 200. Nothing in this listener stops input past that
                // length.
                Act_AskQuestion_Length.text = "已输入${s.length}/200"
            }
        })
        Act_MyAddress_Post.setOnDoubleClickListener {
            if (Act_AskQuestion_Edit.stringText().isEmpty()) {
                RxToast.warning("请输入反馈内容！")
                return@setOnDoubleClickListener
            }
            post()
        }
    }

    private fun post() {
        val map = defaultHashMap()
        // For example, "service" sends "2". "other", or any value not listed, falls to "3".
        map["ask_type"] = when (lastChoose) {
            "app" -> "1"
            "service" -> "2"
            else -> "3"
        }
        // Since nowChoose is reset to 0 on each group switch, a user who never taps a cell sends
        // entry 0.
        map["lx"] = mAdapter.l[mAdapter.nowChoose]
        map["nr"] = Act_AskQuestion_Edit.stringText()
        // The signature is computed over the finished map, so every field must be put in before
        // this call.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_ASK_QUESTION, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(data: String?) {
                // Only code 100 closes the screen. Other codes leave the input in place so the
                // user can resend.
                if (YxsUtils.getCode(data) == 100) {
                    RxToast.success(YxsUtils.getMessage(data))
                    mActivity.finish()
                } else {
                    RxToast.warning(YxsUtils.getMessage(data))
                }
                KLog.e("yxs", "提问返回：$data")
            }
        })
    }
}
