/*
 * A flag, set and cleared by two public methods, decides whether onDraw paints a filled circle
 * over the normal radio button rendering. Each method invalidates the view so the change shows at
 * once. The radius is converted from dp to pixels on every draw, and the circle sits inside the
 * top and right padding.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * RadioButton with a red dot at its top right corner: haveMessage() shows it, noMessage() hides it.
 */
public class RedPointRadioButton extends AppCompatRadioButton {

    private boolean isShowPoint = false;
    /**
     * One paint is set up by init and reused on every draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 红点半径，单位dp
     */
    private static final float RADIUS_DP = 4f;

    public RedPointRadioButton(Context context) {
        super(context);
        init();
    }

    public RedPointRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPointRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the red fill is set however the view is created.
     */
    private void init() {
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 显示红点
     */
    public void haveMessage() {
        isShowPoint = true;
        // Without invalidate, the dot would not appear until some other redraw happened.
        invalidate();
    }

    /**
     * 隐藏红点
     */
    public void noMessage() {
        isShowPoint = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The button is drawn first, so the dot lands on top of it.
        super.onDraw(canvas);
        if (isShowPoint) {
            // At density 3.0 this is 12 pixels.
            float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
            // Width 120, right padding 10 and radius 12 give cx 98, so the circle's right edge
            // meets the inner edge of the right padding.
            float cx = getWidth() - getPaddingRight() - radius;
            float cy = getPaddingTop() + radius;
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
