/*
 * Crops a bitmap to its centred square and paints that square as an anti-aliased circle into a
 * bitmap taken from Glide's pool. transform passes the source straight to circleCrop and does not
 * use the requested output size. The disk cache key, equals and hashCode all come from one fixed
 * ID, so Glide treats every instance as the same transformation.
 */
package com.example.baseutils.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide圆形图片实现：取中间的正方形，裁成圆
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.example.baseutils.Utils.GlideCircleTransform";

    /**
     * Encoded once with Glide's CHARSET, so each disk cache key update reuses the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public GlideCircleTransform() {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // For a 300x200 source, size is 200, x is 50 and y is 0, so the shader is shifted 50
        // pixels left.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // ARGB_8888 carries alpha, which the corners outside the circle need.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The circle never reaches past the square, so the clamped edges are never sampled.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Moves the source so its centre square lies under the circle.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The float keeps the half pixel for odd sizes: 201 gives a radius and centre of 100.5.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
