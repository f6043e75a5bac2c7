/*
 * Shows a fixed empty notice screen. On lazy initialization it hides the Include layout in favour
 * of the no-message text and image, and it registers no listeners.
 */
package com.dorvidex.xueyuan.ui.frag.my

import android.os.Bundle
import android.view.View

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.base_ui.LazyLoadFragment
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.dorvidex.xueyuan.R

@ContentView(R.layout.refresh_recyclerview)
class MyNoticeFragment : LazyLoadFragment() {
    override fun lazyInitView(view: View, savedInstanceState: Bundle?) {
        Utils.goneLayout(mActivity, rootView,intArrayOf(R.id.Include), UIUtils.getString(R.string.NoMessage), R.mipmap.no_message)
    }

    override fun initListener() {
    }
}
