/*
 * Shows a course's comment list on the play screen and lets the user report, copy or like each
 * comment. The course id travels from newInstance through the arguments bundle to initData, which
 * calls requestData. The comment list is shared with the hosting ALiPlayActivity's viewModel:
 * requestData appends fetched comments to commentsBean and sets commentNum, and like writes
 * changed items back to it. The adapter is kept in step with that list, so the host must be an
 * ALiPlayActivity whose viewModel is non-null.
 */
package com.dorvidex.xueyuan.ui.frag.play

import android.content.Context
import android.os.Bundle
import android.view.View
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.CopyUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.Bean.ClassDetailsCommentsBean
import com.dorvidex.xueyuan.Bean.ClassDetailsCommentsBean.KcChatBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.play.CommentsAdapter
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.Urls
import kotlinx.android.synthetic.main.frag_play_comments.view.*

@ContentView(R.layout.frag_play_comments)
class PlayDetailsCommentsFragment : BaseCoreFragment() {
    // Course id used by every request here; an empty value means initData sends no request.
    var kcID = ""

    // Created on first use, starting with an empty list that updateList and requestData later
    // fill.
    private val mAdapter: CommentsAdapter by lazy {
        CommentsAdapter(mActivity, java.util.ArrayList())
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The layout manager is set before the adapter is attached.
        requireView().Frag_Play_Comments_Recy.verticalManager()
        requireView().Frag_Play_Comments_Recy.adapter = mAdapter
    }

    override fun initData() {
        arguments?.let {
            // A missing or null "kc_id" argument becomes an empty string.
            kcID = it.getString("kc_id") ?: ""
        }

        if (kcID.length > 0) {
            requestData(kcID)
        }
    }

    override fun initListener() {
        // A plain click opens the report/copy dialog; the other callback sends a like.
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<KcChatBean> {
            override fun click(bean: KcChatBean, position: Int) {
                // The first lambda reports the comment and the second copies its text.
                FunctionUtils.showCopyToReportDialog(
                    mActivity as Context,
                    {
                        //举报这条评论
                        FunctionUtils.toReport(kcID, bean.id) {
                            // Code 100 closes the loading dialog and shows success; any other code
                            // shows the server's message.
                            if (YxsUtils.getCode(it) == 100) {
                                loading.dismiss()
                                RxToast.success(UIUtils.getString(R.string.ReportSuccess))
                            } else {
                                RxToast.error(YxsUtils.getMessage(it))
                            }
                        }
                    },
                    {
                        //复制
                        CopyUtils.copyString(mActivity as Context, msg = bean.chat_nr)

                        RxToast.success(UIUtils.getString(R.string.CopySuccess))
                    }
                )
            }

            override fun other(bean: KcChatBean, position: Int) {
                // When YxsDisplay.isNeedLogin returns false, no like request is sent.
                if (!YxsDisplay.isNeedLogin(mActivity))
                    return
                //点赞评论
                like(bean, position)
            }
        })
    }

    fun updateList(list: MutableList<KcChatBean>?) {
        // Nothing happens until the view has loaded, or when the list is null or empty, so the
        // current content stays as it is.
        if (isViewLoadSucc && list != null && list.size > 0) {
            Utils.visibleLayout(
                mActivity,
                rootView,
                intArrayOf(R.id.activity_play_commentsContent),
            )
            requireView().Frag_Play_Comments_Recy.visi()
            // Caps the shown items at 20: a list of 35 shows its first 20, and a list of 12 shows
            // all 12.
            if (list.size < 20)
                mAdapter.updateList(list)
            else
                mAdapter.updateList(
                    list.take(20) as MutableList<KcChatBean>
                )
        }
    }

    //请求数据
    fun requestData(kcid: String) {
        // Stored so that later like requests use the same course id.
        kcID = kcid
        //判断，如果评论列表没有数据才去请求
        if ((mActivity as ALiPlayActivity).viewModel!!.commentsBean.value != null) {
            (mActivity as ALiPlayActivity).viewModel!!.commentsBean.value?.let {
                if (it!!.size >= 1)
                    return
            }
        }
        //获取评论列表
        var map = defaultHashMap()
        map["kc_id"] = kcid
        // Only the first page is requested.
        map["page"] = "1"
        MyOkGoUtils.getInstance().postloadData(mActivity as Context,
            Urls.CLASS_DETAILS_GET_COMMENTS,
            map,
            Utils.md5(map),
            object :
                MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "获取的评论列表:" + body)
                    if (YxsUtils.getCode(body) == 100) {
                        val msg = YxsUtils.gsonUtils(
                            body,
                            ClassDetailsCommentsBean::class.java
                        ) as ClassDetailsCommentsBean
                        // A non-empty result shows the content area, appends to the shared list,
                        // sets the total count, and shows the whole shared list in the adapter.
                        if (msg.kc_chat.size > 0) {
                            isHasData = true
                            Utils.visibleLayout(
                                mActivity,
                                rootView,
                                intArrayOf(R.id.activity_play_commentsContent),
                            )
                            (mActivity as ALiPlayActivity).viewModel!!.commentsBean.value?.addAll(msg.kc_chat)
                            (mActivity as ALiPlayActivity).viewModel!!.commentNum.value = msg!!.total
                            mAdapter.updateList((mActivity as ALiPlayActivity).viewModel!!.commentsBean.value!!)
                        } else {
                            // An empty result and a non-100 code both show the same "no comments"
                            // placeholder and hide the list.
                            isHasData = false
                            Utils.goneLayout(
                                mActivity,
                                rootView,
                                intArrayOf(R.id.activity_play_commentsContent),
                                "暂时没有评论，快来评论！",
                                R.mipmap.no_comments
                            )
                            requireView().Frag_Play_Comments_Recy.gone()
                        }
                    } else {
                        isHasData = false
                        Utils.goneLayout(
                            mActivity,
                            rootView,
                            intArrayOf(R.id.activity_play_commentsContent),
                            "暂时没有评论，快来评论！",
                            R.mipmap.no_comments
                        )
                        requireView().Frag_Play_Comments_Recy.gone()
                    }
                }
            })
    }

    //点赞评论
    fun like(bean: KcChatBean, position: Int) {
        var map = defaultHashMap()
        map["kc_id"] = kcID
        map["chat_id"] = bean.id
        map["user_id"] = YxsSpUtils.getString("user_ID")
        MyOkGoUtils.getInstance().postloadData(mActivity as Context,
            Urls.CLASS_DETAILS_COMMNETS_LIKE,
            map,
            Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(body: String?) {
                    if (YxsUtils.getCode(body) == 100) {
                        //根据返回的点赞状态更新点赞数
                        bean.is_agree = YxsUtils.getMessage(body, "is_agree")
                        if (bean.is_agree == "0") {
                            bean.agree_num = "${bean.agree_num.toInt() - 1}"
                            RxToast.showToast("取消点赞成功")
                        } else {
                            bean.agree_num = "${bean.agree_num.toInt() + 1}"
                            RxToast.showToast("点赞成功")
                        }
                        (mActivity as ALiPlayActivity).viewModel!!.commentsBean.value?.set(
                            position,
                            bean
                        )
                        mAdapter.updateItem(position, bean, "like")
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }

                }
            })
    }

    companion object {
        /**
         * Stores kc_info.id under "kc_id", the key initData reads.
         */
        fun newInstance(bean: ClassDetailsBean): PlayDetailsCommentsFragment {
            val fragment = PlayDetailsCommentsFragment()
            val bundle = Bundle()
            bundle.putString("kc_id", bean.kc_info.id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
