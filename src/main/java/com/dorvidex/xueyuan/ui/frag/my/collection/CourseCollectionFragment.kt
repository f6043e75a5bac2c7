/*
 * Shows the user's collected courses as a paged list that grows on each load-more and lets the
 * user open or uncollect each entry. requestData posts the current page, and on result code 100 it
 * appends the returned list to mAdapter and advances page. Tapping an item opens the player, while
 * the adapter's other callback runs cancelCollect, which removes that row once the server
 * confirms. The shared page counter and the adapter's item list are the state that ties these
 * calls together.
 */
package com.dorvidex.xueyuan.ui.frag.my.collection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.MyCollectionCourseBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.CourseCollcectAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.refresh_recyclerview)
class CourseCollectionFragment : BaseCoreFragment() {
    /**
     * Starts empty; rows only enter through addAll in requestData and leave through remove in
     * cancelCollect.
     */
    private val mAdapter: CourseCollcectAdapter by lazy {
        CourseCollcectAdapter(mActivity, arrayListOf())
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        with(requireView().findViewById<RecyclerView>(R.id.RecyclerView)) {
            verticalManager(this)
            adapter = mAdapter
        }
    }

    override fun initData() {
       requestData()
    }

    override fun initListener() {
        // The indicator is closed after a 2000 ms delay whether or not the request has returned
        // yet.
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            requestData()
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<MyCollectionCourseBean.ListBean> {
            override fun click(bean: MyCollectionCourseBean.ListBean, position: Int) {
                // Request code 9 with name "collect" opens the player for this collected course. It
                // passes vod_id as classID and kj_id.
                YxsDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = Bundle().apply {
                    putString("name", "collect")
                    putString("classID", bean.vod_id)
                    putString("kj_id", bean.kj_id)
                })
            }

            // Passes the bean's id, which is the collection record, not its vod_id, together with
            // the row position used later for removal.
            override fun other(bean: MyCollectionCourseBean.ListBean, position: Int) {
                cancelCollect(bean.id, position)
            }
        })
    }

    /**
     * Advanced only on code 100, so a failed request retries the same page; after two successful
     * loads it is 3.
     */
    var page = 1
    private fun requestData(){
        // The same map is hashed with md5 and sent as a separate argument, so every parameter must
        // be put before that call.
        val map = defaultHashMap().apply { put("page", "$page") }
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_COLLECTION_COURSE, map, Utils.md5(map),object :MyStringCallBack(){
                override fun success(body: String) {
                    KLog.e("yxs","我的收藏-课程："+body)
                    if (YxsUtils.getCode(body)==100){
                        page+=1
                        Utils.visibleLayout(mActivity, rootView, intArrayOf(R.id.RecyclerView))
                       val bean =  YxsUtils.gsonUtils(body,MyCollectionCourseBean::class.java) as MyCollectionCourseBean
                        mAdapter.addAll(bean.list)
                    }else{
                        // Only a failure on the first page shows the empty state; a failure on a
                        // later page leaves the loaded rows in place.
                        if (page==1){
                            Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection)
                        }
                    }
                }

            })
    }

    /**
     * position is the index captured at click time and is applied only after the server replies.
     */
    private fun cancelCollect(id: String,position: Int){
        val map = defaultHashMap().apply { put("id",id) }
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_CANCEL_COLLECT, map, Utils.md5(map), object : MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","我的收藏-课程："+body)
                if (YxsUtils.getCode(body)==100){
                    // show the empty state once the last item is removed
                    mAdapter.remove(position){
                       if (it.isEmpty()){
                           Utils.goneLayout(mActivity, rootView, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection)
                       }
                    }
                }else{
                    // On any other code the row is kept and the server's message is shown as a
                    // warning.
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }
}
