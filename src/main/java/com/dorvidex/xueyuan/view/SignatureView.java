/*
 * Collects a finger signature: the stroke being drawn lives in mPath and is shown over the bitmap,
 * and on lift it is painted into the bitmap and the path is cleared. The bitmap is created on
 * layout and again on every size change, which wipes earlier strokes and resets isSign. getmBitmap
 * returns a copy of that bitmap, and clear repaints it white.
 */
package com.dorvidex.xueyuan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：手指在上面画线，isSign 判断是否写过，getmBitmap 取出写好的字，clear 清空重写
 */
public class SignatureView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Strokes are drawn into this bitmap as well as shown, so the finished signature can be read
     * back. It is made at the view's size on first layout, with a white background so it stays
     * readable whatever format it is saved in.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX, mLastY;
    private boolean isSign = false;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero width or height, so a collapsed view keeps its old
        // bitmap.
        if (w > 0 && h > 0) {
            newBitmap(w, h);
        }
    }

    private void newBitmap(int w, int h) {
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.WHITE);
        isSign = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // The bitmap holds finished strokes, and the path holds only the one in progress.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the first layout there is nowhere to commit a stroke, so touches are not taken.
        if (mCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while signing.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A quadratic curve through the midpoints keeps the stroke smooth.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                isSign = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Commits the stroke to the bitmap, so a tap without movement also counts as
                // signed.
                mPath.lineTo(x, y);
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                isSign = true;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 是否已经写过
     */
    public boolean isSign() {
        return isSign;
    }

    /**
     * 取出当前写好的签名；返回的是一份拷贝，之后 clear 不会擦掉它
     */
    public Bitmap getmBitmap() {
        if (mBitmap == null) {
            // Before layout there is no bitmap, so a blank white one of at least 1 by 1 pixels is
            // made.
            newBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1));
        }
        return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * 清空重写
     */
    public void clear() {
        mPath.reset();
        if (mCanvas != null) {
            // Repaints white instead of making a new bitmap, so the size stays.
            mCanvas.drawColor(Color.WHITE);
        }
        isSign = false;
        invalidate();
    }
}
