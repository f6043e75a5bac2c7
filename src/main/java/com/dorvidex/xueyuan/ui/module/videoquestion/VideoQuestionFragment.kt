/*
 * Shows one question of a video quiz inside VideoQuestionActivity. getInstance packs the
 * question's identifiers into arguments, and initData reads them back. initData then reuses the
 * bean cached in the host's questionDataList under xh, or fetches it with questData. setData fills
 * the title and, for type "1", the choice list. A tap is refused once the host's timeMap entry for
 * xh reaches zero; otherwise it marks the choice and posts MessageEvent tag 5. A tag 6 event
 * reveals the correct answer.
 */
package com.dorvidex.xueyuan.ui.module.videoquestion

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.NumberUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MessageEvent
import com.dorvidex.xueyuan.Bean.QuestionChoiceBean
import com.dorvidex.xueyuan.Bean.QuestionSubBean
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls

import kotlinx.android.synthetic.main.frag_video_question.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ContentView(R.layout.frag_video_question)
class VideoQuestionFragment : BaseCoreFragment() {

    companion object {
        /**
         * initData reads these arguments back under the same keys. The id is stored as
         * "shijuan_id", which is also the request parameter that questData sends.
         */
        fun getInstance(
            id: String,
            tx: String,
            xl_id: String,
            xh: String,
            ztnum: String,
            index: Int
        ): VideoQuestionFragment {
            val fragment = VideoQuestionFragment()
            val bundle = Bundle()
            bundle.putString("shijuan_id", id)
            bundle.putString("question_tx", tx)
            bundle.putString("question_xl_id", xl_id)
            bundle.putString("question_xh", xh)
            bundle.putString("question_ztnum", ztnum)
            bundle.putInt("question_index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    @set:JvmName("setId")
    var paperId = ""
    var tx = ""
    var xl_id = ""
    var xh = ""
    var ztnum = ""
    var index = 1
    /**
     * Holds the da value of the loaded question, set by setData. It stays empty until data
     * arrives, and onMessageEvent shows it as the selected answer.
     */
    var successAnswer = ""

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().Frag_Video_Title.isVerticalScrollBarEnabled = false
        requireView().Frag_Video_Recycler.verticalManager()
        requireView().Frag_Video_Recycler.adapter = mChoiceAdapter

        // Registration lasts until onDestroyView unregisters, so tag 6 events only reach a
        // fragment whose view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun initData() {
        // Each !! throws if the fragment was created without getInstance and the key is absent.
        paperId = arguments?.getString("shijuan_id")!!
        tx = arguments?.getString("question_tx")!!
        xl_id = arguments?.getString("question_xl_id")!!
        xh = arguments?.getString("question_xh")!!
        ztnum = arguments?.getString("question_ztnum")!!
        // getInt returns 0 for a missing key, so the !! here only guards against null arguments.
        index = arguments?.getInt("question_index")!!

        // The cast fails unless the host is VideoQuestionActivity. A key that is present with a
        // null value also falls through to a fresh request.
        if ((mActivity as VideoQuestionActivity).questionDataList.containsKey(xh)) {
            if ((mActivity as VideoQuestionActivity).questionDataList[xh] != null) {
                val bean = (mActivity as VideoQuestionActivity).questionDataList[xh]!!
                setData(bean)
            } else {
                questData()
            }
        } else {
            questData()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        mChoiceAdapter.run {
            setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<QuestionChoiceBean> {
                override fun click(bean: QuestionChoiceBean, position: Int) {
                    KLog.e("yxs","答题时间："+(mActivity as VideoQuestionActivity).timeMap[xh])
                    // A missing timeMap entry counts as time remaining; only a recorded value of 0
                    // or less blocks the tap.
                    if((mActivity as VideoQuestionActivity).timeMap[xh] != null && (mActivity as VideoQuestionActivity).timeMap[xh]!! <= 0) {
                        RxToast.error("答题时间已到！")
                        return
                    }
                    // The tapped label is stored in yourAnswer and every row is redrawn, since the
                    // previous pick may sit in any row. The tag 5 event carries the same label.
                    mChoiceAdapter.yourAnswer = bean.asked
                    mChoiceAdapter.notifyDataSetChanged()
                    EventBus.getDefault().post(MessageEvent(5, bean.asked))
                }
            })
        }
    }


    /**
     * 获取试卷详情习题内容
     */
    private fun questData() {
        val params = defaultHashMap()
        params["shijuan_id"] = paperId
        params["xl_id"] = xl_id
        params["xh"] = xh
        // The params map is signed with Utils.md5 and posted to Urls.QUESTION_CXXT.
        MyOkGoUtils.getInstance().postloadData(
            mActivity, Urls.QUESTION_CXXT, params, Utils.md5(params), object : MyStringCallBack() {
                @SuppressLint("SetTextI18n")
                override fun success(body: String) {
                    if (YxsUtils.getCode(body) == 100) {
                        val bean =
                            YxsUtils.gsonUtils(body, QuestionSubBean::class.java) as QuestionSubBean
                        // Only the first response for xh is cached; an existing entry is left
                        // untouched, even a null one.
                        if (!(mActivity as VideoQuestionActivity).questionDataList.keys.contains(xh)) {
                            (mActivity as VideoQuestionActivity).questionDataList[xh] = bean
                        }
                        // The response can arrive after the view is destroyed, and setData calls
                        // requireView, which would then throw.
                        if (view != null) {
                            setData(bean)
                        }
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    /**
     * Created on first use in initView and shared by the click listener, setData and
     * onMessageEvent.
     */
    private val mChoiceAdapter: VideoQuestionAnswerAdapter by lazy {
        VideoQuestionAnswerAdapter(mActivity, ArrayList())
    }


    /**
     * 设置内容
     * 视频版
     * 不显示解析，不显示答案
     */
    @SuppressLint("SetTextI18n")
    private fun setData(bean: QuestionSubBean) {
        if (bean.list != null) {
            // xh and tx are overwritten with the server's values, so later timeMap lookups use the
            // returned question number.
            xh = bean.list.xh
            tx = bean.list.tx
            requireView().Frag_Video_Title.text = bean.list.nr
            choiceList.clear()
            //选择题
            if (TextUtils.equals(tx, "1")) {
                if (bean.list.stxx.isNotEmpty()) {
                    for (i in bean.list.stxx.indices) {
                        val choiceBean = QuestionChoiceBean().apply {
                            text = bean.list.stxx[i]
                            tx = bean.list.tx
                            // The label from NumberUtils.numToABC(i) is what a tap stores in
                            // yourAnswer and posts with tag 5.
                            asked = NumberUtils.numToABC(i)
                            successAnswer = bean.list.da
                        }
                        successAnswer = bean.list.da
                        choiceList.add(choiceBean)
                    }
                }
                // Adding only to an empty adapter stops a repeated setData, for example with a
                // cached bean after the view is recreated, from duplicating options.
                if (mChoiceAdapter.l.isEmpty()) {
                    mChoiceAdapter.addAll(choiceList)
                }
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MessageEvent) {
        // Tag 6 replaces the user's pick with successAnswer, so the adapter redraws showing the
        // correct choice.
        if (message.tag == 6) {
            mChoiceAdapter.yourAnswer = successAnswer
            mChoiceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A scratch list that each setData rebuilds; the adapter copies it in through addAll.
     */
    private val choiceList =
        ArrayList<QuestionChoiceBean>()
}
