// Stand-in for RxTools (com.vondear.rxtools.view.RxToast): shows Android toasts with the context
// stored by RxTool.init; error/info/success/warning toasts are coloured rounded labels, normal and
// showToast are plain. Safe to call from any thread (shown on the main looper).
package com.vondear.rxtools.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.vondear.rxtools.RxTool;

public class RxToast {
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sCurrent;

    public static void error(String message) {
        show(message, ERROR_COLOR, true);
    }

    public static void info(String message) {
        show(message, INFO_COLOR, true);
    }

    public static void success(String message) {
        show(message, SUCCESS_COLOR, true);
    }

    public static void warning(String message) {
        show(message, WARNING_COLOR, true);
    }

    public static void normal(String message) {
        show(message, NORMAL_COLOR, true);
    }

    public static void showToast(String message) {
        show(message, 0, false);
    }

    private static void show(final String message, final int color, final boolean styled) {
        final Context context = RxTool.getContext();
        if (context == null) {
            return;
        }
        final String text = message == null ? "" : message;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (sCurrent != null) {
                    sCurrent.cancel();
                }
                Toast toast;
                if (styled) {
                    toast = new Toast(context);
                    toast.setView(label(context, text, color));
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                }
                sCurrent = toast;
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static TextView label(Context context, String text, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        int h = (int) (16 * density);
        int v = (int) (10 * density);
        tv.setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(20 * density);
        tv.setBackground(bg);
        return tv;
    }
}
