/*
 * Shows the child categories of one recommended or subject search entry as a two-column grid of
 * labels, and turns a tap into a search record on the host activity. The host sets recommendBean
 * or subjectBean before initView runs. recommendBean takes precedence both for filling the list
 * and for choosing the activity type, so the fragment must be hosted by RecommendSearchActivity
 * when it is set and by SubjectSearchActivity otherwise.
 */
package com.dorvidex.xueyuan.ui.frag.search

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.SearchTabRecommendBean
import com.dorvidex.xueyuan.Bean.SubjectSearchHotBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.search.SearchRecommendAdapter
import com.dorvidex.xueyuan.ui.act.search.RecommendSearchActivity
import com.dorvidex.xueyuan.ui.act.search.SubjectSearchActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreFragment
import com.dorvidex.xueyuan.utils.Extension.gridManager

@ContentView(R.layout.refresh_recyclerview)
class SearchTabRecommendFragment: BaseCoreFragment() {
    val list = mutableListOf<IntStringBean>()

    val mAdapter by lazy { SearchRecommendAdapter(mActivity, mutableListOf()) }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).gridManager(2)
        requireView().findViewById<RecyclerView>(R.id.RecyclerView).adapter=mAdapter
        if (recommendBean!=null){
            recommendBean?.child?.forEach {
                // Each child id is parsed with toInt, so a non-numeric id throws; with both beans
                // null the grid stays empty.
                list.add(IntStringBean(it.id.toInt(),it.lb))
            }
        }else{
            subjectBean?.child?.forEach {
                list.add(IntStringBean(it.id.toInt(),it.lb))
            }
        }
        mAdapter.updateList(list)
    }

    var recommendBean:SearchTabRecommendBean.ListBean?=null
    var subjectBean:SubjectSearchHotBean.DatasBean?=null
    override fun initListener() {
        mAdapter.setOnItemClickListener(object :BaseRecyAdapter.OnItemClick<IntStringBean>{
            override fun click(t: IntStringBean, position: Int) {
                // Only the tapped label is passed to addRecord, not its id.
                if (recommendBean!=null)
                    (mActivity as RecommendSearchActivity).addRecord(t.string,isFrag = true)
                else
                    (mActivity as SubjectSearchActivity).addRecord(t.string,isFrag = true)
            }

        })
    }

    override fun initData() {

    }
}
