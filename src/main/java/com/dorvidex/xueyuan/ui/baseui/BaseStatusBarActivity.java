/*
 * Puts every subclass screen under a transparent, translucent status bar, with dark status bar
 * icons from API 23 on, and keeps the MyApp instance for subclasses. It also hides a visible
 * loading dialog whenever the activity pauses.
 */
package com.dorvidex.xueyuan.ui.baseui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.example.baseutils.utils.UIUtils;
import com.dorvidex.xueyuan.MyApp;
import com.dorvidex.xueyuan.R;

public abstract class BaseStatusBarActivity extends BaseCoreActivity {

    protected MyApp application;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The cast throws ClassCastException unless the app's Application class is MyApp.
        application = (MyApp) getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        } else {
            setTranslucentStatus(false);
        }
        UIUtils.setStatusBar(this, 1, R.color.transparent);
        if (Build.VERSION.SDK_INT >= 23) {//android6.0以后可以对状态栏文字颜色和图标进行修改
            // Lets the layout draw behind the status bar and switches its icons to dark for the
            // light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the inherited loading dialog so it does not stay up while the activity is in
        // the background.
        if (loading.isShowing()) {
            loading.dismiss();
        }
    }
}
