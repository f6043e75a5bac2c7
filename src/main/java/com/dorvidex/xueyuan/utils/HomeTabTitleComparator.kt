package com.dorvidex.xueyuan.utils

import com.dorvidex.xueyuan.Bean.HomeTabTitleBean

/**
 * desc   : 按id升序排列首页Tab
 */
internal object HomeTabTitleComparator: Comparator<HomeTabTitleBean.DataBean> {
    override fun compare(o1: HomeTabTitleBean.DataBean?, o2: HomeTabTitleBean.DataBean?): Int {
        // A null bean or id throws NullPointerException. For ids "3" and "5" the result is -2, so
        // 3 sorts first.
        return (o1?.id?.toInt() ?: throw NullPointerException()) - (o2?.id?.toInt() ?: throw NullPointerException())
    }
}
