// Stand-in for LinkedME (com.microquation.linkedme.android): a server response handed to a request
// (b.a.f) on completion: HTTP status and JSON body.
package com.microquation.linkedme.android.b.a;

import org.json.JSONObject;

public class i {

    private final int statusCode;
    private final JSONObject body;

    public i(int statusCode, JSONObject body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int a() {
        return statusCode;
    }

    public JSONObject b() {
        return body;
    }
}
