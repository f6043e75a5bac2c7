// Stand-in for OkGo 3.x (com.lzy.okgo.request.base.Request): the common part of a request builder
// (url, tag, headers, form parameters) and execute(), which runs the call on OkHttp's dispatcher,
// converts the answer on that thread with the callback and posts the outcome to the main thread.
// A cancelled call reports nothing.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return self();
    }

    /** Adds every entry of the map (null map or null values are skipped). */
    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                params(e.getKey(), e.getValue());
            }
        }
        return self();
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return self();
    }

    /** The OkHttp request for this builder (url, method, body). */
    protected abstract okhttp3.Request.Builder newRequest();

    /**
     * Only onSuccess or onError is ever called here; OkGo's callbacks also get onStart before the
     * call is sent and onFinish after the outcome.
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Call call;
        try {
            okhttp3.Request.Builder builder = newRequest().tag(tag);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            call = okGo.getOkHttpClient().newCall(builder.build());
        } catch (RuntimeException e) {
            deliver(null, callback, Response.<T>error(e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    // Every non-2xx code is an error in this stub; OkGo itself treats only 404 and
                    // codes of 500 and up as errors and passes other codes to convertResponse.
                    if (!response.isSuccessful()) {
                        deliver(c, callback, Response.<T>error(new IOException("HTTP " + response.code() + " for " + url)));
                        return;
                    }
                    deliver(c, callback, Response.success(callback.convertResponse(response)));
                } catch (Throwable t) {
                    deliver(c, callback, Response.<T>error(t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Call call, final AbsCallback<T> callback, final Response<T> result) {
        if (call != null && call.isCanceled()) {
            return;
        }
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        });
    }
}
