/*
 * Pager adapter that serves fragments from a mutable list, with optional titles taken from a
 * parallel list. The type argument is passed as the behavior flag to FragmentStatePagerAdapter.
 */
package com.dorvidex.xueyuan.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 适用于FragmentStatePagerAdapter，fragment很多的地方
 */

class HomeFragViewPageAdapter (val fm : FragmentManager, var list : MutableList<Fragment>,
                         val pagetitle : List<String> = arrayListOf() , type : Int = 0) : FragmentStatePagerAdapter(fm, type){

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
           // With no titles the superclass default is used; otherwise titles are indexed by
           // position, so there must be at least one per fragment.
           return if (pagetitle.isEmpty()) super.getPageTitle(position) else pagetitle[position]
       }

    override fun getCount(): Int = list.size

    fun updateList(list : List<Fragment>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * POSITION_NONE makes the pager drop and re-create every page after notifyDataSetChanged, so
     * fragments swapped in by updateList really appear.
     */
    override fun getItemPosition(`object`: Any): Int = FragmentStatePagerAdapter.POSITION_NONE
}
