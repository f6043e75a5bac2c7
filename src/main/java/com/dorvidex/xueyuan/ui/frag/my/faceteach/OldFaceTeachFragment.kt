/*
 * Fetches one page of course items from Urls.MY_FACE_TEACH and lists them in a vertical
 * RecyclerView, with no click handling or sign-state polling. initView binds the adapter to the
 * layout's RecyclerView, and initData sends the single request with type, page and pageSize. The
 * reply then appends items, shows the empty state on page 1, or toasts the server message.
 */
package com.dorvidex.xueyuan.ui.frag.my.faceteach

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.FaceTeachBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.MyFaceTeachAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls

@ContentView(R.layout.refresh_recyclerview)
class OldFaceTeachFragment : BaseCoreFragment() {

    /**
     * Starts with an empty list that only requestData fills, through addAll.
     */
    val mAdapter by lazy { MyFaceTeachAdapter(mActivity, ArrayList()) }

    var type = ""

    var page = 1
    var pageSize = 8

    override fun initView(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    /**
     * No item click listener is registered, so tapping a row triggers nothing from this fragment.
     */
    override fun initListener() { }

    private fun requestData() {
        val map = defaultHashMap()
        map["type"] = type
        map["page"] = page.toString()
        map["size"] = pageSize.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_FACE_TEACH, map, Utils.md5(map),
            object : MyStringCallBack() {
                override fun success(jsonStr: String) {
                    KLog.e("yxs", "我的面授课返回：$jsonStr")
                    // Only code 100 counts as success. It makes refreshLayout visible and appends
                    // the parsed data list.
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

}
