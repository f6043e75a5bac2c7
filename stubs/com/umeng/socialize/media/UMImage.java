// Stand-in for UMeng share (com.umeng.socialize): an image to share, given as a bitmap or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap mBitmap;
    private final String mUrl;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mBitmap = null;
        mUrl = url;
    }

    public Bitmap asBitmap() {
        return mBitmap;
    }

    public String asUrlImage() {
        return mUrl;
    }
}
