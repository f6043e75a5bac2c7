/*
 * Lists the collected questions of one paper, with paging and per-row removal. The paper is given
 * by shijuan_id and shijuan_title in the intent's bean_name bundle. requestData stores the paper
 * id in iD so later load-more calls reuse it, and it advances page only when a page comes back
 * non-empty. Tapping a row opens its question detail, while the adapter's other callback removes
 * the collection through QuestionDataUtils and shows the empty placeholder once no rows remain.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle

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
import com.dorvidex.xueyuan.Bean.MyQuestionCollectBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.MyQuestionCollectAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.data.QuestionDataUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

/**
 * 功能描述: 我的收藏 题库
 */

@ContentView(R.layout.refresh_recyclerview_title)
class QuestionBankCollectionActivity : BaseCoreActivity() {

    /**
     * Created on first access with an empty list, which addAll in requestData fills.
     */
    private val mAdapter: MyQuestionCollectAdapter by lazy { MyQuestionCollectAdapter(
        mActivity!!,
        java.util.ArrayList<MyQuestionCollectBean.ListBean>()
    ) }

    override fun initView(savedInstanceState: Bundle?) {
            // The bean_name bundle must be present, or the !! below throws.
            val bundle = intent.getBundleExtra("bean_name")
            val title = bundle!!.getString("shijuan_title") ?: ""
            //标题及返回监听
            FunctionUtils.setTitleAndFinish(mActivity!!, title)
            findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
            findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter

    }

    override fun initData() {
        val bundle = intent.getBundleExtra("bean_name")
        val subID =  bundle!!.getString("shijuan_id") ?: ""
        // Passing the id explicitly stores it in iD for every later request.
        requestData(subID)
    }

    override fun initListener() {
        //刷新
        findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            // Uses the default argument, so the stored iD and the current page are sent.
            requestData()
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<MyQuestionCollectBean.ListBean>{
            override fun click(bean: MyQuestionCollectBean.ListBean, position: Int) {
                //题库详情
                YxsDisplay.toProblemResolution(mActivity!!, Bundle().apply {
                    putString("type","collect")
                    putString("stID",bean.st_id)
                })
            }
            // The adapter's other action on a row removes that row from the collection.
            override fun other(bean: MyQuestionCollectBean.ListBean, position: Int) {
                //删除
                delete(bean,position)
            }
        })


    }

    /**
     * Next page to fetch, starting at 1; it moves forward only after a non-empty page.
     */
    private var page = 1
    /**
     * Paper id from the first request, reused by load-more and delete.
     */
    private var iD = ""

    /**
     * 请求数据
     */
    private fun requestData(it:String = iD) {
        val params = defaultHashMap()
        params["sj_id"] = it
        params["page"] = page.toString()
        // Stored before the call so the default argument of later calls sees it.
        iD = it
        MyOkGoUtils.getInstance()
            .postloadData(mActivity!!,Urls.MY_COLLECTION_QUESTION,params,Utils.md5(params),object:
                MyStringCallBack(){
                override fun success(body: String) {
                    KLog.e("yxs","我的收藏-题库："+body)
                    if (YxsUtils.getCode(body)==100){
                        val bean = MyQuestionCollectBean.objectFromData(body)
                        // A non-empty page is shown and appended, and page moves on, e.g. once
                        // page 1 returns rows the next request asks for page 2.
                        if (bean.list.isNotEmpty()){
                            Utils.visibleLayout(mActivity!!,intArrayOf(R.id.RecyclerView))
                            page += 1
                            mAdapter.addAll(bean.list)
                        }else if (page==1){
                            // An empty first page shows the no-collection placeholder, while an
                            // empty later page only shows the server message as a warning.
                            Utils.goneLayout(mActivity!!, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection)
                        }else {
                            RxToast.warning(YxsUtils.getMessage(body))
                        }
                    }else RxToast.warning(YxsUtils.getMessage(body))
                }
            })
    }

    /**
     * 删除收藏
     */
    private fun delete(bean: MyQuestionCollectBean.ListBean, position: Int) {
        // The row is removed only inside the collect callback, at the position captured when the
        // row was clicked.
        QuestionDataUtils.collect(iD, bean.st_id, "", "", "1") {
            mAdapter.remove(position) {
                // The remove callback receives the remaining items, so an empty list means the
                // last collection was removed.
                if (it.isEmpty()) {
                    Utils.goneLayout(mActivity!!, intArrayOf(R.id.RecyclerView), UIUtils.getString(R.string.NoCollection), R.mipmap.no_collection)
                }
            }
        }
    }

}
