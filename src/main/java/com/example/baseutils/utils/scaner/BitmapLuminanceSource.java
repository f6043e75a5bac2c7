/*
 * Adapts an Android Bitmap to ZXing's LuminanceSource. The constructor reads every pixel once into
 * a one-byte-per-pixel array. getMatrix and getRow then serve that array to the binarizer, row by
 * row or whole.
 */
package com.example.baseutils.utils.scaner;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

    /**
     * Stores the bitmap's pixels in row-major order, width * height bytes; pixel (x, y) is at
     * index y * width + x.
     */
    private byte bitmapPixels[];

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];

        bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
        for (int i = 0; i < data.length; i++) {
            // The cast keeps only the low 8 bits of each ARGB int, which is the blue channel. For
            // example, 0xFF336699 becomes 0x99.
            bitmapPixels[i] = (byte) data[i];
        }
    }


    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so any write to the result changes this source.
        return bitmapPixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {

        // Row y starts at y * width; with width 100, row 3 copies indexes 300 to 399. row must
        // hold at least width bytes.
        System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
        return row;
    }

}
