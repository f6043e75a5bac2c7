// Stand-in for LinkedME (com.microquation.linkedme.android): receives a created link, or the error
// that stopped it (url null).
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.log.LMErrorCode;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMErrorCode error);
}
