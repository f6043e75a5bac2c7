/*
 * Abstract click listener that passes a click to onDoubleClick only when AppUtils does not report
 * a fast repeat click, and otherwise shows an info toast instead.
 */
package com.dorvidex.xueyuan.callback;

import android.view.View;

import com.example.baseutils.utils.AppUtils;
import com.example.baseutils.utils.UIUtils;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.xueyuan.R;

/**
 * 防多次点击
 */
public abstract class onDoubleClickListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        if(!AppUtils.isFastDoubleClick()){
            onDoubleClick(v);
        }else {
            RxToast.info(UIUtils.getString(R.string.Double_Click));
        }
    }

    protected abstract void onDoubleClick(View v);
}
