/*
 * Wraps resource lookups on the shared context and applies status-bar window settings.
 * setStatusBar edits the window flags and the decor visibility bits in place, keeping unrelated
 * bits. BaseActivity calls it from its status-bar hook.
 */
package com.example.baseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.example.baseutils.BaseUtils;

/**
 * Resource and screen helpers. Resources are read through BaseUtils.getContext(), so
 * BaseUtils.init must have run.
 */
public class UIUtils {

    public static String getString(int resId) {
        return BaseUtils.getContext().getResources().getString(resId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseUtils.getContext(), colorRes);
    }

    public static Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(BaseUtils.getContext(), res);
    }

    /**
     * 获取尺寸，单位像素
     */
    public static int getDimention(int dimenRes) {
        return BaseUtils.getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * 设置状态栏
     *
     * @param type     1 透明沉浸（布局延伸到状态栏下），其它 纯色状态栏
     * @param colorRes 状态栏颜色资源
     */
    public static void setStatusBar(Activity activity, int type, int colorRes) {
        // Colouring the status bar needs API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // A translucent status flag would override setStatusBarColor, so it is cleared and the
        // window is told to draw the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Other flags (such as the light icon flag) are kept.
        int flags = decor.getSystemUiVisibility();
        if (type == 1) {
            // Type 1 lets content extend under the bar, and LAYOUT_STABLE keeps the insets steady
            // as bars show or hide. Other types only clear the fullscreen layout bit and leave
            // LAYOUT_STABLE as it was.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * density + 0.5f);
    }
}
