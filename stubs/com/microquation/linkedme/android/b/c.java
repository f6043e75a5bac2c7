// Stand-in for LinkedME (com.microquation.linkedme.android): the app-list request, one of the queued request
// types that b.a.f rebuilds from saved JSON. This stand-in sends no requests: the request is valid
// while it has a body and runs only with the INTERNET permission; completion and errors are ignored.
package com.microquation.linkedme.android.b;

import android.content.Context;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.b.a.f;

import org.json.JSONObject;

public class c extends f {

    public c(String requestPath, JSONObject post, Context context) {
        super(requestPath, post, context);
    }

    @Override
    public void a(com.microquation.linkedme.android.b.a.i res, LinkedME linkedME) {
    }

    @Override
    public void a(int statusCode, String msg) {
    }

    @Override
    public boolean a(Context context) {
        return b(context);
    }

    @Override
    public boolean a_() {
        return h() != null;
    }
}
