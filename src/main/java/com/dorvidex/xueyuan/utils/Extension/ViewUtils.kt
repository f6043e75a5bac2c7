/*
 * Extension functions for routine Android view work: visibility, margins and padding, colors
 * parsed from strings, image brightness, Glide-loaded backgrounds, RecyclerView layout managers
 * and a bitmap of a view. The Any-receiver versions ignore their receiver and forward to the
 * view-based ones, so they can be called from any class scope. The banner functions share state
 * through Banner.tag. defaultConfig stores the bean there and starts playback. setList later swaps
 * in a new bean and images. The click listener rereads tag, so clicks follow the latest list.
 */
package com.dorvidex.xueyuan.utils.Extension

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.baseutils.utils.AppUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.dorvidex.xueyuan.Bean.HomeBannerBean
import com.dorvidex.xueyuan.callback.onDoubleClickListener
import com.dorvidex.xueyuan.utils.GlideImageLoader
import com.dorvidex.xueyuan.utils.YxsDisplay

/**
 * Only the listener's onDoubleClick hook reaches the lambda; the view it receives is passed
 * through unchanged.
 */
fun View.setOnDoubleClickListener(click: (View?) -> Unit) {
    setOnClickListener(object : onDoubleClickListener() {
        override fun onDoubleClick(view: View?) {
            click(view)
        }
    })
}

/**
 * 通过设置偏移量实现调整图片亮度
 *
 * @param brightness 亮度
 */
fun ImageView.setLight(brightness: Float) {
    // The fifth column is an offset added to red, green and blue, with alpha left alone. For
    // example, brightness 30 turns a red of 100 into 130; results are clamped to 0..255, so
    // negative values darken.
    val matrix = ColorMatrix()

    matrix.set(
        floatArrayOf(
            1f, 0f, 0f, 0f, brightness,
            0f, 1f, 0f, 0f, brightness,
            0f, 0f, 1f, 0f, brightness,
            0f, 0f, 0f, 1f, 0f
        )
    )

    colorFilter = ColorMatrixColorFilter(matrix)
}


fun TextView.setStyle(id:Int){
    // API 24 and up use the one-argument form; every older level takes the context-based overload.
    if (Build.VERSION.SDK_INT > 23) {
        setTextAppearance(id)
    } else {
        setTextAppearance(context,id)
    }
}

fun EditText.setNotCanEdit(){
    isEnabled = false
    isClickable = false
}

fun View.gone() {
    // Reassigns only when the state differs, so the end state is always GONE whatever it was
    // before.
    if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
        visibility = View.GONE
    }
}

fun View.visi() {
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.isVisi(): Boolean {
    // False for both INVISIBLE and GONE.
    return visibility == View.VISIBLE
}

fun View.invisi() {
    // Unlike gone, INVISIBLE keeps the view's space in the layout.
    if (visibility == View.GONE || visibility == View.VISIBLE) {
        visibility = View.INVISIBLE
    }
}


fun View.setVisi(b: Boolean) {
    // Hiding goes through gone(), so setVisi(false) collapses the view's space rather than leaving
    // a blank area.
    if (b) visi() else gone()
}

/**
 * Values are pixels. The cast throws if the view has no layout params or they are not margin
 * params, so the view must already be attached to a parent or have params set.
 */
fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
    // Editing the existing params object in place does not schedule a layout, so the new margins
    // would not take effect without this request.
    requestLayout()
}

fun View.setRelativeLayoutMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as RelativeLayout.LayoutParams).setMargins(left, top, right, bottom)
    requestLayout()
}

fun View.setRelativeLayoutPadding(left: Int, top: Int, right: Int, bottom: Int) {
    setPadding(left, top, right, bottom)
    requestLayout()
}

fun View.setLinearLayoutMargin(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as LinearLayout.LayoutParams).setMargins(left, top, right, bottom)
    requestLayout()
}

fun EditText.stringText() = this.text.toString()
fun EditText.yxsText(t: String) = setText(t)

// The same helpers called with the view as their argument.
fun Any.yxsText(editText: EditText, t: String?) = editText.setText(t)

fun Any.gone(vararg views: View) = views.forEach { it.gone() }

fun Any.visi(vararg views: View) = views.forEach { it.visi() }

fun Any.verticalManager(recyclerView: RecyclerView) = recyclerView.verticalManager()

fun Any.horizontalManager(recyclerView: RecyclerView) = recyclerView.horizontalManager()

fun Any.gridManager(recyclerView: RecyclerView, spanCount: Int) = recyclerView.gridManager(spanCount)

fun Any.flexBoxLayoutManager(recyclerView: RecyclerView) = recyclerView.flexBoxLayoutManager()


/**
 * recyclerView相关的拓展函数
 */
fun RecyclerView.verticalManager() {
    layoutManager = LinearLayoutManager(context)
}

fun RecyclerView.verticalManager(success: (LinearLayoutManager) -> Unit?) {
    val layoutManger = LinearLayoutManager(context)
    // The callback configures the manager before it is attached, so settings such as orientation
    // or reverse layout are in place before the first layout.
    success(layoutManger)
    layoutManager = layoutManger
}

fun RecyclerView.horizontalManager() {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}

fun RecyclerView.gridManager(spanCount: Int, canVerticallyScroll: Boolean = true) {
    // An anonymous subclass returns the flag from canScrollVertically; passing false stops the
    // grid itself from scrolling vertically.
    layoutManager = object : GridLayoutManager(context, spanCount) {
        override fun canScrollVertically() = canVerticallyScroll
    }
}

fun RecyclerView.staggeredGridLayoutLayoutManager(spanCount: Int, oriental: Int) {
    // oriental is passed straight through as the orientation constant, and spanCount as the number
    // of spans.
    layoutManager = StaggeredGridLayoutManager(spanCount, oriental)
}

fun RecyclerView.flexBoxLayoutManager() {
    layoutManager = FlexboxLayoutManager(context)
}

/**
 * banner相关的拓展函数
 */
fun Banner.defaultConfig(bean: HomeBannerBean?, click: (Int) -> Unit?) {
    // The context is cast to Activity, so a banner built with any other context throws here. A
    // destroyed activity makes the whole setup a no-op.
    if ((context as Activity).isDestroyed)
        return
    bean?.apply {
        val urlList = mutableListOf<String?>()
        // Each list item must be non-null, or the !! throws before any image is set.
        bean.banner_list.forEach {
            urlList.add(it!!.pic)
        }
        setImages(urlList)
    }
    setImageLoader(GlideImageLoader())
    setIndicatorGravity(6)
    isAutoPlay(true)
    setDelayTime(2000)
    setOnBannerListener(object : OnBannerListener {
        override fun OnBannerClick(position: Int) {
            // Prefers the bean stored in tag by setList, falling back to the one captured at
            // setup.
            val bean = tag as? HomeBannerBean ?: bean
            bean?.banner_list?.let {
                val data =
                    (it[position]?.url?.length ?: 0 > 0)
                if (data) {
                    if (!bean.banner_list[position].type.isNullOrEmpty() && !AppUtils.isFastDoubleClick()) {
                        // Type "0" opens the url as a web page with its title; any other non-empty
                        // type opens the play screen with the url passed as classID.
                        if (bean.banner_list[position].type == "0") {
                            (context as AppCompatActivity).let { YxsDisplay.toHtml(it, url = bean.banner_list[position].url,title = bean.banner_list[position].title) }
                        } else {
                            (context as Activity).let {
                                YxsDisplay.toPlayActivity(
                                    it, null, 9,
                                    Bundle().apply {
                                        putString("name", "data")
                                        putString("classID", bean.banner_list[position]?.url)
                                    },false)
                            }
                        }
                    }
                }
            }
            // Runs for every click, including those with no url or a blocked fast double click.
            click(position)
        }
    })
    // A non-null tag marks the banner as configured; with no bean, the string "start" still sets
    // that mark for setList.
    tag = bean ?: "start"
    start()
}

fun Banner.setList(bean: HomeBannerBean?) {
    bean?.let {
        if ((context as Activity).isDestroyed)
            return
        // The first call does the full setup with an empty click callback. Later calls only
        // replace the images and store the bean so clicks resolve against it.
        if (tag == null) {
            defaultConfig(bean) {}
        } else {
            val tempList = mutableListOf<String?>()
            bean.banner_list.forEach {
                tempList.add(it.pic)
            }
            tag = bean
            update(tempList)
        }
    }
}


fun SmartRefreshLayout.isLoading(): Boolean {
    return state.isOpening
}


/**
 * 设置view的背景色，传递String色值
 */
fun View.setBGColor(color: String?) {
    try {
        if (!color.isNullOrEmpty())
            // parseColor needs a leading '#' with 6 or 8 hex digits, or a known color name. An
            // invalid string such as "FF0000" throws and is caught, leaving the background
            // unchanged.
            setBackgroundColor(Color.parseColor(color))
    } catch (e: IllegalArgumentException) {

    }
}

fun View.setBitmapBackground(url: String?, i: Int = 0, i1: Int = 0) {
    if (url.isNullOrEmpty())
        return
    var builder = Glide.with(context).asBitmap().load(url)
    // Resizing happens only when both sizes are non-zero; (200, 0) loads the image at its own
    // size.
    if (i != 0 && i1 != 0) {
        builder = builder.apply(RequestOptions().override(i, i1))
    }
    builder.into(object : SimpleTarget<Bitmap>() {
        // Loading is asynchronous, so the background changes some time after this function
        // returns.
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                background = BitmapDrawable(resources, resource)
            } catch (e: NullPointerException) {
            }
        }
    })
}


fun TextView.setColor(color: String?) {
    try {
        if (color != null && color.length > 0)
            setTextColor(Color.parseColor(color))
    } catch (e: IllegalArgumentException) {

    }
}

fun View.getImage(): Bitmap? {
    isDrawingCacheEnabled = true
    // Both sizes are measured UNSPECIFIED, so a view not laid out yet (one built off screen) is
    // laid out at its wrap-content size; a view already on screen keeps its bounds.
    measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    if (!isLaidOut) layout(0, 0, measuredWidth, measuredHeight)
    // The bitmap is taken before destroyDrawingCache releases the cache, so this order must stay.
    var bitmap = Bitmap.createBitmap(drawingCache)
    destroyDrawingCache()
    return bitmap
}
