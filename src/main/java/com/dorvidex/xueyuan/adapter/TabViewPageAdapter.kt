package com.dorvidex.xueyuan.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 *  适用于FragmentPagerAdapter，fragment特别少的地方
 */

class TabViewPageAdapter (val fm : FragmentManager, var list : MutableList<Fragment>,
                          val pagetitle : List<String> = arrayListOf() , type : Int = 0) : FragmentPagerAdapter(fm, type){

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (pagetitle.isEmpty()) super.getPageTitle(position) else pagetitle[position]
    }

    override fun getCount(): Int = list.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The super call registers or re-attaches the fragment with the manager. The fragment it
        // returns is stored back in the list, so the pager's key matches the list entry.
        val fragment = super.instantiateItem(container, position) as Fragment
        list[position] = fragment
        return fragment
    }
}
