/*
 * Shows a paged list of student payment orders filtered by is_pay, and keeps it in step with the
 * payment detail screen. lazyInitView attaches the adapter and fetches the first page. Each
 * load-more gesture posts another request for the current page, and page advances only on a
 * success code of 100. Tapping a row records its position and opens the detail screen with request
 * code 1. When that screen returns result 999, onActivityResult either appends the paid order
 * (when is_pay is "1") or removes the tapped row.
 */
package com.dorvidex.xueyuan.ui.frag.my

import android.content.Intent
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
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.StudentPayCostBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.StudentPayCostAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.refresh_recyclerview.view.*

/**
 * 学员缴费
 */

@ContentView(R.layout.refresh_recyclerview)
class StudentPayCostFragment : LazyLoadFragment() {
    // Sent as the is_pay request field; the value "1" also makes a returned payment get appended,
    // while any other value makes it remove the tapped row.
    var is_pay = ""
    val mAdapter by lazy {
        val list = mutableListOf<StudentPayCostBean.ListBean>()
        StudentPayCostAdapter(mActivity,list)
    }
    // Stays -1 until a row is tapped, so a payment result that arrives before any tap removes
    // nothing.
    private var lastChoosePosition = -1//上一次点击位置
    // Next page to request; it is only incremented after a code-100 response, so a failed load
    // makes the next load-more ask for the same page again.
    var page = 1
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
           // finishLoadMore(2000) is called right after the request is issued, not from the
           // response callback, so the indicator's end does not track the network result.
           it.finishLoadMore(2000)
       }
        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<StudentPayCostBean.ListBean>{
            override fun click(bean: StudentPayCostBean.ListBean, position: Int) {
                lastChoosePosition = position
                val b = Bundle().apply {
                    putString("order",bean.id)
                }
                // Request code 1 is the one onActivityResult matches to handle the payment
                // outcome.
                YxsDisplay.toStudentPayCostDetails(mActivity,1,b)
            }
        })
    }

    private fun requestData() {
      val p =  defaultHashMap().apply {
            put("is_pay",is_pay)
            put("page",page.toString())
        }
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_STUDENT_COST, p, Utils.md5(p),object :MyStringCallBack(){
            override fun success(body: String) {
                KLog.e("yxs","学员缴费返回："+body)
                if (YxsUtils.getCode(body) == 100){
                    page ++
                    Utils.visibleLayout(mActivity,rootView, intArrayOf(R.id.base_layout))
                    val bean = YxsUtils.gsonUtils(body, StudentPayCostBean::class.java) as StudentPayCostBean
                    addAll(bean.list)

                }else if (page == 1){
                    // Non-100 response on the first page: the placeholder is shown only when the
                    // adapter has nothing to display.
                    val list = mAdapter.l
                    if (list == null || list.isEmpty()){
                        Utils.goneLayout(mActivity,rootView, intArrayOf(R.id.base_layout),UIUtils.getString(R.string.NoOrder),R.mipmap.no_face_class)
                    }
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            1 ->{//付款返回
                when(resultCode){
                    // 999 is the only result code handled; any other result leaves the list
                    // untouched.
                    999 ->{
                        if (is_pay == "1"){//当前为已付款界面返回时添加支付完成订单
                            if (!data?.getStringExtra("bean").isNullOrEmpty()){
                              addPaySuccessData(data?.getStringExtra("bean")!!)
                            }

                        }else{
                            //当前为待付款界面，移除已支付的订单
                            if (lastChoosePosition != -1){
                                // Removes the row tapped before the detail screen opened; the
                                // callback gets the remaining list, and an empty one swaps in the
                                // NoOrder placeholder.
                                mAdapter.remove(lastChoosePosition){//回调中返回集合是否为空判断
                                    if (it.isEmpty()){
                                        Utils.goneLayout(mActivity,rootView, intArrayOf(R.id.base_layout),UIUtils.getString(R.string.NoOrder),R.mipmap.no_face_class)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加（去除往往存在重复数据，需要先去重）
     */
    private fun addAll(list: List<StudentPayCostBean.ListBean>) {
        list.forEach {
            // Worked case: the adapter holds ids 1 and 2 and the page returns 2 and 3, so only 3
            // is added; the id list is rebuilt for each incoming item, so duplicates within one
            // page are also caught.
            if (!mAdapter.l.map { it.id }.contains(it.id)){
                mAdapter.add(it)
            }

        }
    }

    /**
     * 添加支付成功数据
     */
    private fun addPaySuccessData(body:String){
        KLog.e("yxs","支付成功要修改状态："+body)
        val json = YxsUtils.getJsonObject(body, "data")
        // Skips the order if its id is already listed, so a repeated 999 result does not add it
        // twice.
        if (!mAdapter.l.map { it.id }.contains(YxsUtils.getMessage(json,"id"))){
            //不存在
            val item = StudentPayCostBean.ListBean().apply {
                id = YxsUtils.getMessage(json,"id")
                amount = YxsUtils.getMessage(json,"amount")
                add_time = YxsUtils.getMessage(json,"add_time")
                // state is set to the literal "1" instead of being read from the JSON.
                state = "1"
                orderno = YxsUtils.getMessage(json,"orderno")
                xm = YxsUtils.getMessage(json,"xm")
            }
            mAdapter.add(item)
        }
    }
}
