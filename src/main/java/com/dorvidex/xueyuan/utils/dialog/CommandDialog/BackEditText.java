/*
 * Edit text that reports back key presses to a PressBackCallBack before the input method handles
 * them.
 */
package com.dorvidex.xueyuan.utils.dialog.CommandDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 按键事件接口回调
 */
public class BackEditText extends AppCompatEditText {

    private PressBackCallBack callBack;

    public void setCallBack(PressBackCallBack callBack) {
        this.callBack = callBack;
    }

    interface PressBackCallBack {
        void callBack();
    }

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Any action other than ACTION_UP triggers the callback, so it runs on key down, not on
        // release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (callBack != null) callBack.callBack();
        }

        // Returning true marks every key event here as handled, so none go on to the input method
        // through this path.
        return true;
    }
}
