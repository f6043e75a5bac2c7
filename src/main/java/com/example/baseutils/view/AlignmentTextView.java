/*
 * Draws a single line of text justified across the view's inner width, placing one character at a
 * time. onDraw measures the text and spreads the free width as equal integer gaps between
 * characters. When the text contains a colon, the colon's width is left out of the free space, and
 * no gap is added before the last character.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlignmentTextView extends AppCompatTextView {
    public AlignmentTextView(Context context) {
        super(context);
    }

    public AlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AlignmentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint must be set up by hand because this onDraw replaces the TextView's own
        // drawing.
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        int width = getMeasuredWidth();
        String content = getText().toString();
        int length = content.length();

        float textSize = getTextSize();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The baseline is approximated as the top padding plus the text size, and everything is
        // drawn on this one line.
        float fixBaseY = paddingTop + textSize;
        int interval;

        //获取有效宽度
        int actualWidth = width - paddingLeft - paddingRight;

        //获取冒号宽度(如果有)
        float f = 0;
        int intf = 0;
        // The ASCII colon is checked first, and the fullwidth colon only if there is none. The
        // colon may be anywhere in the text, but the gap skip below applies only to the last
        // character.
        if (content.contains(":")) {
            f = textPaint.measureText(":");
            intf = (int) f;
        } else if (content.contains("：")) {
            f = textPaint.measureText("：");
            intf = (int) f;
        }
        int cCount = 0;

        // cCount is the number subtracted from length to get the gap count: length - 1 gaps
        // without a colon, and length - 2 with one.
        if (intf != 0) {
            cCount = 2;
        } else {
            cCount = 1;
        }

        //计算每个字之间的间隔
        float measureText = textPaint.measureText(content);
        // Example: inner width 300, text "姓名:" measuring 90, colon width 10. The interval is (300
        // - 90 - 10) / (3 - 2) = 200.
        interval = (int) ((actualWidth - measureText - intf) / (length - cCount));
        for (int i = 0; i < length; i++) {
            String s = content.substring(i, i + 1);
            int f1 = 0;
            if (i != 0) {
                // The x position is the measured width of all preceding characters plus the
                // accumulated gaps. In the example, "名" sits at 200 plus the width of "姓" past the
                // left padding.
                float f2 = textPaint.measureText(content.substring(0, i));
                // the trailing colon gets no extra gap before it
                int gaps = i;
                // With a colon present, the last character gets one gap fewer, so in the example
                // the colon follows "名" directly.
                if (intf != 0 && i == (length - 1)) {
                    gaps = i - 1;
                }
                f1 = (int) f2 + paddingLeft + gaps * interval;
            } else {
                f1 = paddingLeft;
            }
            canvas.drawText(s, f1, fixBaseY, textPaint);
        }
    }

}
