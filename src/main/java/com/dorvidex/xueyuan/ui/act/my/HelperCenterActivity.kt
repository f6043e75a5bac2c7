/*
 * Shows the help-center list one page at a time, fetched from the help endpoint for the stored
 * project and appended to a lazily built adapter. initData loads the first page, and each
 * load-more gesture asks for the next one. The shared page counter goes up only when the response
 * code is 100, so a failed page is asked for again on the next load-more. A failure on the first
 * page swaps the list for an empty-state view, while a failure on a later page only shows a toast.
 * Tapping an entry opens its url with its bt field as the title.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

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
import com.dorvidex.xueyuan.Bean.HelperCenterBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.my.HelperCenterAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

import kotlinx.android.synthetic.main.act_my_address.*

/**
 * desc   : 帮助中心
 */
@ContentView(R.layout.act_my_address)
class HelperCenterActivity : BaseCoreActivity() {

    // Built on first access with an empty list; initView attaches it to the RecyclerView and every
    // successful response appends to it, so items build up across pages.
    val mAdapter: HelperCenterAdapter by lazy {
        HelperCenterAdapter(mActivity, ArrayList())
    }

    // Number of the next page to request; it starts at 1.
    var page = 1

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(
            mActivity,
            UIUtils.getString(R.string.My_Helper)
        )
        verticalManager(Act_MyAddress_RecyclerView)
        Act_MyAddress_RecyclerView.adapter = mAdapter
    }

    override fun initData() {
        requestData()
    }

    override fun initListener() {
        //加载更多
        Act_MyAddress_Refresh.setOnLoadMoreListener {
            requestData()
            // This is called right after the request is sent, not from its callback, so ending the
            // load-more state does not wait for the response.
            it.finishLoadMore(2000)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<HelperCenterBean.ListBean> {
            override fun click(bean: HelperCenterBean.ListBean, position: Int) {
                YxsDisplay.toHtml(mActivity, title = bean.bt, url = bean.url)
            }
        })
    }

    private fun requestData() {
        val params: MutableMap<String, String> = defaultHashMap(this)
        // Limits the list to the project id stored under home_choose_project_id.
        params["lb_id"] = YxsSpUtils.getString("home_choose_project_id")
        params["page"] = page.toString()
        MyOkGoUtils.getInstance()
            .postloadData(mActivity, Urls.MY_HELP_CENTER, params, Utils.md5(params), object : MyStringCallBack() {
                override fun success(response: String?) {
                    KLog.e("yxs", "帮助中心返回：$response")
                    if (YxsUtils.getCode(response) == 100) {
                        // Shows the refresh layout again, in case an earlier empty state hid it.
                        Utils.visibleLayout(mActivity, intArrayOf(R.id.Act_MyAddress_Refresh))
                        val bean = YxsUtils.gsonUtils(
                            response,
                            HelperCenterBean::class.java
                        ) as HelperCenterBean
                        // The counter goes up before items are added, so after page 1 loads the
                        // next request asks for page 2.
                        page++
                        mAdapter.addAll(bean.list)
                    } else {
                        // Only a failure on the very first load counts as "no help entries"; later
                        // failures leave the items already shown in place.
                        if (page == 1) {
                            Utils.goneLayout(
                                mActivity,
                                intArrayOf(R.id.Act_MyAddress_Refresh),
                                UIUtils.getString(R.string.NoHelper),
                                R.mipmap.no_comments,
                                4
                            )
                        } else {
                            RxToast.warning(YxsUtils.getMessage(response))
                        }
                    }
                }
            })
    }

}
