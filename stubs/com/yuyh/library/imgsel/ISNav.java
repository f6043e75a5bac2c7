// Stand-in for ImageSelector (com.yuyh.library.imgsel.ISNav): starts ImgSelActivity to pick
// pictures or take a photo; the caller's onActivityResult gets the file paths as the string list
// extra "result".
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader mLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** Keeps the loader; the platform picker used here draws its own thumbnails. */
    public void init(ImageLoader loader) {
        mLoader = loader;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class)
                .putExtra(ImgSelActivity.EXTRA_LIST_CONFIG, config), requestCode);
    }

    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class)
                .putExtra(ImgSelActivity.EXTRA_CAMERA_CONFIG, config), requestCode);
    }
}
