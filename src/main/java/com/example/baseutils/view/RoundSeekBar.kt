/*
 * Draws a filled progress wedge over its bounds while rotating a cover ImageView child, and loads
 * a circular image into that same child. setMax starts a run: it clears progress, marks the run
 * active and begins the rotation. Each setProgress then redraws the wedge, and onDraw stops the
 * rotation once progress reaches max. The isEnd flag is shared by drawing, the restart listener
 * and rotateAnimation, which sets it to the inverse of whether rotation is running.
 */
package com.example.baseutils.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import com.example.baseutils.R
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils

class RoundSeekBar : RelativeLayout{

    private var max = 100.0
    private var defaultColor = 0
    var defaultImage = -1
    private lateinit var mPaint: Paint
    private var progress = 0.0
    private var isEnd = true
    private lateinit var rectF: RectF
    private var lastUrl = "-1"
    @JvmField val ANIMATION_TIME = 30 * 1000L

    /**
     * Loaded once on first use and reused by every rotation start; a run longer than its 30-second
     * duration relies on the end listener to restart it.
     */
    private val mAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.center_rotate_animation).apply {
            duration = ANIMATION_TIME
        }
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundSeekBar)
        init(array)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundSeekBar)
        init(array)
    }

    internal fun init(attr: TypedArray?) {
        // A ViewGroup skips onDraw by default, and without this the arc would never be drawn.
        this.setWillNotDraw(false)
        attr?.let {
            // If the style gives no value, or the view is built from code, the colour falls back
            // to the same blue resource.
            defaultColor = attr.getColor(R.styleable.RoundSeekBar_progressColor, UIUtils.getColor(R.color.blue_2595e4))
        } ?: run { defaultColor = UIUtils.getColor(R.color.blue_2595e4) }
        mPaint = Paint()
        mPaint.color = defaultColor
        mPaint.isAntiAlias = true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The arc's bounding oval spans the whole view, so only a square view gives a circular
        // wedge.
        rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onDraw(canvas: Canvas) {

        if(max == 0.0 || isEnd) return
        // The sweep is the progress fraction of a full turn, starting at the 3 o'clock position;
        // progress 25 with max 100 sweeps 90 degrees, and including the centre makes it a wedge.
        canvas.drawArc(rectF,
                0f,
                (progress / max * 360).toFloat(),
                true,
                mPaint)

        // Reaching max ends the run after the full circle is drawn, and from then on the early
        // return skips all drawing.
        if(progress >= max){
            rotateAnimation(false)
            isEnd = true
        }
        super.onDraw(canvas)
    }

    fun setMax(max: Int){
        this.max = max.toDouble()
        setProgress(0)
        isEnd = false
        // Throws NullPointerException when no child ImageView carries the cover id.
        rotateAnimation(true)
        invalidate()
    }

    fun getMax(): Int {
        return max.toInt()
    }

    fun getProgress(): Int {
        return progress.toInt()
    }

    fun setProgress(progress: Int){
        this.progress = progress.toDouble()
        invalidate()
    }

    /**
     * Updates the stored field and the paint, then redraws the arc in the new colour.
     */
    fun setDefaultColor(defaultColor: Int) {
        this.defaultColor = defaultColor
        mPaint.color = defaultColor
        invalidate()
    }

    fun rotateAnimation(start: Boolean){
        var img: ImageView? = null
        for (i in 0..childCount){
            if(getChildAt(i) is ImageView){
                if ((getChildAt(i) as ImageView).id == R.id.Activity_Main_BottomImage_Cover)
                    img = getChildAt(i) as ImageView
            }
        }
        img?:throw NullPointerException("请设置ID为Activity_Main_BottomImage_Cover的ImageView控件！！！")
        if(start){
            animation(img)
        }else{
            img.clearAnimation()
        }
        isEnd = !start
    }

    fun animation(img: ImageView){
        // fillAfter holds the rotated pose when an animation ends, and the listener restarts the
        // rotation while isEnd is false.
        mAnimation.fillAfter = true
        img.startAnimation(mAnimation)
        mAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {

            }

            // keep rotating until the progress has ended
            override fun onAnimationEnd(animation: Animation?) {
                if(!isEnd)animation(img)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
    }

    fun loadCover(url: String){
        // Repeat calls with the same url do nothing, and lastUrl is updated only after a load has
        // started.
        if(lastUrl == url) return
        var img: ImageView? = null
        for (i in 0..childCount){
            if(getChildAt(i) is ImageView){
                if ((getChildAt(i) as ImageView).id == R.id.Activity_Main_BottomImage_Cover)
                    img = getChildAt(i) as ImageView
            }
        }
        img?:throw NullPointerException("请设置ID为Activity_Main_BottomImage_Cover的ImageView控件！！！")
        // A defaultImage of -1 selects the loader overload that takes no resource id; any other
        // value is passed along with the url.
        if(defaultImage == -1)
            GlideUtils.loadCircle(context, url, img)
        else GlideUtils.loadCircle(context, url, defaultImage, img)
        lastUrl = url
    }

    fun reset(){
        // setMax(0) starts the rotation and marks the run active, so the rotation is stopped
        // afterwards; a max of zero also makes onDraw skip drawing.
        setMax(0)
        setProgress(0)
        rotateAnimation(false)
    }
}
