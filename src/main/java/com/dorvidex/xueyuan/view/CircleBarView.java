/*
 * Draws a ring gauge: a full grey circle with a rounded blue arc on top whose sweep is progressNum
 * / maxNum of a turn. setProgressNum starts a ValueAnimator from 0 to 1. Each frame scales the
 * target by the fraction, stores the sweep, asks the listener for the bound TextView's text and
 * the arc colour, and redraws. onDraw only reads progressSweep, so the arc shows the latest frame.
 */
package com.dorvidex.xueyuan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 圆环进度条：灰色底环上画出 progressNum / maxNum 比例的进度弧，setProgressNum 时从 0 动画到目标值，
 * 动画的每一帧通过 OnAnimationListener 更新绑定的 TextView 文字和进度弧颜色。
 */
public class CircleBarView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw so drawing does not allocate.
     */
    private final RectF mRect = new RectF();

    /** Maximum value, 100 until setMaxNum sets another one. */
    private float maxNum = 100f;
    private float progressNum = 0f;
    /** Sweep of the progress arc in degrees, for the current animation frame. */
    private float progressSweep = 0f;

    private TextView mTextView;
    private OnAnimationListener mListener;
    /**
     * Kept so a new setProgressNum or detaching can cancel the running animation.
     */
    private ValueAnimator mAnimator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 10 dp in pixels, e.g. 30 at density 3.
        float strokeWidth = 10 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#2595E4"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The square side is the shorter edge, centred and inset by half the stroke so the ring
        // stays inside, e.g. 200 by 300 with a 30 stroke gives 15, 65, 185, 235.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // The arc starts at the top (-90 degrees) and runs clockwise.
        canvas.drawArc(mRect, -90, progressSweep, false, mProgressPaint);
    }

    /**
     * 绑定显示数值的TextView，文字由 OnAnimationListener.howToChangeText 决定
     */
    public void setTextView(TextView textView) {
        this.mTextView = textView;
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置最大值；不大于0的值会被忽略
     */
    public void setMaxNum(float maxNum) {
        if (maxNum > 0) {
            // Keeping maxNum above 0 keeps the per-frame division by it defined.
            this.maxNum = maxNum;
        }
    }

    /**
     * 从 0 动画到 progressNum
     *
     * @param progressNum 目标值，超过最大值时画满一圈
     * @param time        动画时长（毫秒）
     */
    public void setProgressNum(float progressNum, int time) {
        this.progressNum = progressNum;
        if (mAnimator != null) {
            // A running animation is stopped first so two animators never write progressSweep at
            // once.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(time);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = (float) animation.getAnimatedValue();
                float updateNum = CircleBarView.this.progressNum * interpolatedTime;
                // Clamped to one full turn, e.g. a target of 75 of 100 at fraction 0.5 gives 37.5
                // and a 135-degree sweep; a negative target draws no arc.
                progressSweep = Math.min(1f, Math.max(0f, updateNum / maxNum)) * 360;
                if (mListener != null) {
                    // Text changes only when both a listener and a TextView are set; the colour
                    // callback needs only the listener.
                    if (mTextView != null) {
                        mTextView.setText(mListener.howToChangeText(interpolatedTime, updateNum, maxNum));
                    }
                    mListener.howTiChangeProgressColor(mProgressPaint, interpolatedTime, updateNum, maxNum);
                }
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frames from updating a view that is no longer shown.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public interface OnAnimationListener {
        /**
         * 每一帧显示的文字
         *
         * @param interpolatedTime 动画进度 0-1
         * @param updateNum        当前帧的数值
         * @param maxNum           最大值
         */
        String howToChangeText(float interpolatedTime, float updateNum, float maxNum);

        /**
         * 每一帧可以修改进度弧的画笔颜色
         */
        void howTiChangeProgressColor(Paint paint, float interpolatedTime, float updateNum, float maxNum);
    }
}
