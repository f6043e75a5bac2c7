/*
 * A text view used as a watermark; it starts hidden and moves only after startMove is called
 * inside a RelativeLayout. startMove shows it, waits for parent and self layout to cache both
 * sizes, then runs EndToZero: one 15-second right-to-left pass at half the parent's height, after
 * which the view hides again. yToAdd moves the vertical offset by one view height, turning back at
 * upper and lower bounds, then chains into ZeroToEnd, a left-to-right pass at that offset that
 * chains into EndToZero. The cached sizes come only from startMove, so the other passes depend on
 * it running first.
 */
package com.dorvidex.xueyuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *         use:自动移动水印
 */
public class AutoMoveTextWaterMarkView extends AppCompatTextView {
    /**
     * 父控件的宽度,高度
     */
    private int parentViewWidth = 0, parentViewHeight = 0;
    /**
     * 本控件的宽度，高度
     */
    private int thisWidth = 0, thisHeight = 0;


    private int     yAnimationDistance = 0;
    // 标记 y轴移动的距离
    private int     direction          = direction_bottom;
    // 标记 当前 y轴 移动的方向
    private static final int direction_top = 0;
    private static final int direction_bottom = 1;
    // 默认 向下 动画

    public AutoMoveTextWaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoMoveTextWaterMarkView(Context context) {
        this(context, null);
    }

    public AutoMoveTextWaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Hidden until startMove, so nothing shows before the sizes are known.
        this.setVisibility(GONE);
    }

    /**
     * 取消水印移动
     */
    public void stopMove() {
        this.clearAnimation();
    }

    /**
     * 开始水印移动
     */
    public void startMove() {
        this.setVisibility(VISIBLE);
        // 设置自己显示
        ViewParent parent = getParent();
        // With any other parent the view becomes visible but no animation starts.
        if (parent instanceof RelativeLayout) {
            final RelativeLayout relativeLayout = (RelativeLayout) parent;
            // 获取到 外层 (关键点)
            relativeLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the parent has been laid out and reports its real size; the nested
                    // post waits for this view's own layout, since it was GONE and measured zero.
                    parentViewHeight = relativeLayout.getHeight();
                    parentViewWidth = relativeLayout.getWidth();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            thisHeight = getHeight();
                            thisWidth = getWidth();
                            EndToZero();
                        }
                    });

                }
            });
        }
    }

    /**
     * 动画 自左向右
     */
    private void ZeroToEnd() {
        // Moves from x 0 to parent width minus own width, e.g. 1080 and 300 give 0 to 780, so the
        // right edges line up at the end.
        TranslateAnimation Animation = new TranslateAnimation(0, parentViewWidth - thisWidth, yAnimationDistance, yAnimationDistance);
        Animation.setDuration(15000);
        startAnimation(Animation);
        Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EndToZero();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 动画 自右向左
     */
    private void EndToZero() {
        // The y offset is fixed at half the parent height, e.g. 1920 gives 960, not
        // yAnimationDistance.
        TranslateAnimation Animation = new TranslateAnimation(parentViewWidth - thisWidth, 0, parentViewHeight / 2, parentViewHeight / 2);
        Animation.setDuration(15000);
        startAnimation(Animation);
        Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding here ends the chain; nothing restarts it unless a caller does.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 动画 y轴移动
     */
    public void yToAdd() {
        // With height 100 and parent 1000 the lower bound is 850: offsets go 100 … 800, then 900
        // flips to up, then 800 … 100 flips back to down.
        int originDistance = yAnimationDistance;
        if (direction == direction_bottom) {
            // 移动方向向下
            yAnimationDistance += thisHeight;
            // 经过计算，给下一次的动画 移动 y轴 距离 赋值
            if (yAnimationDistance >= (parentViewHeight - thisHeight * 1.5)) {
                direction = direction_top;
                // 下一次移动方向 改为向上
            }
        } else if (direction == direction_top) {
            // 移动方向向上
            yAnimationDistance -= thisHeight;
            // 经过计算，给下一次的动画 移动 y轴 距离 赋值
            if (yAnimationDistance <= thisHeight) {
                direction = direction_bottom;
                // 下一次移动方向 改为向下
            }
        }
        // Animates from the old offset to the new one over 2 seconds, then starts the horizontal
        // pass at the new offset.
        TranslateAnimation Animation = new TranslateAnimation(0, 0, originDistance, yAnimationDistance);
        Animation.setDuration(2000);
        startAnimation(Animation);
        Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ZeroToEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
