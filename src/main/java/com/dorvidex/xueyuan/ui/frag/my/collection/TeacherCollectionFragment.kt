/*
 * Shows the teachers the user has collected, and removes a teacher's row when that teacher's
 * detail screen reports it was uncollected. initData requests the list once. A row tap records its
 * position in lastChoosePosition and opens the detail screen with request code 9, and
 * onActivityResult later uses that stored position to pick the row to remove. The stored position
 * is only correct if the adapter's list has not been reordered or shortened between the tap and
 * the result.
 */
package com.dorvidex.xueyuan.ui.frag.my.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.FamousTeacherBean
import com.dorvidex.xueyuan.Bean.MyCollectionTeacherBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.SubjectFamousTeacherAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.refresh_recyclerview)
// 我的收藏
class TeacherCollectionFragment : BaseCoreFragment() {

    /**
     * Sent as the page parameter. No code here changes it, so every request asks for page 1 and a
     * non-100 code always takes the page-1 branch in requestData.
     */
    var page = 1
    /**
     * Holds -1 until the first row tap, is set on each tap, and is read in onActivityResult as the
     * index to remove.
     */
    var lastChoosePosition = -1
    val mAdapter by lazy {
        SubjectFamousTeacherAdapter(
            mActivity as Context,
            arrayListOf()
        )
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object :
                BaseRecyAdapter.OnItemClick<FamousTeacherBean.ListBean> {
            override fun click(bean: FamousTeacherBean.ListBean, position: Int) {
                // Stored before navigating because the result callback receives only the collect
                // flag, not a position.
                lastChoosePosition = position
                YxsDisplay.toFamousTeacherDetails(
                    mActivity, 9, Bundle().apply {
                        putSerializable("bean", bean)
                        putString("lb_id", bean.lb_id)
                        putString("type", "1")
                    }
                )
            }
        })
    }

    //收藏老师
    private fun requestData() {
        val params = defaultHashMap().apply {
            // The user id is read from YxsSpUtils under user_ID on every request and hashed with
            // the other parameters.
            put("user_id",YxsSpUtils.getString("user_ID"))
            put("page",""+page)
        }

        MyOkGoUtils.getInstance().postloadData(
            mActivity, Urls.MY_COLLECTION_TEACHER,
            params, Utils.md5(params), object : MyStringCallBack() {
                override fun success(body: String?) {
                    KLog.e("yxs", "我的收藏-老师：$body")
                    // With code 100 the adapter receives bean.list through myCollectionTeacher
                    // even when the list is empty, so the no-collection view appears only for a
                    // non-100 code on page 1.
                    if (YxsUtils.getCode(body) == 100) {
                        Utils.visibleLayout(
                            mActivity as Activity,
                            rootView, intArrayOf(R.id.NoDataView)
                        )
                        // gsonUtils returns a general type, so the result is cast to
                        // MyCollectionTeacherBean before its list is read.
                        val bean = YxsUtils.gsonUtils(body, MyCollectionTeacherBean::class.java) as MyCollectionTeacherBean
                        mAdapter.myCollectionTeacher(bean.list)
                    } else if (page == 1) {
                        Utils.goneLayout(
                            mActivity, rootView, intArrayOf(R.id.NoDataView),
                            UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection
                        )
                    } else {
                        RxToast.warning(YxsUtils.getMessage(body))
                    }
                }
            })
    }

    // 老师详情页返回取消收藏时移除对应条目
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Acts only when both codes match: 9 from the tap in initListener and 999 from the detail
        // screen. Any other result leaves the list untouched.
        if (requestCode == 9 && resultCode == 999) {
            val str = intent?.getStringExtra("collect")
            if (!str.isNullOrEmpty()) {
                // Only a collect value of "0" removes the row, and any other non-empty value keeps
                // it. When the list left after removal is empty, the no-collection text and image
                // are shown through goneLayout.
                if (str == "0")
                    mAdapter.remove(lastChoosePosition) {
                        if (it.isEmpty()) {
                            Utils.goneLayout(
                                mActivity, rootView, intArrayOf(R.id.NoDataView),
                                UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection
                            )
                        }
                    }
            }
        }
    }
}
