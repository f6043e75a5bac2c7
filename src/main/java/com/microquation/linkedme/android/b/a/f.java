package com.microquation.linkedme.android.b.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.b.j;
import com.microquation.linkedme.android.referral.PrefHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for queued API requests: holds the request path and POST body, and round-trips through JSON
 * via j() and the static a(JSONObject, Context) so pending requests can be rebuilt later.
 */
public abstract class f {

    protected String a_3;
    protected PrefHelper b_3;
    protected boolean c_3 = false;
    /**
     * 启动时间
     */
    long d_3 = 0;
    boolean e_3 = false;
    private JSONObject f_3;
    private boolean g_3 = false;

    public f(Context context, String requestPath) {
        a_3 = requestPath;
        b_3 = PrefHelper.getInstance(context);
        f_3 = new JSONObject();
    }

    protected f(String requestPath, JSONObject post, Context context) {
        this.a_3 = requestPath;
        this.f_3 = post;
        this.b_3 = PrefHelper.getInstance(context);
    }

    /**
     * Maps a stored path to its concrete request type by case-insensitive match; an unknown path
     * yields null, so callers must drop such entries.
     */
    private static f a(String requestPath, JSONObject post, Context context) {
        if (requestPath.equalsIgnoreCase(com.microquation.linkedme.android.util.b.g.GetURL.a())) {
            return new com.microquation.linkedme.android.b.d(requestPath, post, context);
        } else if (requestPath.equalsIgnoreCase(com.microquation.linkedme.android.util.b.g.RegisterClose.a())) {
            return new com.microquation.linkedme.android.b.h(requestPath, post, context);
        } else if (requestPath.equalsIgnoreCase(com.microquation.linkedme.android.util.b.g.RegisterInstall.a())) {
            return new com.microquation.linkedme.android.b.i(requestPath, post, context);
        } else if (requestPath.equalsIgnoreCase(com.microquation.linkedme.android.util.b.g.RegisterOpen.a())) {
            return new j(requestPath, post, context);
        } else if (requestPath.equalsIgnoreCase(com.microquation.linkedme.android.util.b.g.APPList.a())) {
            return new com.microquation.linkedme.android.b.c(requestPath, post, context);
        } else if (requestPath.equalsIgnoreCase(com.microquation.linkedme.android.util.b.g.LC.a())) {
            // LC and GAL requests are built from different constructor arguments: LC ignores the
            // stored path, GAL ignores the stored body.
            return new com.microquation.linkedme.android.b.g(post, context);
        } else if (requestPath.equalsIgnoreCase(com.microquation.linkedme.android.util.b.g.GAL.a())) {
            return new com.microquation.linkedme.android.b.e(context, requestPath);
        } else {
            return null;
        }
    }

    /**
     * 从本地JSON反序列化请求
     */
    public static f a(JSONObject serializedRequest, Context context) {
        //字段
        JSONObject post = null;
        // Starts empty rather than null so that a missing or unreadable "REQ_POST_PATH" falls
        // through to the null return below.
        String path = "";

        //提取
        try {
            // Each key is read in its own try so a bad body does not stop the path from being
            // read; post stays null if absent.
            if (serializedRequest.has("REQ_POST")) {
                post = serializedRequest.getJSONObject("REQ_POST");
            }
        } catch (JSONException ignore) {
        }
        try {
            if (serializedRequest.has("REQ_POST_PATH")) {
                path = serializedRequest.getString("REQ_POST_PATH");
            }
        } catch (JSONException ignore) {
        }

        //子类的处理各有不同
        if (path != null && path.length() > 0) {
            return a(path, post, context);
        }
        return null;
    }

    /**
     * Gets the JSON representation of the key-value parameters for the POST request.
     *
     * @param instrumentationExtraData A {@link ConcurrentHashMap} containing key-value string params
     *                                 with which to supplement the request.
     * @return A {@link JSONObject} containing the full set of parameters for the request.
     */
    public JSONObject a(ConcurrentHashMap<String, String> instrumentationExtraData) {
        // The extra data is not used here; subclasses that need it override this method.
        return f_3;
    }

    /**
     * A callback method that will get called on completion of a request operation
     *
     * @param linkedME The {@link LinkedME} object to handle the request completion
     */
    public abstract void a(i res, LinkedME linkedME);

    /**
     * 网络请求有错误时的回调
     *
     * @param statusCode 状态码
     * @param msg        错误信息
     */
    public abstract void a(int statusCode, String msg);

    /**
     * 请求前的检查
     *
     * @return true if need to do request post
     */
    public abstract boolean a(Context context);

    /**
     * 请求合法性的检查
     *
     * @return false if request is invalid
     */
    public abstract boolean a_();

    /**
     * 检查网络权限
     *
     * @return true 有网络权限
     */
    protected boolean b(Context context) {
        int result = -1;
        try {
            // Any exception is treated as permission denied, since result keeps -1, which never
            // equals PERMISSION_GRANTED.
            result = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
        } catch (Exception e) {
            // Exception in checkCallingOrSelfPermission
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 返回是否需要缓存
     *
     * @return true 是否需要缓存
     */
    public boolean b_() {
        return false;
    }

    /**
     * 返回请求的是否需要持久化
     *
     * @return true 请求持久化
     */
    public boolean e() {
        return false;
    }

    /**
     * rest请求
     *
     * @return URL of the API request
     */
    public final String f() {
        return a_3;
    }

    /**
     * get LinkedME API request url
     */
    public String g() {
        return "https"
                + "://" + "lkme.cc" + "/i" + f();
    }


    public JSONObject h() {
        return f_3;
    }

    public JSONObject i() {
        return f_3;
    }


    public void a(JSONObject postData) {
        this.f_3 = postData;
    }

    /**
     * convert to JSONObject
     *
     * @return JSONObject
     */
    public JSONObject j() {
        // Writes the same two keys the static deserializer reads, so a request survives a save and
        // reload; returns null if either put fails.
        JSONObject obj = new JSONObject();
        try {
            obj.put("REQ_POST", f_3);
            obj.put("REQ_POST_PATH", a_3);
        } catch (JSONException e) {
            return null;
        }
        return obj;
    }

    /**
     * 添加系统广告信息。
     */
    public void a(com.microquation.linkedme.android.util.e dt) {
        //添加额外字段
        try {
            String idVal = dt.o();
            boolean isAdTrackingEnabled = dt.p();

            // Once e_3 is set, neither advertising field is added; the ID is skipped when null,
            // but the tracking flag is still written.
            if (!e_3 && idVal != null && h() != null) {
                h().put(com.microquation.linkedme.android.util.b.a.GoogleAdvertisingID.a(), idVal);
            }
            if (!e_3 && h() != null) {
                h().put(com.microquation.linkedme.android.util.b.a.LATVal.a(), isAdTrackingEnabled);
            }
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * 开始计时
     */
    public void k() {
        d_3 = System.currentTimeMillis();
    }

    /**
     * @return 从开始到现在的用时
     */
    public long l() {
        // Returns 0 until k() has been called, so an unstarted timer never reports the current
        // epoch time as a duration.
        return d_3 > 0 ? System.currentTimeMillis() - d_3 : 0;
    }

    /**
     * @return 是否已执行
     */
    public boolean m() {
        return c_3;
    }

    /**
     * @return 是否已排队
     */
    public boolean n() {
        return g_3;
    }

}
