/*
 * A ScrollView that, on each intercept check, tells a NestedScrollView found exactly four ancestor
 * levels up not to intercept touches, so the inner view keeps its own scroll gesture; otherwise it
 * behaves as a plain ScrollView.
 */
package com.dorvidex.xueyuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends ScrollView{

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Assumes a fixed nesting depth and that the view is attached; if any ancestor in the
        // chain is null, this line throws.
        if (getParent().getParent().getParent().getParent() instanceof NestedScrollView){
            // 通过获取到它的层级关系的祖先把他的事件交由NestedScrollView处理
            getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The default check still runs, so this view can still take the gesture for its own
        // scrolling.
        return super.onInterceptTouchEvent(ev);
    }
}
