/*
 * A CardView that uses AutoLayoutHelper to rescale its children's sizes before each measure pass.
 * The helper reads the AutoFrameLayout layout params created for every XML child and adjusts them
 * in onMeasure before the normal CardView measurement runs.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

/**
 * 屏幕适配 圆角布局 CardView
 */
public class AutoCardView extends CardView {
    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoCardView(Context context) {
        super(context);
    }

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get AutoFrameLayout params, which carry the attributes the
        // helper later adjusts.
        return new AutoFrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped in the layout editor preview, where the helper's adjustment is not run.
        if (!isInEditMode())
        {
            // The children's params must be adjusted before super.onMeasure, so this measure pass
            // already uses the new sizes.
            mHelper.adjustChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
