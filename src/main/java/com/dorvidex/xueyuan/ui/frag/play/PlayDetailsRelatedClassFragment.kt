/*
 * Loads the courses related to a given course's lb_id and lists them; tapping one opens it in the
 * play screen. newInstance stores only the lb_id under "id". initData copies that value into lbId
 * and calls requestData only when it is non-empty. requestData posts lb_id to the related-courses
 * URL, signed with Utils.md5 of the same map. A response code of 100 fills the adapter and sets
 * isHasData; any other code clears isHasData and shows the server's message as a toast.
 */
package com.dorvidex.xueyuan.ui.frag.play

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.Bean.ClassDetailsRelatedBean
import com.dorvidex.xueyuan.adapter.play.AboutClassAdapter
import com.dorvidex.xueyuan.ui.act.ALiPlayActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

@ContentView(R.layout.frag_play_related_class)
class PlayDetailsRelatedClassFragment : BaseCoreFragment() {
    /**
     * The adapter is created on first access and starts empty. initView attaches it and
     * initListener sets its click handler, so both work on the same instance.
     */
    private val mAdapter by lazy {
        //相关课程
        AboutClassAdapter(mActivity, mutableListOf<ClassDetailsRelatedBean.RelatedKcBean>())
    }

    /**
     * Renames the generated setter to setId on the JVM, so Java callers use setId while Kotlin
     * uses lbId.
     */
    @set:JvmName("setId")
    var lbId = ""

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_AboutClass_Recy).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_AboutClass_Recy).adapter = mAdapter
    }

    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            // A missing "id" entry falls back to "", so lbId is never null and the empty check
            // below skips the network call.
            lbId = bundle.getString("id") ?: ""
        }

        //相关课程接口加载数据
        if (lbId.isNotEmpty()) {
            requestData()
        }
    }

    override fun initListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ClassDetailsRelatedBean.RelatedKcBean> {
            override fun click(bean: ClassDetailsRelatedBean.RelatedKcBean, position: Int) {
                //课程详情
                //这里需要释放停止当前的播放器
                if (mActivity is ALiPlayActivity) {
                    (mActivity as ALiPlayActivity).stopPlay()
                }
                val buff = Bundle()
                buff.putString("name", "data")
                buff.putString("classID", bean.id)
                // The tapped item's id is passed under "classID". The other arguments go to
                // YxsDisplay.toPlayActivity unchanged.
                YxsDisplay.toPlayActivity(mActivity, null, 9, buff, false)
            }
        })
    }

    /**
     * 请求数据
     */
    fun requestData() {
        val map = defaultHashMap()
        map["lb_id"] = lbId
        // The signature is computed from the map after lb_id has been added, so every parameter
        // has to be in the map before Utils.md5 runs.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.CLASS_DETAILS_RELATED, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "相关课程返回：${body}")

                // Only code 100 counts as success. On any other code the list keeps whatever it
                // showed before.
                if (YxsUtils.getCode(body) == 100) {

                    isHasData = true

                    //获取到相关课程数据
                    val bean = YxsUtils.gsonUtils(body, ClassDetailsRelatedBean::class.java) as ClassDetailsRelatedBean

                    // The adapter's contents are replaced wholesale with related_kc from the
                    // parsed response.
                    mAdapter.updateList(bean.related_kc)
                } else {
                    isHasData = false
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    companion object {

        fun newInstance(bean: ClassDetailsBean): PlayDetailsRelatedClassFragment {
            return PlayDetailsRelatedClassFragment().apply {
                val bundle = Bundle()
                // If kc_info.lb_id is null, getString returns null in initData, lbId becomes "",
                // and no request is sent.
                bundle.putString("id", bean.kc_info.lb_id)
                arguments = bundle
            }
        }
    }
}
