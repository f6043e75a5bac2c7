// Stand-in for LinkedME (com.microquation.linkedme.android): makes a link to share, built locally
// on the link's fallback web page (h5Url) with the control parameters as query parameters and the
// channel, feature and stage as lm_channel, lm_feature and lm_stage - the form LinkedME reads back
// when the app is opened with such a link.
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.log.LMErrorCode;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.Map;

public class LMUniversalObject {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void generateShortUrl(Context context, LinkProperties properties, LMLinkCreateListener listener) {
        if (listener == null) {
            return;
        }
        if (properties == null || TextUtils.isEmpty(properties.getH5Url())) {
            listener.onLinkCreate(null, new LMErrorCode("No h5Url to build the link on", LMErrorCode.ERR_NO_H5_URL));
            return;
        }
        // The link is built here without any request, whereas the LinkedME SDK asks its server for
        // the short link and reports that result to the listener.
        Uri.Builder builder = Uri.parse(properties.getH5Url()).buildUpon();
        for (Map.Entry<String, String> entry : properties.getControlParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        append(builder, "lm_channel", properties.getChannel());
        append(builder, "lm_feature", properties.getFeature());
        append(builder, "lm_stage", properties.getStage());
        listener.onLinkCreate(builder.build().toString(), null);
    }

    private static void append(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }
}
