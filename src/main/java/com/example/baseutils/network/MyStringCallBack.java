/*
 * Base OkGo callback that logs every reply and passes the body text to the subclass's success
 * method. Replies whose message is either of two rejection texts only show a toast instead. Failed
 * requests that carry a body also reach success, with a fixed fallback string in place of the
 * body.
 */
package com.example.baseutils.network;

import com.example.baseutils.R;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;

/**
 * 自定义返回数据拦截
 */

public abstract class MyStringCallBack extends StringCallback {


    /**
     * 重写设定请求成功时过滤返回
     *
     * @param response 请求返回结果
     */
    @Override
    public void onSuccess(Response<String> response) {

        KLog.e("netback", "返回数据：" + response.body());
        // getMessage parses the same body twice; if either text matches, subclasses never see this
        // reply.
        if ("请求超时".equals(YxsUtils.getMessage(response.body())) || "请求不合法".equals(YxsUtils.getMessage(response.body()))) {
            RxToast.error(UIUtils.getString(R.string.Time_error));
        } else
            success(response.body());
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        KLog.e("yxs", "网络请求失败错误信息：" + response.body());

        // A failed request with a null body ends after logging, and success is not called.
        if (response.body() != null) {
            RxToast.error(UIUtils.getString(R.string.Operation_error));
            success(UIUtils.getString(R.string.Service_ReturnNull));
        }
    }

    public abstract void success(String data);
}
