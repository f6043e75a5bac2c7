// Stand-in for MathView (io.github.kexanie.library.MathView): a WebView showing its text as an HTML
// fragment (question text with markup) on a transparent background. Formulas are shown as written:
// no TeX renderer is bundled.
package io.github.kexanie.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String mText = "";

    public MathView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;padding:0;font-size:16px;color:#333333;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}</style></head><body>"
                + (TextUtils.isEmpty(mText) ? "" : mText) + "</body></html>";
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
