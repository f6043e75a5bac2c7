/*
 * Extension functions callable from any object: they build the default request parameter map that
 * carries the stored user id, link a MagicIndicator tab strip to a ViewPager, and ask the media
 * scanner to index a file. defaultHashMap reads the id from YxsSpUtils on every call, and
 * getUserID reads it back out of such a map. initMagicIndicator builds a navigator whose adapter
 * makes the title views and the underline indicator. It then binds the indicator to the pager so
 * that page scrolls and selections move the tabs.
 */
package com.dorvidex.xueyuan.utils.Extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.xueyuan.R

import java.io.File
import java.util.HashMap

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorFlipPagerTitleView

/**
 * 添加一些任意对象使用的工具方法
 */


// 查询接口默认入参
fun Any.defaultHashMap(): HashMap<String, String> {
    // A new map is made on each call, so a caller can add its own keys without changing other
    // callers' maps.
    val map = HashMap<String, String>()
    map["user_id"] = YxsSpUtils.getString("user_ID")
    return map
}

// Callers that pass their screen get the same default parameters.
fun Any.defaultHashMap(owner: Any): HashMap<String, String> = defaultHashMap()

/**
 * Returns null when the map has no "user_id" key, for example a map not built by defaultHashMap.
 */
fun HashMap<String, String>.getUserID(): String? {
    return this.get("user_id")
}

// 初始化MagicIndicator并与ViewPager绑定
fun Any.initMagicIndicator(
        activity: Activity,
        magicIndicator: MagicIndicator,
        mFragments: List<Fragment>,
        mTitles: List<String>,
        mPage: ViewPager,
        isAdJustMode: Boolean = false
) {
    val navigator = CommonNavigator(activity)
    navigator.scrollPivotX = 0.65f
    navigator.isAdjustMode = isAdJustMode
    // Keeps every fragment page alive off screen, so switching tabs does not recreate them; with 4
    // fragments the limit is 4.
    mPage.offscreenPageLimit = mFragments.size
    navigator.adapter = object : CommonNavigatorAdapter() {
        // The tab count comes from the fragments, so mTitles must hold at least as many entries or
        // mTitles[index] throws.
        override fun getCount() = mFragments.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val view = ColorFlipPagerTitleView(context).apply {
                text = mTitles[index]
                normalColor = UIUtils.getColor(R.color.gray_666666)
                selectedColor = UIUtils.getColor(R.color.blue_2595e4)
                textSize = 14f
                // Clicking a title selects its page, and the binding below then moves the
                // indicator to that tab.
                setOnClickListener { mPage.currentItem = index }
            }
            return view

        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context).apply {
                // MODE_EXACTLY draws the line at the fixed lineWidth set below instead of matching
                // the title's width.
                mode = LinePagerIndicator.MODE_EXACTLY
                lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(2.0f)
                setColors(UIUtils.getColor(R.color.blue_2595e4))
            }
            return indicator
        }
    }
    magicIndicator.navigator = navigator
    // bind forwards the ViewPager's scroll and selection callbacks to the indicator, which keeps
    // the two in step.
    ViewPagerHelper.bind(magicIndicator, mPage)
}

/**
 * 刷新相册
 */
fun Any.RefreshPhotos(file: File) {
    BaseUtils.getContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${file.path}")))
}
