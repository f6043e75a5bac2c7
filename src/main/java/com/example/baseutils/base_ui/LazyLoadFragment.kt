/*
 * Defers a subclass's view setup until its page is both created and marked visible, as in a
 * ViewPager. onViewCreated reaches initView, which, like setUserVisibleHint, calls lazyLoad;
 * whichever call arrives last with both conditions met runs lazyInitView then initListener.
 * hasLoaded is never cleared, so this runs at most once per instance, even after onDestroyView.
 */
package com.example.baseutils.base_ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.example.baseutils.annotation.ContentView

/**
 * @Description
 * 擴展 Fragment 記個屌 ViewPager 延遲加載
 *
 *
 */
abstract class LazyLoadFragment : BaseFragment() {

    var isHasData = false

    /**
     * 標志位，View已經初始化完成。
     */
    private var isCreated = false

    private var hasLoaded = false

    override fun provideContentViewId(): Int {//获取布局

        // Walks from the runtime class up to, but excluding, Fragment; the nearest ContentView
        // wins, so a subclass overrides its parent, and 0 is returned if none is found.
        var cl: Class<*> = this.javaClass
        while (cl != Fragment::class.java) {
            val annotation = cl.getAnnotation(ContentView::class.java) as ContentView?
            if (annotation != null) {
                return annotation.value
            }
            cl = cl.superclass as Class<*>
        }
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isViewLoadSucc = true
        this.initView(view, savedInstanceState)
    }

    override fun initData() {

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        isCreated = true

        this.lazyLoad(this.view, null)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.lazyLoad(view, null)
    }

    private fun lazyLoad(view: View?, savedInstanceState: Bundle?) {
        // Both view checks matter because setUserVisibleHint may arrive before the view exists.
        if (userVisibleHint && !hasLoaded && this.isCreated && this@LazyLoadFragment.view != null && view != null) {
            this@LazyLoadFragment.lazyInitView(view, savedInstanceState)
            this@LazyLoadFragment.initListener()
            this@LazyLoadFragment.hasLoaded = true
        }
    }

    /**
     * 懶加載 initView
     */
    abstract fun lazyInitView(view: View, savedInstanceState: Bundle?)

    override fun onDestroyView() {
        this.isCreated = false
        super.onDestroyView()
    }


}
