/*
 * Supplies the layout id from a ContentView annotation, checking the runtime class and then each
 * superclass until Fragment is reached.
 */
package com.dorvidex.xueyuan.ui.baseui

import androidx.fragment.app.Fragment

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.BaseFragment

abstract class BaseCoreFragment : BaseFragment() {

    var isHasData = false

    /**
     *  获取Layout的注解
     * */
    override fun provideContentViewId(): Int {
        var mClass: Class<*> = javaClass
        while (mClass != Fragment::class.java) {
            val contentView: ContentView? = mClass.getAnnotation(ContentView::class.java)
            if (null != contentView) {
                return contentView.value
            } else {
                mClass = mClass.superclass
            }
        }
        // No annotated class before Fragment gives layout id 0.
        return 0
    }
}
