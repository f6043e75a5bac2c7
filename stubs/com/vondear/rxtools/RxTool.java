// Stand-in for RxTools (com.vondear.rxtools.RxTool): keeps the application context for the other
// Rx* helpers and scales a picture file down to a bounded, recompressed bitmap.
package com.vondear.rxtools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class RxTool {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context stored by init (null before init). */
    public static Context getContext() {
        return sContext;
    }

    /**
     * Decodes the image at filePath, scales it to fit maxWidth x maxHeight (keeping its aspect)
     * and recompresses it as JPEG at the given quality. Throws NullPointerException when the file
     * cannot be decoded.
     */
    public static Bitmap FormatBitmap(Context context, float maxWidth, float maxHeight, int quality, String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new NullPointerException("no image file: " + filePath);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(filePath, opts);
        if (decoded == null) {
            throw new NullPointerException("cannot decode image: " + filePath);
        }
        float scale = Math.min(1f, Math.min(maxWidth / decoded.getWidth(), maxHeight / decoded.getHeight()));
        Bitmap scaled = decoded;
        if (scale < 1f) {
            scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                    Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : scaled;
    }
}
