/*
 * Displays system notices as a list that loads one page per request. The first page loads when the
 * fragment is lazily initialised, and each load-more gesture posts the current page number. A
 * non-empty success response appends the items and advances page, while an empty first page shows
 * the NoMessage placeholder. A non-100 code shows the server message as a warning toast and leaves
 * page unchanged.
 */
package com.dorvidex.xueyuan.ui.frag.my

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.SystemNoticeBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.SystemNoticeAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import kotlinx.android.synthetic.main.refresh_recyclerview.view.*

/**
 * 系统通知
 */
@ContentView(R.layout.refresh_recyclerview)
class SystemNoticeFragment:LazyLoadFragment() {
    val mAdapter by lazy {
        val list = mutableListOf<SystemNoticeBean.DataBean>()
        SystemNoticeAdapter(mActivity,list)
    }
    // Advanced only when a page returns items, so an empty or failed response makes the next
    // load-more request the same page again.
    private var page = 1
    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        with(getView()!!.RecyclerView){
            verticalManager()
            adapter = mAdapter
        }
        requestData()
    }

    override fun initListener() {
        getView()!!.Refresh.setOnLoadMoreListener {
            requestData()
            // finishLoadMore(1500) is called right after the request is issued, not from the
            // response callback.
            it.finishLoadMore(1500)
        }
    }

    private fun requestData() {
        val p = defaultHashMap().apply {
            put("page",page.toString())
        }
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_SYSTEM_NOTICE, p, Utils.md5(p),object :MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","系统通知返回："+body)
                if (YxsUtils.getCode(body) == 100){
                    val bean = YxsUtils.gsonUtils(body, SystemNoticeBean::class.java) as SystemNoticeBean
                    // An empty list after page 1 changes nothing, leaving the already loaded
                    // notices visible.
                    if (bean.data.isNotEmpty()){
                        Utils.visibleLayout(mActivity,rootView, intArrayOf(R.id.base_layout))
                        page++
                        mAdapter.addAll(bean.data)
                    }else{
                        if (page == 1){
                            Utils.goneLayout(mActivity,rootView, intArrayOf(R.id.base_layout),UIUtils.getString(R.string.NoMessage),R.mipmap.no_message)
                        }
                    }
                }else{
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }

        })
    }
}
