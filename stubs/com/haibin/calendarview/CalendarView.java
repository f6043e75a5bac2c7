// Stand-in for CalendarView (com.haibin.calendarview): a month grid (weeks from Sunday) worked out
// with java.util.Calendar. It opens on today's month, marks today with a ring and each scheme day
// (added with addSchemeDate) with a filled circle, and scrollToPre/scrollToNext change the month and
// report it to the OnMonthChangeListener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Every draw rebuilds the shown month from mShowYear and mShowMonth: firstColumn is the weekday
 * offset of the 1st, and day d sits at index firstColumn + d - 1, column index % 7, row index / 7.
 * For example, with the 1st on a Wednesday (offset 3), day 10 has index 12 and lands in column 5,
 * row 1. onMeasure always reserves six rows. Scheme days are found by building a Calendar key for
 * each day.
 */
public class CalendarView extends View {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /** Used for a scheme day whose own colour is fully transparent. */
    private static final int DEFAULT_SCHEME_COLOR = 0xFFF06521;
    private static final int TODAY_COLOR = 0xFF2595E4;

    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private OnMonthChangeListener mMonthChangeListener;
    private int mShowYear;
    private int mShowMonth;

    private final float mWeekBarHeight;
    private final float mRowHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mWeekBarHeight = 32 * density;
        mRowHeight = 44 * density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mShowYear = getCurYear();
        mShowMonth = getCurMonth();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1-12. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** Adds (or replaces) the marked days, keyed by Calendar.toString(). */
    public void addSchemeDate(Map<String, Calendar> schemes) {
        if (schemes != null) {
            mSchemes.putAll(schemes);
        }
        invalidate();
    }

    /**
     * smoothScroll is ignored in this stub and the month changes at once, unlike CalendarView,
     * which animates the change when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(1);
    }

    private void showMonth(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShowYear, mShowMonth - 1, 1);
        c.add(java.util.Calendar.MONTH, delta);
        mShowYear = c.get(java.util.Calendar.YEAR);
        mShowMonth = c.get(java.util.Calendar.MONTH) + 1;
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShowYear, mShowMonth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (mWeekBarHeight + 6 * mRowHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float cell = (getWidth() - left - getPaddingRight()) / 7f;
        float top = getPaddingTop();
        float baseline = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;

        mTextPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], left + cell * (i + 0.5f), top + mWeekBarHeight / 2f + baseline, mTextPaint);
        }

        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShowYear, mShowMonth - 1, 1);
        int firstColumn = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        boolean thisMonth = mShowYear == getCurYear() && mShowMonth == getCurMonth();
        int today = getCurDay();
        float radius = Math.min(cell, mRowHeight) * 0.4f;

        Calendar key = new Calendar();
        key.setYear(mShowYear);
        key.setMonth(mShowMonth);
        for (int day = 1; day <= days; day++) {
            int index = firstColumn + day - 1;
            float cx = left + cell * (index % 7 + 0.5f);
            float cy = top + mWeekBarHeight + mRowHeight * (index / 7 + 0.5f);
            key.setDay(day);
            Calendar scheme = mSchemes.get(key.toString());
            int textColor = Color.DKGRAY;
            if (scheme != null) {
                int color = scheme.getSchemeColor();
                mShapePaint.setStyle(Paint.Style.FILL);
                mShapePaint.setColor(Color.alpha(color) == 0 ? DEFAULT_SCHEME_COLOR : color);
                canvas.drawCircle(cx, cy, radius, mShapePaint);
                textColor = Color.WHITE;
            }
            if (thisMonth && day == today) {
                mShapePaint.setStyle(Paint.Style.STROKE);
                mShapePaint.setStrokeWidth(radius / 8f);
                mShapePaint.setColor(TODAY_COLOR);
                canvas.drawCircle(cx, cy, radius, mShapePaint);
                if (scheme == null) {
                    textColor = TODAY_COLOR;
                }
            }
            mTextPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, cy + baseline, mTextPaint);
        }
    }
}
