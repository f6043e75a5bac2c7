/*
 * A loading dialog with a text line, backed by an optional timeout. The showD overloads show the
 * dialog. Some also post mRunn on the shared BaseUtils handler; if it fires while the dialog is
 * still showing, it dismisses the dialog, cancels OkGo requests tagged with mCancelContext, and
 * shows an error toast. dismiss removes the pending runnable. setText may be called before the
 * dialog is first shown.
 */
package com.example.baseutils.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.R;
import com.example.baseutils.utils.UIUtils;
import com.lzy.okgo.OkGo;
import com.vondear.rxtools.view.RxToast;

public class MyProgressLoading extends Dialog {
    private TextView tvText;
    /**
     * Stays set after dismiss, so a later showD(int) timeout cancels this same tag again.
     */
    private Object mCancelContext = null;
    private Context mContext;
    private String mPendingText;
    /**
     * The isShowing check makes the timeout do nothing once the dialog has been dismissed.
     */
    private Runnable mRunn = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
                if (mCancelContext != null) {
                    OkGo.getInstance().cancelTag(mCancelContext);
                }
                RxToast.error(UIUtils.getString(R.string.Operation_error));
            }
        }
    };

    public MyProgressLoading(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is fixed at 300 by 300 pixels with heavy dimming behind it. It is configured
        // here, before the first show.
        lp.width = 300;
        lp.height = 300;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.85f; // 黑暗度
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_press, null);
        setContentView(view);
        tvText = view.findViewById(R.id.Item_Loading_text);
        // Applies text given to setText before the views existed.
        if (mPendingText != null) {
            tvText.setText(mPendingText);
        }
    }


    public void setText(String s) {
        // Before onCreate, which first runs on show, the text is kept and applied there.
        if (tvText == null) {
            mPendingText = s;
            return;
        }
        tvText.setText(s);
    }

    public void showD() {
        show();
    }

    public void showD(int time) {
        show();
        // time is a delay in milliseconds; each call posts another copy of mRunn.
        BaseUtils.getHandler().postDelayed(mRunn, time);
    }

    public void showD(Object mCancelContext) {
        show();
        this.mCancelContext = mCancelContext;
        // Uses the default timeout of 3000 ms.
        BaseUtils.getHandler().postDelayed(mRunn, 3000);
    }

    public void showD(int time, Object mCancelContext) {
        show();
        this.mCancelContext = mCancelContext;
        BaseUtils.getHandler().postDelayed(mRunn, time);
    }

    @Override
    public void dismiss() {
        // The guard lets dismiss be called safely when the dialog is not showing, as it is from
        // mRunn after the check there.
        if (isShowing()) {
            super.dismiss();
        }
        // removeCallbacks drops every pending post of mRunn, so no stale timeout fires after a
        // later show.
        BaseUtils.getHandler().removeCallbacks(mRunn);
    }


}
