/*
 * Shows a fixed pair of introduction rows, each an icon with a text. The list has paging turned
 * off because its content comes only from setText, not from any request.
 */
package com.dorvidex.xueyuan.ui.frag.hometab.Clazz

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.home.Clazz.ClassIntroductionAdapter
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.verticalManager

@ContentView(R.layout.refresh_recyclerview)
class ClassIntroductionFragment : BaseCoreFragment() {
    private val mAdapter: ClassIntroductionAdapter by lazy {
        ClassIntroductionAdapter(mActivity, mutableListOf())
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).verticalManager()
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter = mAdapter
        // Load-more is off because there are no further pages to fetch.
        requireView().findViewById<SmartRefreshLayout>(R.id.Refresh).setEnableLoadMore(false)
    }

    override fun initData() {
    }

    /**
     * Appends to the list and does not replace it, so calling this twice shows four rows.
     */
    fun setText(text1: String, text2: String) {
        mAdapter.add(IntStringBean(R.mipmap.course_introduction, text1))
        mAdapter.add(IntStringBean(R.mipmap.package1, text2))
        // Marks the fragment as having data once the two rows are added.
        isHasData = true
    }

    override fun initListener() {
    }
}
