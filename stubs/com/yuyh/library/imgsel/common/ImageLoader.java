// Stand-in for ImageSelector (com.yuyh.library.imgsel.common.ImageLoader): how the selector would
// load a picture path into an ImageView.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
