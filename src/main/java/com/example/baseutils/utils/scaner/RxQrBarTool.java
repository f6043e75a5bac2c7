/*
 * Decodes a single barcode or QR code from a Bitmap with ZXing. decodeFromPhoto builds the hint
 * table of accepted formats, wraps the bitmap in BitmapLuminanceSource and a HybridBinarizer, and
 * runs MultiFormatReader. It returns null on null input or on any decoding failure.
 */
package com.example.baseutils.utils.scaner;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.vondear.rxtools.RxImageTool;

import java.util.Hashtable;
import java.util.Vector;

/*
 * Decodes QR codes, Data Matrix codes and barcodes (UPC-A, UPC-E, EAN-13, EAN-8,
 * Code 39, Code 93, Code 128, ITF) from a photo.
 */
public class RxQrBarTool {


    public static Result decodeFromPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            // zoomed is the bitmap that gets decoded, because the next line recycles the caller's
            // bitmap. The caller must not use its bitmap after this call.
            Bitmap zoomed = RxImageTool.zoomBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
            Vector<BarcodeFormat> decodeFormats = new Vector<>();
            // decodeFormats was just created empty, so this branch always runs and the full format
            // list is always built.
            if (decodeFormats.isEmpty()) {
                decodeFormats = new Vector<>();

                Vector<BarcodeFormat> UPC_EAN_FORMATS = new Vector<>(5);
                UPC_EAN_FORMATS.add(BarcodeFormat.UPC_A);
                UPC_EAN_FORMATS.add(BarcodeFormat.UPC_E);
                UPC_EAN_FORMATS.add(BarcodeFormat.EAN_13);
                UPC_EAN_FORMATS.add(BarcodeFormat.EAN_8);

                // The capacity of 8 covers the four UPC/EAN formats plus the four other
                // one-dimensional formats added below.
                Vector<BarcodeFormat> ONE_CODE_FORMATS = new Vector<>(UPC_EAN_FORMATS.size() + 4);
                ONE_CODE_FORMATS.addAll(UPC_EAN_FORMATS);
                ONE_CODE_FORMATS.add(BarcodeFormat.CODE_39);
                ONE_CODE_FORMATS.add(BarcodeFormat.CODE_93);
                ONE_CODE_FORMATS.add(BarcodeFormat.CODE_128);
                ONE_CODE_FORMATS.add(BarcodeFormat.ITF);

                Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<>(1);
                QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);

                Vector<BarcodeFormat> DATA_MATRIX_FORMATS = new Vector<>(1);
                DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);

                // The final list holds 10 formats: the 8 one-dimensional ones, then QR_CODE, then
                // DATA_MATRIX.
                decodeFormats.addAll(ONE_CODE_FORMATS);
                decodeFormats.addAll(QR_CODE_FORMATS);
                decodeFormats.addAll(DATA_MATRIX_FORMATS);
            }
            // POSSIBLE_FORMATS restricts the reader to the listed formats.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            reader.setHints(hints);

            try {
                // decodeWithState keeps the hints set above. Any exception, such as a
                // NotFoundException when no code is present, is printed, and the method falls
                // through to return null.
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(zoomed))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
