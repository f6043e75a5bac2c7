// Stand-in for UMeng share (com.umeng.socialize): shares a web page (as title, description and URL
// text) or an image to the target app through Android's ACTION_SEND aimed at that app's package.
// The listener gets onStart, then onResult once the target app's share screen was opened, or
// onError when the app is not installed or the content cannot be handed over.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMImage mImage;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        mListener = listeners != null && listeners.length > 0 ? listeners[0] : null;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, mPlatform)) {
            fail(new IllegalStateException("The app for " + mPlatform + " is not installed"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setPackage(UMShareAPI.packageOf(mPlatform));
        if (mWeb != null) {
            // Web pages go out as plain text with no thumbnail in this stub, unlike UMeng, which
            // sends WeChat a link card.
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, join(mWeb.getTitle(), mWeb.getDescription(), mWeb.toUrl()));
        } else if (mImage != null && mImage.asBitmap() != null) {
            String saved;
            try {
                saved = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                        mImage.asBitmap(), "share", null);
            } catch (RuntimeException e) {
                saved = null;
            }
            if (saved == null) {
                fail(new IllegalStateException("The image could not be stored for sharing"));
                return;
            }
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
        } else if (mImage != null && !TextUtils.isEmpty(mImage.asUrlImage())) {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, mImage.asUrlImage());
        } else {
            fail(new IllegalArgumentException("Nothing to share"));
            return;
        }
        try {
            mActivity.startActivity(send);
        } catch (ActivityNotFoundException | SecurityException e) {
            fail(e);
            return;
        }
        // onResult fires once WeChat's share screen has opened, unlike UMeng, which calls it only
        // after WeChat reports the share finished.
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }

    private void fail(Throwable t) {
        if (mListener != null) {
            mListener.onError(mPlatform, t);
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
