/*
 * Adapts the banner library's image loader to the shared Glide helper, so each banner image loads
 * through one rounded-corner call.
 */
package com.dorvidex.xueyuan.utils;

import android.content.Context;
import android.widget.ImageView;

import com.example.baseutils.utils.glide.GlideUtils;
import com.youth.banner.loader.ImageLoader;
import com.dorvidex.xueyuan.R;

public class GlideImageLoader extends ImageLoader {
    /**
     * Passes the path along with a dimension resource id and a default course image id; the helper
     * decides how each is applied.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        GlideUtils.loadRadius(context,path, R.dimen.dp_5,R.mipmap.bg_default_course,imageView);
    }
}
