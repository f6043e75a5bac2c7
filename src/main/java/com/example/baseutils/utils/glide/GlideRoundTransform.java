/*
 * Clips a Glide-loaded bitmap to a rounded rectangle whose corner radius is fixed when the
 * instance is created. Glide calls transform, which hands the source to roundCrop. roundCrop
 * paints the source through a shader into a bitmap of the same size. The radius also goes into the
 * disk cache key, so results with different radii are cached apart.
 */
package com.example.baseutils.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide圆角实现
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius of this instance.
     */
    private final float radius;

    /**
     * The value is stored without any dp-to-pixel conversion and is drawn as a canvas radius, so
     * callers must pass pixels.
     */
    GlideRoundTransform(int dp) {
        radius = dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result always has the source's own
        // dimensions.
        return roundCrop(pool, toTransform);
    }

    //拿到原图来操作

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {

        if (source == null) return null;

        // A reused bitmap from Glide's pool avoids an allocation. The code falls back to a fresh
        // ARGB_8888 bitmap if the pool gives none.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {

            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();

        // CLAMP on both axes paints the source pixels one-to-one, since the rectangle below
        // matches the source size exactly.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());

        // Only the area inside the rounded rectangle is painted; pixels in the cut-off corners are
        // not drawn.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


    @Override

    public void updateDiskCacheKey(MessageDigest messageDigest) {

        messageDigest.update(ID_BYTES);
        // The radius is appended as 4 float bytes, so a radius of 8 and a radius of 12 produce
        // different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());

    }

    private static final String ID = "com.example.baseutils.Utils.GlideRoundTransform";

    /**
     * CHARSET is the constant inherited from Glide's Key interface.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);


    @Override

    public int hashCode() {

        // Constant hash; the disk key includes the radius.
        return 2030930983;

    }

}
