// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a FrameLayout around one
// content view. Pulling the content down past a threshold (when nothing under the finger can scroll
// up) starts a refresh, pulling it up (when nothing can scroll down) starts a load-more; the
// content stays shifted with a spinner in the gap until finishRefresh/finishLoadMore closes it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private RefreshState mState = RefreshState.None;

    private final int mTouchSlop;
    /** Distance the content must be pulled to trigger, and the gap kept open while busy. */
    private final int mTriggerDistance;
    private ProgressBar mSpinner;
    private View mContent;
    private float mDownX;
    private float mDownY;
    /** 1 while pulling down to refresh, -1 while pulling up to load, 0 otherwise. */
    private int mDragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                close(RefreshState.Refreshing);
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * The success flag is ignored in this stub, which always closes the refresh without a delay,
     * unlike the library, which hands the flag to its header so that it can show a successful or
     * failed refresh before closing.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                close(RefreshState.Loading);
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * The success flag is ignored in this stub, unlike the library, which hands it to its footer
     * so that it can show a successful or failed load before closing.
     */
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

    // ---- gesture handling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragDirection != 0 || startDrag(ev);
            default:
                return mDragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                return mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0 && !startDrag(ev)) {
                    return true;
                }
                float dy = (ev.getY() - mDownY) / 2f;
                float offset = mDragDirection > 0 ? Math.max(0f, dy) : Math.min(0f, dy);
                if (content != null) {
                    content.setTranslationY(offset);
                }
                showSpinner(mDragDirection > 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    float pulled = content == null ? 0f : Math.abs(content.getTranslationY());
                    int direction = mDragDirection;
                    mDragDirection = 0;
                    if (pulled >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        open(direction);
                    } else {
                        mState = RefreshState.None;
                        settle(0f);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Decides from a move event whether a pull towards refresh or load-more begins. */
    private boolean startDrag(MotionEvent ev) {
        View content = content();
        if (mState != RefreshState.None || content == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        float x = mDownX - content.getLeft();
        float y = mDownY - content.getTop();
        if (dy > 0 && mRefreshListener != null && !canScroll(content, -1, x, y)) {
            mDragDirection = 1;
            mState = RefreshState.PullDownToRefresh;
        } else if (dy < 0 && loadMoreAllowed(content, x, y) && !canScroll(content, 1, x, y)) {
            mDragDirection = -1;
            mState = RefreshState.PullUpToLoad;
        }
        if (mDragDirection != 0) {
            mDownY = ev.getY();
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragDirection != 0;
    }

    private boolean loadMoreAllowed(View content, float x, float y) {
        if (!mEnableLoadMore || mLoadMoreListener == null) {
            return false;
        }
        return mEnableLoadMoreWhenContentNotFull || canScroll(content, -1, x, y) || canScroll(content, 1, x, y);
    }

    /** Whether v, or a view of it under the point (x, y) in v's coordinates, can scroll that way. */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void open(int direction) {
        if (direction > 0) {
            mState = RefreshState.Refreshing;
            settle(mTriggerDistance);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else {
            mState = RefreshState.Loading;
            settle(-mTriggerDistance);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
        }
    }

    private void close(RefreshState from) {
        if (mState == from) {
            mState = RefreshState.None;
            settle(0f);
        }
    }

    private void settle(float translation) {
        View content = content();
        if (content != null) {
            content.animate().cancel();
            content.animate().translationY(translation).setDuration(250).start();
        }
        if (translation == 0f && mSpinner != null) {
            mSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * A plain ProgressBar, added on the first drag, stands in for both ends in this stub, unlike
     * the library, which draws pluggable RefreshHeader and RefreshFooter views in the gap.
     */
    private void showSpinner(boolean top) {
        if (mSpinner == null) {
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            mSpinner = new ProgressBar(getContext());
            addView(mSpinner, 0, new LayoutParams(size, size));
        }
        LayoutParams lp = (LayoutParams) mSpinner.getLayoutParams();
        int gravity = Gravity.CENTER_HORIZONTAL | (top ? Gravity.TOP : Gravity.BOTTOM);
        if (lp.gravity != gravity) {
            lp.gravity = gravity;
            lp.topMargin = lp.bottomMargin = (mTriggerDistance - lp.height) / 2;
            mSpinner.setLayoutParams(lp);
        }
        mSpinner.setVisibility(View.VISIBLE);
    }

    /** The content view: the first child that is not the spinner. */
    private View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mSpinner) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }
}
