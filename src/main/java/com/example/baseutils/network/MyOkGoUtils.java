/*
 * Wraps OkGo string requests behind a shared instance that is created lazily, offering one GET and
 * several POST variants. All but one of them first check the network state and return without
 * sending when it reports -1, some showing an error toast. When a sign is given, each POST variant
 * puts a timestamp, read from the stored NOWTIME value, and the sign into the caller's params map
 * before sending. Tagging a request with the context lets OkGo group requests by that context.
 */
package com.example.baseutils.network;

import android.content.Context;
import android.text.TextUtils;

import com.example.baseutils.R;
import com.example.baseutils.constanct.YxsConstantUtils;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.YxsUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.vondear.rxtools.view.RxToast;

import java.util.Map;

public class MyOkGoUtils {

    private static MyOkGoUtils okGoUtils;

    public static MyOkGoUtils getInstance() {
        // Created on the first call and returned on every later call.
        if (null == okGoUtils)
            okGoUtils = new MyOkGoUtils();
        return okGoUtils;
    }

    /**
     * 请求网络数据Get
     *
     * @param url             请求地址
     * @param myStringCallBack 请求回调处理
     */
    public void getloadData(Context mContext, String url, Map<String, String> params, MyStringCallBack myStringCallBack) {
        //网络判断请求
        if (YxsUtils.getNetState(mContext) == -1) {
            // With no network the GET is dropped silently, and the callback is never invoked.
            return;
        }

        OkGo.<String>get(url)
                .tag(mContext)
                .params(params)
                .execute(myStringCallBack);
    }

    /**
     * 请求网络数据Post带签名验证
     *
     * @param url             请求地址
     * @param myStringCallBack 请求回调处理
     */
    public void postloadData(String url, Map<String, String> params, String sign, MyStringCallBack myStringCallBack) {
        // This variant sends with no network check and no tag. The params map is changed in place,
        // so the caller's map keeps timestamp and sign afterwards. A null or empty sign leaves the
        // map untouched.
        if (!TextUtils.isEmpty(sign)) {
            // The stored long becomes a decimal string, e.g. 123456 becomes "123456", and a
            // missing value becomes "0".
            params.put("timestamp", YxsSpUtils.INSTANCE.getLong(YxsConstantUtils.NOWTIME, 0L) + "");
            params.put("sign", sign);
        }

        OkGo.<String>post(url)
                .params(params)
                .execute(myStringCallBack);
    }

    /**
     * 请求网络数据Post带签名验证
     *
     * @param url             请求地址
     * @param myStringCallBack 请求回调处理
     */
    public void postloadData(Context mContext, String url, Map<String, String> params, String sign, MyStringCallBack myStringCallBack) {
        //网络判断请求
        if (YxsUtils.getNetState(mContext) == -1) {
            // Unlike getloadData, this variant tells the user about the missing network before
            // returning.
            RxToast.error(UIUtils.getString(R.string.NoNet_error));
            return;
        }

        if (!TextUtils.isEmpty(sign)) {
            params.put("timestamp", YxsSpUtils.INSTANCE.getLong(YxsConstantUtils.NOWTIME, 0L) + "");
            params.put("sign", sign);
        }

        OkGo.<String>post(url)
                .tag(mContext)
                .params(params)
                .execute(myStringCallBack);
    }

    /**
     * 重载，有无error提示
     *
     * @param showToast 无网络时是否提示
     */
    public void postloadData(Context mContext, String url, Map<String, String> params, String sign, MyStringCallBack myStringCallBack, boolean showToast) {
        //网络判断请求
        if (YxsUtils.getNetState(mContext) == -1) {
            // With showToast false this behaves like the silent overloads; either way the callback
            // is not called.
            if (showToast)
                RxToast.error(UIUtils.getString(R.string.NoNet_error));

            return;
        }
        if (!TextUtils.isEmpty(sign)) {
            params.put("timestamp", YxsSpUtils.INSTANCE.getLong(YxsConstantUtils.NOWTIME, 0L) + "");
            params.put("sign", sign);
        }


        OkGo.<String>post(url)
                .tag(mContext)
                .params(params)
                .execute(myStringCallBack);
    }

    //无网络时不提示；context为空时不打tag
    public void postloadData(Context mContext, String url, Map<String, String> params, String sign, StringCallback stringCallback) {
        //网络判断请求
        if (YxsUtils.getNetState(mContext) == -1) {
            return;
        }
        // This overload takes a plain StringCallback, so the timeout and invalid-request filtering
        // of MyStringCallBack does not apply here.
        if (!TextUtils.isEmpty(sign)) {
            params.put("timestamp", YxsSpUtils.INSTANCE.getLong(YxsConstantUtils.NOWTIME, 0L) + "");
            params.put("sign", sign);
        }

        // Without a context the request is sent untagged, so it is not grouped with any context's
        // requests.
        if (mContext != null)
            OkGo.<String>post(url)
                    .tag(mContext)
                    .params(params)
                    .execute(stringCallback);
        else
            OkGo.<String>post(url)
                    .params(params)
                    .execute(stringCallback);
    }


}
