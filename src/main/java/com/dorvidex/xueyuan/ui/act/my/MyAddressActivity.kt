/*
 * Shows the user's saved address in a list and opens the add-address screen for a new address or
 * for editing one. The address is fetched from the server in onResume, so it reloads every time
 * the activity comes back to the front, including after the add-address screen closes. One lazily
 * built adapter is shared by initView, the item-click listener and each request callback. A failed
 * load hides the list and shows an empty view with the add button.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.MyAddressBean
import com.dorvidex.xueyuan.adapter.my.MyAddressAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_my_address.*

@ContentView(R.layout.act_my_address)
class MyAddressActivity : BaseCoreActivity() {
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    // Built on first access and then reused, so the view setup, the click listener and every
    // reload all work on the same list.
    val mAdapter by lazy { MyAddressAdapter(mActivity, arrayListOf()) }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Address))
        Act_MyAddress_RecyclerView.verticalManager()
        Act_MyAddress_RecyclerView.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // The request runs here rather than in initData so that edits made on the add-address
        // screen show up on return.
        requestData()
    }

    override fun initListener() {
        Act_MyAddress_Address.setOnDoubleClickListener {
            val bundle = Bundle()
            // Type 1 is sent with no "data" entry. The item click below sends type 2 plus the
            // tapped bean, so the target screen can tell the two cases apart by these keys.
            bundle.putInt("type", 1)
            YxsDisplay.toAddAddress(mActivity, bundle)
        }
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<MyAddressBean.DataBean> {
            override fun click(bean: MyAddressBean.DataBean, position: Int) {
                val bundle = Bundle()
                bundle.putInt("type", 2)
                bundle.putSerializable("data", bean)
                YxsDisplay.toAddAddress(mActivity, bundle)
            }

        })
    }

    private fun requestData() {
        val map = defaultHashMap()
        // The same parameter map is hashed with md5 and sent alongside itself.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_ADDRESS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                KLog.e("yxs", "地址返回：$body")
                // Only a result code of exactly 100 fills the list. Every other code takes the
                // empty-state branch.
                if (YxsUtils.getCode(body) == 100) {
                    Utils.visibleLayout(mActivity, intArrayOf(R.id.LinLayout_Container))
                    // first load adds the address, later loads replace the shown one
                    if (mAdapter.l.isNullOrEmpty())
                        // The parsed data field goes in as a single item. Later loads overwrite
                        // position 0, so repeated resumes do not pile up copies.
                        mAdapter.add((YxsUtils.gsonUtils(body, MyAddressBean::class.java) as MyAddressBean).data)
                    else mAdapter.updateItem(0, (YxsUtils.gsonUtils(body, MyAddressBean::class.java) as MyAddressBean).data)
                } else {
                    // The add button is shown only on this path. The success path leaves its
                    // visibility unchanged.
                    Act_MyAddress_Address.visi()
                    // Hides the list container and shows the NoAddress text with its image.
                    Utils.goneLayout(mActivity, intArrayOf(R.id.LinLayout_Container), UIUtils.getString(R.string.NoAddress), R.mipmap.no_address)
                }
            }

        })
    }

    override fun initData() {
    }


}
