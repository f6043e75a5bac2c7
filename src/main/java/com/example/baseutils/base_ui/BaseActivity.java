package com.example.baseutils.base_ui;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.R;
import com.example.baseutils.utils.ACache;
import com.example.baseutils.utils.AppUtils;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.view.MyProgressLoading;
import com.vondear.rxtools.view.RxToast;

/**
 * Base activity, the twin of BaseFragment: the same fields (mActivity, aCache, loading) and the
 * same hooks (FirstLoad, initView, initData, initListener). onCreate runs them in this order:
 * status bar, FirstLoad, setContentView, loading and cache, initView, initData, initListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public BaseActivity mActivity;
    public ACache aCache;
    public MyProgressLoading loading;//加载框
    public BaseUtils mBaseUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Added before initView, so a screen can look at the stack size or the current activity
        // there.
        mBaseUtils = BaseUtils.getInstance();
        // onDestroy takes it off the list again.
        mBaseUtils.addActivity(this);

        // The status bar comes before FirstLoad, so a FirstLoad that sets the icon colour keeps
        // it.
        setTitleBarColor();
        setStateBarTextColor(setIsNeedBlackStateBar());

        FirstLoad(savedInstanceState);

        // 0 means the class carries no layout; such a screen sets none.
        int layoutResID = getLayoutResID();
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }

        // Loading and cache exist before initView, so all three init hooks may use them.
        loading = new MyProgressLoading(this, R.style.DialogStyle);//初始化加载框
        aCache = ACache.get(this);

        initView(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Only taken off the stack here; finish() already runs or has run.
        BaseUtils.mActivityList.remove(this);
        // Null only when onCreate stopped before creating it. Dismissing keeps a showing dialog
        // from outliving its window.
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 获取布局
     */
    public abstract int getLayoutResID();

    /**
     * 首次加载，在布局设置之前调用
     */
    protected void FirstLoad(Bundle savedState) {
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 设置状态栏，默认透明沉浸
     */
    protected void setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 1, R.color.transparent);
    }

    /**
     * 状态栏文字是否为黑色，默认黑色
     */
    protected boolean setIsNeedBlackStateBar() {
        return true;
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param black true 黑色图标，false 白色图标
     */
    public void setStateBarTextColor(boolean black) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; older versions keep their icon
        // colour.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            // Only the light-bar bit is changed, so the layout flags set by setTitleBarColor stay.
            int flags = decor.getSystemUiVisibility();
            if (black) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 设置状态栏半透明
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Whether the theme makes this window translucent or floating; on Android 8.0 such an
     * activity may not ask for a fixed orientation.
     */
    protected boolean isTranslucentOrFloating() {
        TypedArray ta = obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        // An attribute the theme does not set counts as false, i.e. opaque and not floating.
        boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        // A TypedArray must be recycled after use.
        ta.recycle();
        return result;
    }

    /**
     * 防多次点击的点击事件
     */
    public void setOnDoubleClickListener(View view, final View.OnClickListener click) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils keeps one shared clock, so a tap on any other guarded button within 500
                // ms is blocked as well.
                if (!AppUtils.isFastDoubleClick()) {
                    click.onClick(v);
                } else {
                    RxToast.info(UIUtils.getString(R.string.Double_Click));
                }
            }
        });
    }
}
