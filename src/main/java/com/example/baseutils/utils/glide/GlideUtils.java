/*
 * Static shortcuts that start Glide loads into an ImageView. The requests are tied to the given
 * Context's lifecycle. The overloads differ in the error and placeholder images and in the
 * transformation they apply: none, GlideRoundTransform for rounded corners, or
 * GlideCircleTransform with a cross-fade. Every method starts the load immediately and returns
 * nothing, so a failure shows only as the error image.
 */
package com.example.baseutils.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.baseutils.R;
import com.example.baseutils.utils.UIUtils;

public class GlideUtils {
    /**
     * path is passed straight to Glide, so it may be any model Glide accepts. A failed load shows
     * R.drawable.ic_launcher.
     */
    public static void load(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(RequestOptions.errorOf(R.drawable.ic_launcher)).into(imageView);
    }

    /**
     * Overload for an int model such as a drawable resource id; the default error image is the
     * same.
     */
    public static void load(Context context, int path, ImageView imageView) {
        Glide.with(context).load(path).apply(RequestOptions.errorOf(R.drawable.ic_launcher)).into(imageView);
    }

    /**
     * 传入错误图,加载图
     *
     * @param context
     * @param path
     * @param errorImgid
     * @param imageView
     */
    public static void load(Context context, Object path, int errorImgid, ImageView imageView) {
        // The same image serves as the placeholder while loading and as the error image on
        // failure.
        Glide.with(context).load(path).apply(RequestOptions.errorOf(errorImgid).placeholder(errorImgid)).into(imageView);
    }

    public static void loadRadius(Context context, Object path, int radius, ImageView imageView) {
        // radius is passed through UIUtils.getDimention, and the result becomes the pixel radius
        // of GlideRoundTransform. The default launcher icon is the error image, and no placeholder
        // is set.
        Glide.with(context).load(path)
                .apply(RequestOptions.errorOf(R.drawable.ic_launcher)
                        .transform(new GlideRoundTransform(UIUtils.getDimention(radius)))).into(imageView);
    }

    public static void loadRadius(Context context, Object path, int radius, int imgid, ImageView imageView) {
        // Like the method above, but imgid is both the placeholder and the error image.
        Glide.with(context).load(path)
                .apply(RequestOptions.errorOf(imgid).placeholder(imgid)
                        .transform(new GlideRoundTransform(UIUtils.getDimention(radius)))).into(imageView);
    }

    public static void loadCircle(Context context, String path, int imgid, ImageView imageView) {
        // The two apply calls merge: the first sets the circle transformation, and the second adds
        // imgid as the placeholder and error image.
        Glide.with(context)
                .load(path)
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform()))
                .apply(RequestOptions.errorOf(imgid).placeholder(imgid))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadCircle(Context context, Object path, ImageView imageView) {
        // The transformation and the error image go in one options object. There is no
        // placeholder, and the image cross-fades in once loaded.
        Glide.with(context)
                .load(path)
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform()).error(R.drawable.ic_launcher))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadCorner(Context context, String path, ImageView imageView, int cornerRadius) {
        // Loads path through GlideCircleTransform with a cross-fade and sets no error or
        // placeholder image.
        Glide.with(context)
                .load(path)
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
