/*
 * Shows a popup list of comments for the play screen, placed below a given anchor view. It loads
 * pages of comments from the server and lets the user like, report or copy an entry. The loaded
 * list lives in the hosting activity's view model. The constructor inflates the layout, sizes the
 * window once the anchor is laid out, attaches the adapter and registers listeners. show then
 * either closes an open window, or opens it and fills it from the shared list or from a first
 * request. The context must be an ALiPlayActivity, because the code casts it to reach viewModel.
 */
package com.dorvidex.xueyuan.view

import android.app.ActionBar
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.CopyUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.view.MyProgressLoading
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.ClassDetailsCommentsBean
import com.dorvidex.xueyuan.adapter.play.CommentsAdapter
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.isLoading
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.popup_comments.view.*

class PlayDetailsCommentsPopupWindow(private val context: Context, private val showView: View) {
    private val mPopup: PopupWindow = PopupWindow(context)
    private var rootView: View = View.inflate(context, R.layout.popup_comments, null)

     // Starts empty; requestData uses it as the default kc_id, and the like and report actions
     // send it as it is.
     var kcID =""

    val loading: MyProgressLoading

    // Starts with an empty list; updateList later fills it from the view model's shared comment
    // list.
    private val mAdapter: CommentsAdapter by lazy {
        CommentsAdapter(context, mutableListOf())
    }

    init {
        mPopup.contentView = rootView
        loading = MyProgressLoading(context, R.style.DialogStyle)
        // Posting defers sizing until the anchor has been measured, so showView.height is real
        // rather than 0; e.g. window 2000, anchor 600, status bar 80 gives a height of 1480.
        showView.post {
            mPopup.width = ActionBar.LayoutParams.MATCH_PARENT
            mPopup.height =
                YxsUtils.getWindowHeight(context) - showView.height + YxsUtils.getStatusBarHeight(context)//全屏
            mPopup.isTouchable = true
            mPopup.isFocusable = true
        }
        mPopup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mPopup.isOutsideTouchable = true
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the keyboard appear over the
        // focusable popup and resizes its content to fit.
        mPopup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        rootView.Popup_TitleRecy_Recy.verticalManager()
        rootView.Popup_TitleRecy_Recy.run {
            adapter = mAdapter
            setListener()
        }
    }

    fun show() {
        // A second call while the popup is open closes it, so show acts as a toggle.
        if (mPopup.isShowing)
            mPopup.dismiss()
        else {
            mPopup.animationStyle = R.style.pop_animation
            mPopup.showAsDropDown(showView)
            // An empty shared list means nothing has been fetched yet, so a spinner is shown and
            // the page held in page is requested.
            if ((context as ALiPlayActivity).viewModel.commentsBean.value!!.size < 1) {
                loading.show()
                requestData()
            } else {
                // The list already holds the first page while page is still 1, so it moves to 2
                // and the next load-more asks for page 2 instead of repeating page 1.
                if (page == 1) {
                    page++
                }
                rootView.NoData_Gen.gone()
                rootView.Popup_TitleRecy_Refresh.visi()
                rootView.Popup_TitleRecy_Title.text = "全部 ${(context as ALiPlayActivity).viewModel.commentsBean.value?.size} 条评论"
                mAdapter.updateList((context as ALiPlayActivity).viewModel.commentsBean.value!!)
            }
        }
    }

    // The next page number to request; it starts at 1 and grows only after a request returns a
    // non-empty page.
    private var page = 1
    private fun setListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsCommentsBean.KcChatBean> {
            override fun other(bean: ClassDetailsCommentsBean.KcChatBean, position: Int) {
                // The like request runs only when isNeedLogin returns true for the activity.
                if (!YxsDisplay.isNeedLogin(context as Activity))
                    return
                like(bean, position)
            }

            override fun third(bean: ClassDetailsCommentsBean.KcChatBean, position: Int) {
                super.third(bean, position)
            }

            override fun click(bean: ClassDetailsCommentsBean.KcChatBean, position: Int) {
                // Opens a dialog whose first action reports this comment and whose second copies
                // its text to the clipboard.
                FunctionUtils.showCopyToReportDialog(
                    context,
                    {loading.showD()
                        FunctionUtils.toReport(kcID, bean.id) {
                            loading.dismiss()
                            // A code of 100 counts as success here, as in every response check in
                            // this class.
                            if (YxsUtils.getCode(it) == 100) {
                                RxToast.success(UIUtils.getString(R.string.ReportSuccess))
                            } else {
                                RxToast.error(YxsUtils.getMessage(it))
                            }
                        }
                    }, {
                        CopyUtils.copyString(context, null, bean.chat_nr)
                        RxToast.success(UIUtils.getString(R.string.CopySuccess))
                    }
                )
            }

        })
        // Each load-more gesture fetches the page number currently held in page.
        rootView.Popup_TitleRecy_Refresh.setOnLoadMoreListener {
            requestData()
        }
        (context as ALiPlayActivity).viewModel.commentNum.observe(context, {
            rootView.Popup_TitleRecy_Title.text = "全部 $it 条评论"
        })

    }


    // Sends kc_id, the stored user_ID and page, along with an md5 of the same map; the shown code
    // acts only in the success callback.
    fun requestData(kcid:String = kcID) {
        val map = defaultHashMap()
        map["kc_id"] = kcid
        map["user_id"] = YxsSpUtils.getString("user_ID")
        map["page"] = page.toString()
        MyOkGoUtils.getInstance()
            .postloadData(
                context,
                Urls.CLASS_DETAILS_GET_COMMENTS,
                map,
                Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        KLog.e("yxs", "获取的评论列表:$body")
                        if (YxsUtils.getCode(body) == 100) {
                            val bean =
                                YxsUtils.gsonUtils(body, ClassDetailsCommentsBean::class.java) as ClassDetailsCommentsBean
                            rootView.Popup_TitleRecy_Title.text = "全部 ${bean.total} 条评论"
                            (context as ALiPlayActivity).viewModel.commentNum.value = bean.total
                            if (bean.kc_chat!!.size > 0) {
                                rootView.NoData_Gen.gone()
                                rootView.Popup_TitleRecy_Refresh.visi()
                                (context as ALiPlayActivity).viewModel.commentsBean.value?.addAll(bean.kc_chat!!)
                                mAdapter.updateList(context.viewModel.commentsBean.value!!)
                                // page advances only after a non-empty page; an empty page leaves
                                // it unchanged, so a later load-more asks for the same page again.
                                page++
                                if (rootView.Popup_TitleRecy_Refresh.isLoading)
                                    rootView.Popup_TitleRecy_Refresh.finishLoadMore(true)
                            } else {
                                // An empty first page swaps the list for the no-data view; an
                                // empty later page keeps the rows already shown and ends the
                                // load-more as unsuccessful.
                                if (page == 1) {
                                    rootView.NoData_Gen.visi()
                                    rootView.Popup_TitleRecy_Refresh.gone()
                                }
                                if (rootView.Popup_TitleRecy_Refresh.isLoading)
                                    rootView.Popup_TitleRecy_Refresh.finishLoadMore(false)
                            }
                        } else {
                            if (rootView.Popup_TitleRecy_Refresh.isLoading)
                                rootView.Popup_TitleRecy_Refresh.finishLoadMore(false)

                            // An error on the first page hides the list; on later pages the rows
                            // already shown stay visible.
                            if (page == 1) {
                                rootView.Popup_TitleRecy_Refresh.gone()
                                rootView.NoData_Gen.visi()
                            }
                        }
                        // The spinner from show is closed on every success path, whichever branch
                        // ran.
                        if (loading.isShowing) {
                            loading.dismiss()
                        }
                    }
                })
    }


    // Toggles the like on one comment: the server returns is_agree, "0" lowers agree_num by one
    // and any other value raises it, e.g. "5" with is_agree "1" becomes "6".
    fun like(bean: ClassDetailsCommentsBean.KcChatBean, position: Int) {
        val map = HashMap<String, String>()
        map["kc_id"] = kcID
        map["chat_id"] = bean.id
        map["user_id"] = YxsSpUtils.getString("user_ID")
        MyOkGoUtils.getInstance()
            .postloadData(
                context,
                Urls.CLASS_DETAILS_COMMNETS_LIKE,
                map,
                Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(body: String) {
                        if (YxsUtils.getCode(body) == 100) {
                            bean.is_agree = YxsUtils.getMessage(body, "is_agree")
                            if (bean.is_agree == "0") {
                                bean.agree_num = (bean.agree_num.toInt() - 1).toString()
                                RxToast.showToast("取消点赞成功")
                            } else {
                                bean.agree_num = (bean.agree_num.toInt() + 1).toString()
                                RxToast.showToast("点赞成功")
                            }
                            (context as ALiPlayActivity).viewModel.commentsBean.value?.set(position, bean)
                            // Setting an element in place does not notify LiveData observers, so
                            // the same list is assigned back to value to trigger them.
                            context.viewModel.commentsBean.value = context.viewModel.commentsBean.value
                            // The "like" payload lets the adapter refresh only this row instead of
                            // rebinding the whole list.
                            mAdapter.updateItem(position, bean, "like")
                        } else {
                            RxToast.error(YxsUtils.getMessage(body))
                        }
                    }
                })
    }

}
