package com.example.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager for the main tabs and the home subject pages, built on androidx ViewPager. Its page
 * listener is its own interface, set (not added) with setOnPageChangeListener: a new listener
 * replaces the old one.
 */
public class LazyViewPager extends ViewPager {

    private ViewPager.OnPageChangeListener mListenerAdapter;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置页面切换监听，替换之前设置的
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // ViewPager keeps a list of listeners, so the old adapter must be removed or both would
        // keep firing.
        if (mListenerAdapter != null) {
            removeOnPageChangeListener(mListenerAdapter);
            mListenerAdapter = null;
        }
        // Passing null only clears the current listener.
        if (listener == null) {
            return;
        }
        // This wraps the pager's own interface in a ViewPager listener and keeps it in a field so
        // it can be removed later.
        mListenerAdapter = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(mListenerAdapter);
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
