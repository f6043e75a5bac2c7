/*
 * Lists course items fetched from Urls.MY_FACE_TEACH in a vertical RecyclerView and, when an item
 * whose is_sign is not "1" is clicked, polls Urls.FACE_CLASS_SIGN_STATE 1000 ms after each reply
 * until that course reports is_sign "1". lastRequestPosition and lastCourseID name the item being
 * polled, and -1 means no poll. Dismissing the dialog or destroying the fragment resets that
 * position and drops the queued runnable.
 */
package com.dorvidex.xueyuan.ui.frag.my.faceteach

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.FaceTeachBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.MyFaceTeachAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.dialog.FaceTeachQrCodeDialog

@ContentView(R.layout.refresh_recyclerview)
class NewFaceTeachFragment : BaseCoreFragment() {

    /**
     * Starts empty. requestData appends each successful reply with addAll, so items from earlier
     * replies stay.
     */
    val mAdapter by lazy { MyFaceTeachAdapter(mActivity, ArrayList()) }

    val codeDialog by lazy { FaceTeachQrCodeDialog(mActivity) }

    //当前签到状态轮询的位置
    var lastRequestPosition = -1

    var type = ""

    /**
     * page and pageSize are sent as "page" and "size". When page is 1, a failed reply shows the
     * empty layout instead of a toast.
     */
    var page = 1
    var pageSize = 8

    override fun initView(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
        mAdapter.setNew()
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<FaceTeachBean.DataBean> {
            override fun click(bean: FaceTeachBean.DataBean, position: Int) {
                // The dialog gets every clicked item, but only an unsigned item starts polling.
                // Clicking a signed item leaves any current poll as it is.
                codeDialog.setData(bean)
                if (bean.is_sign != "1") {
                    lastRequestPosition = position
                    lastCourseID = bean.course_id
                    // Cancelling first keeps a queued run for the previous item from firing
                    // alongside the new request.
                    BaseUtils.getHandler().removeCallbacks(pollRunnable)
                    refreshSignState()
                }
            }
        })

        codeDialog.setOnDismissListener {
            // With the position at -1, refreshSignState returns at once, and a reply still in
            // flight no longer reposts the runnable.
            lastRequestPosition = -1
            BaseUtils.getHandler().removeCallbacks(pollRunnable)
        }
    }

    /**
     * One shared instance, so removeCallbacks, which matches by reference, can cancel whatever
     * poll is queued.
     */
    private val pollRunnable = Runnable { refreshSignState() }

    override fun onDestroy() {
        lastRequestPosition = -1
        BaseUtils.getHandler().removeCallbacks(pollRunnable)
        super.onDestroy()
    }

    private fun requestData() {
        val map = defaultHashMap()
        map["type"] = type
        map["page"] = page.toString()
        map["size"] = pageSize.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_FACE_TEACH, map, Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(jsonStr: String) {
                    KLog.e("yxs", "我的面授课返回：$jsonStr")
                    // Code 100 is the only success path. It reveals refreshLayout and appends the
                    // parsed data.
                    if (YxsUtils.getCode(jsonStr) == 100) {
                        Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.refreshLayout))
                        val bean =
                            YxsUtils.gsonUtils(jsonStr, FaceTeachBean::class.java) as FaceTeachBean
                        mAdapter.addAll(bean.data)
                    } else if (page == 1) {
                        Utils.goneLayout(
                            mActivity,
                            rootView,
                            intArrayOf(R.id.refreshLayout),
                            UIUtils.getString(R.string.NoFaceTeach),
                            R.mipmap.no_face_class
                        )
                    } else {
                        RxToast.warning(YxsUtils.getMessage(jsonStr))
                    }
                }
            })
    }

    var lastCourseID = ""

    /**
     * Does nothing while lastRequestPosition is -1. For example, clicking unsigned item 3 sends
     * its course_id. A reply with is_sign "0" reposts pollRunnable for 1000 ms later. A reply with
     * is_sign "1" sets the dialog state, marks item 3 signed and resets the position, so no repost
     * follows.
     */
    fun refreshSignState() {
        if (lastRequestPosition != -1) {
            val map = defaultHashMap()
            map["course_id"] = lastCourseID
            MyOkGoUtils.getInstance().postloadData(mActivity, Urls.FACE_CLASS_SIGN_STATE, map, Utils.md5(map),
                object : MyStringCallBack() {
                    override fun success(jsonStr: String) {
                        if (YxsUtils.getCode(jsonStr) == 100) {
                            if (YxsUtils.getMessage(jsonStr, "is_sign") == "1") {
                                codeDialog.setState("1")
                                mAdapter.updateItem(
                                    lastRequestPosition,
                                    mAdapter.getItemAtPosition(lastRequestPosition).apply { is_sign = "1" },
                                    ""
                                )
                                lastRequestPosition = -1
                            }
                        }
                        //不停地轮询更新
                        BaseUtils.getHandler().removeCallbacks(pollRunnable)
                        if (lastRequestPosition != -1) {
                            BaseUtils.getHandler().postDelayed(pollRunnable, 1000)
                        }
                    }
                })
        }
    }

}
