/*
 * Shows one course-details object as the only row of a vertical list. newInstance stores the bean
 * as a Serializable under "bean" in the arguments. initData reads the bean back and passes it to
 * refreshData, which fills the adapter that initView created empty. If initData ran before
 * initView, the safe call on mAdapter would skip the update without any error.
 */
package com.dorvidex.xueyuan.ui.frag.play

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.annotation.ContentView
import com.dorvidex.xueyuan.Bean.ClassDetailsBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.play.IntroductionAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.verticalManager

@ContentView(R.layout.frag_play_introduction)
class PlayDetailsIntroductionFragment : BaseCoreFragment() {

    //定义对应的适配器
    private var mAdapter: IntroductionAdapter? = null

    //当前解析出来的bean信息
    var mBean: ClassDetailsBean? = null

    override fun initView(view: View, savedInstanceState: Bundle?) {

        //实例化适配器
        mAdapter = IntroductionAdapter(mActivity, mutableListOf())

        requireView().findViewById<RecyclerView>(R.id.Frag_Play_Introduction_Recy).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.Frag_Play_Introduction_Recy).adapter = mAdapter
    }

    override fun initData() {

        //从当前界面获取到数据
        val bundle = arguments
        if (bundle != null) {
            // The cast is to a nullable type, so a missing "bean" entry gives null instead of
            // throwing. A value of another type would still throw ClassCastException.
            mBean = bundle.getSerializable("bean") as ClassDetailsBean?
        }

        //刷新界面
        refreshData(mBean)
    }

    /**
     * 刷新界面
     */
    private fun refreshData(bean: ClassDetailsBean?) {
        // With no bean the adapter keeps its empty list and isHasData is never set.
        if (bean != null) {
            isHasData = true
            // The adapter's contents are replaced by a one-element list, so each bean shows as
            // exactly one row.
            mAdapter?.updateList(mutableListOf(bean))
        }
    }

    override fun initListener() {

    }

    companion object {

        fun newInstance(bean: ClassDetailsBean): PlayDetailsIntroductionFragment {
            return PlayDetailsIntroductionFragment().apply {
                val bundle = Bundle()
                // This key has to match the one read in initData, or mBean stays null.
                bundle.putSerializable("bean", bean)
                arguments = bundle
            }
        }
    }
}
