// Stand-in for OkGo 3.x (com.lzy.okgo.callback.AbsCallback): the callback a request is executed
// with. convertResponse turns the HTTP answer into T on the network thread; onSuccess/onError are
// then called on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Called for network failures, non-2xx answers and conversion errors; logs by default. */
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        Log.w("OkGo", "request failed", e);
    }
}
