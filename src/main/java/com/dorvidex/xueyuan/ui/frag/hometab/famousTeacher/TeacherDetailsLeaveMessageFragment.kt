/*
 * Shows a paged list of leave messages for the teacher held by the host
 * SubjectFamousTeacherDetailsActivity, lets the user post a message through a SendCommandDialog,
 * and lets them toggle a like on a message. lazyInitView builds the dialog and list, then fetches
 * the first page, and initListener wires the bottom bar, load-more and like callbacks. requestData
 * and load-more share the page counter, which moves forward after each page that returns messages.
 * A posted message is added from the server's reply to the same adapter, and a like rewrites one
 * item in place. Every request casts mActivity to SubjectFamousTeacherDetailsActivity to read
 * bean.id, so the fragment only works inside that activity.
 */
package com.dorvidex.xueyuan.ui.frag.hometab.famousTeacher

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.ClassDetailsCommentsBean
import com.dorvidex.xueyuan.Bean.FamousTeacherLeaveMessageBean
import com.dorvidex.xueyuan.adapter.play.CommentsAdapter
import com.dorvidex.xueyuan.ui.act.home.SubjectFamousTeacherDetailsActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.dialog.CommandDialog.SendCommandDialog
import kotlinx.android.synthetic.main.frag_subject_teacher_details_leavemessage.*

import java.util.ArrayList
import java.util.HashMap

@ContentView(R.layout.frag_subject_teacher_details_leavemessage)
class TeacherDetailsLeaveMessageFragment : LazyLoadFragment() {
    /**
     * Created on first use. It holds every message loaded or posted, and whether its list l is
     * empty decides between the empty-state layout and an error toast.
     */
    val mAdapter by lazy {
        CommentsAdapter(mActivity,
                ArrayList<ClassDetailsCommentsBean.KcChatBean>())
    }
    /**
     * Set in lazyInitView, so initListener's bottom-bar handler and sendLeaveMessage rely on that
     * having run first.
     */
    private lateinit var commentsDialog: SendCommandDialog
    /**
     * Next page to ask the server for, starting at 1, so each load-more continues after the last
     * page that returned messages.
     */
    var page = 1

    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        commentsDialog = SendCommandDialog(mActivity)
        verticalManager(Frag_TeacherDetails_Comments_Recy)
        Frag_TeacherDetails_Comments_Recy.also { it.adapter = mAdapter }
        requestData()

        commentsDialog.setSendListener(object : SendCommandDialog.OnSendCommandListener {
            override fun send(content: String) {
                sendLeaveMessage(content)
            }
        })
    }

    override fun initListener() {
        //评论-发送评论
        Frag_TeacherDetails_Bottom.setOnDoubleClickListener {
            if (YxsDisplay.isNeedLogin(mActivity)) {
                commentsDialog.show()
                // Shows the checkbox whose checkState sendLeaveMessage turns into is_gk.
                commentsDialog.setCheckVisibility(true)
            }
        }
        //评论-加载更多
        Frag_TeacherDetails_Comments_Refresh.setOnLoadMoreListener {
            requestData()
            // Ends the load-more spinner after 2000 ms at the latest; success paths may end it
            // sooner with finishLoadMore(true) or finishLoadMore(false).
            it.finishLoadMore(2000)
        }
        //评论-点赞
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsCommentsBean.KcChatBean> {
            // other receives the like tap on a row, and position is passed on so like can refresh
            // just that row.
            override fun other(t: ClassDetailsCommentsBean.KcChatBean, position: Int) {
                if (YxsDisplay.isNeedLogin(mActivity)) {
                    like(t, position)
                }
            }

            override fun click(t: ClassDetailsCommentsBean.KcChatBean, position: Int) {
            }
        })
    }

    private fun requestData() {
        val map = defaultHashMap()
        val courseID = (mActivity as SubjectFamousTeacherDetailsActivity).bean.id
        map["ls_id"] = courseID
        map["page"] = page.toString()
        // The signature passed is Utils.md5 over the same map that is posted.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SUBJECT_FAMOUS_TEACHER_LEAVE_MESSAGE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "名师互动留言返回：" + body)
                val bean = YxsUtils.gsonUtils(body, FamousTeacherLeaveMessageBean::class.java) as FamousTeacherLeaveMessageBean
                if (YxsUtils.getCode(body) == 100) {
                    if (bean.msgs_list != null && bean.msgs_list.isNotEmpty()) {
                        // Keeps messages by the signed-in user (user_ID in preferences) or with
                        // is_gk "0". For example, a page of [mine with "1", another user's with
                        // "0", another user's with "1"] keeps the first two.
                        val list = bean.msgs_list.filter {
                            it.user_id == YxsSpUtils.getString("user_ID") || it.is_gk == "0"
                        }

                        if (list.isNotEmpty()) {
                            page++
                            Utils.visibleLayout(mActivity, Frag_TeacherDetails_Comments_Lin, intArrayOf(R.id.Frag_TeacherDetails_Comments_Refresh))
                            // The same filter runs again and its result is cast to MutableList for
                            // the adapter.
                            mAdapter.teacherDetailsLeaveMessage(bean.msgs_list.filter {
                                it.user_id == YxsSpUtils.getString("user_ID") || it.is_gk == "0"
                            } as MutableList<FamousTeacherLeaveMessageBean.MsgsListBean>)
                            // finishLoadMore(true) only runs during a load-more, not on the first
                            // load from lazyInitView.
                            if (Frag_TeacherDetails_Comments_Refresh.isLoading())
                                Frag_TeacherDetails_Comments_Refresh.finishLoadMore(true)
                        } else {
                            // The page holds only other users' private messages: the next page
                            // is asked for, as it may hold messages to show.
                            page++
                            requestData()
                        }
                    } else {
                        // An empty or null msgs_list ends an ongoing load-more as unsuccessful,
                        // and page is not advanced.
                        if (Frag_TeacherDetails_Comments_Refresh.isLoading())
                            Frag_TeacherDetails_Comments_Refresh.finishLoadMore(false)
                        // If nothing has been loaded yet, the list area is replaced by the
                        // no-comment text and image. Otherwise the server message is toasted and
                        // the loaded messages stay.
                        if (mAdapter.l.isEmpty()) {
                            Utils.goneLayout(mActivity, Frag_TeacherDetails_Comments_Lin, intArrayOf(R.id.Frag_TeacherDetails_Comments_Refresh), UIUtils.getString(R.string.NoComment), R.mipmap.no_comments)
                        } else {
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                } else {
                    // A response code other than 100 is handled the same way as an empty page.
                    if (Frag_TeacherDetails_Comments_Refresh.isLoading())
                        Frag_TeacherDetails_Comments_Refresh.finishLoadMore(false)
                    if (mAdapter.l.isEmpty()) {
                        Utils.goneLayout(mActivity, Frag_TeacherDetails_Comments_Lin, intArrayOf(R.id.Frag_TeacherDetails_Comments_Refresh), UIUtils.getString(R.string.NoComment), R.mipmap.no_comments)
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                }
            }
        })
    }

    /**
     * 发表留言
     */
    private fun sendLeaveMessage(content: String) {
        val map = defaultHashMap()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        val courseID = (mActivity as SubjectFamousTeacherDetailsActivity).bean.id
        map["ls_id"] = courseID
        map["msgs_nr"] = content
        // A checked box sends is_gk "0", which requestData shows to every viewer. An unchecked box
        // sends "1", which only the author sees.
        map["is_gk"] = if (commentsDialog.checkState) "0" else "1"
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FAMOUS_TEACHER_SEND_LEAVE_MESSAGE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                if (YxsUtils.getCode(body) == 100) {
                    // Shows the list again in case the empty-state layout had replaced it.
                    Utils.visibleLayout(mActivity, Frag_TeacherDetails_Comments_Lin, intArrayOf(R.id.Frag_TeacherDetails_Comments_Refresh))
                    // The new message is parsed from the response's data object and added to the
                    // adapter without reloading any page.
                    val message = YxsUtils.gsonUtils(YxsUtils.getJsonObject(body, "data"), FamousTeacherLeaveMessageBean.MsgsListBean::class.java) as FamousTeacherLeaveMessageBean.MsgsListBean
                    KLog.e("yxs", "发表留言成功：" + message.toString())
                    mAdapter.teacherDetailsLeaveMessage(message)
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    /**
     * 点赞
     */
    fun like(bean: ClassDetailsCommentsBean.KcChatBean, position: Int) {
        // A plain HashMap is used rather than defaultHashMap, so only user_id and msg_id are
        // signed and sent.
        val map = HashMap<String, String>()
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["msg_id"] = bean.id
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FAMOUS_TEACHER_SEND_LEAVE_MESSAGE_LIKE, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                if (YxsUtils.getCode(body) == 100) {
                    // The server returns the new like state. "0" means the like was removed, and
                    // any other value means it was added. agree_num is then changed by one
                    // locally, e.g. "5" becomes "4" on an unlike.
                    bean.is_agree = YxsUtils.getMessage(body, "is_agree")
                    if (bean.is_agree == "0") {
                        bean.agree_num = (bean.agree_num.toInt() - 1).toString()
                        RxToast.showToast("取消点赞成功")
                    } else {
                        bean.agree_num = (bean.agree_num.toInt() + 1).toString()
                        RxToast.showToast("点赞成功")
                    }
                    // Refreshes only this row, using the "like" tag.
                    mAdapter.updateItem(position, bean, "like")
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

}
