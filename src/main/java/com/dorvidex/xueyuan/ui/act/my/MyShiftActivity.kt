/*
 * Shows the user's shifts in a paged RecyclerView, where each row opens either its agreement page
 * or a signing screen. Each successful requestData response is appended to mAdapter, and the
 * load-more listener drives paging by bumping page first. A row click saves lastChoosePosition
 * before launching the signing screen with request code 1, and onActivityResult uses that index to
 * patch and redraw the same row.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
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
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.MyShiftBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.MyShiftAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

/**
 * 功能描述: 我的班次
 */

@ContentView(R.layout.act_my_shift)
class MyShiftActivity : BaseCoreActivity(){

    /**
     * Starts at 1 and only goes up, in the load-more listener, before each request.
     */
    var page = 1

    /**
     * Built on first access, which needs mActivity to be set; initView attaches it to the list.
     */
    val mAdapter: MyShiftAdapter by lazy { MyShiftAdapter(mActivity!!, ArrayList<MyShiftBean.ListBean>()) }

    override fun initView(savedInstanceState: Bundle?) {
        //标题及返回监听
        FunctionUtils.setTitleAndFinish(mActivity!!, UIUtils.getString(R.string.My_Class))
        findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
    }

    override fun initData() {
        requestData()

    }

    override fun initListener() {
        //刷新
        findViewById<SmartRefreshLayout>(R.id.Refresh).setOnLoadMoreListener {
            // Advance before requesting so the next page is fetched, e.g. page 1 becomes 2.
            page += 1
            requestData()
            // Closes the load-more indicator after 2000 ms, whenever the response arrives.
            it.finishLoadMore(2000)
        }
        //item监听
        mAdapter.setOnItemClickListener(object:BaseRecyAdapter.OnItemClick<MyShiftBean.ListBean>{
            override fun click(bean: MyShiftBean.ListBean, position: Int) {
                lastChoosePosition = position
                // Status 2 or 3 opens the stored agreement URL as a web page; any other status
                // opens the signing screen.
                if (bean.xieyi_status==2||bean.xieyi_status==3){
                    YxsDisplay.toHtml(mActivity!!, title = "电子协议", url = bean.xieyi_url)
                }else
                    YxsDisplay.toUserSignature(mActivity!!,1, Bundle().apply {
                    // The row id goes in as htID, and request code 1 is the code onActivityResult
                    // matches.
                    putString("htID", bean.id)
                })
            }
        })
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        val params = defaultHashMap()
        params["page"]=page.toString()
        MyOkGoUtils.getInstance().postloadData(mActivity!!, Urls.MY_SHIFT,params,Utils.md5(params),object:MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","返回的我的班次："+body)
                // Code 100 shows the list and appends this page's items to the rows already there.
                if (YxsUtils.getCode(body)==100){
                    Utils.visibleLayout(mActivity!!, intArrayOf(R.id.RecyclerView))
                    val bean=YxsUtils.gsonUtils(body, MyShiftBean::class.java) as MyShiftBean
                    mAdapter.addAll(bean.list)
                }else if (page==1){
                    // A failure on the first page replaces the list with the no-shift placeholder;
                    // a failure on a later page changes nothing.
                    Utils.goneLayout(mActivity!!, intArrayOf(R.id.RecyclerView),UIUtils.getString(R.string.NoShift),R.mipmap.no_agreement)
                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A row is updated only for request code 1, result code 999 and non-null data.
        if (requestCode == 1 && resultCode == 999 && data != null) {
            if (lastChoosePosition != -1) {
                // Edits the bean in place at the index saved by the click, then updateItem redraws
                // that row; a missing extra leaves its field unchanged.
                val result = mAdapter.l[lastChoosePosition]
                if (data.getStringExtra("status") != null)
                    result.xieyi_status = Integer.parseInt(data.getStringExtra("status")!!)
                if (data.getStringExtra("url") != null)
                    result.xieyi_url =  data.getStringExtra("url")
                mAdapter.updateItem(lastChoosePosition, result)
            }
        }
    }
    //用当前操作的条目的下标
    var lastChoosePosition = -1

}
