// Stand-in for ImageSelector (com.yuyh.library.imgsel.ImgSelActivity): an invisible activity that
// lets the platform pick pictures (ACTION_GET_CONTENT, with the camera offered too when asked) or
// take a photo (ACTION_IMAGE_CAPTURE), copies each result into a file in the app's cache (centre-
// cropped to the aspect ratio and scaled to the output size when cropping is asked) and returns
// the file paths as the string list extra "result". Needs a manifest entry with a translucent theme.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImgSelActivity extends Activity {
    public static final String INTENT_RESULT = "result";
    static final String EXTRA_LIST_CONFIG = "com.yuyh.library.imgsel.LIST_CONFIG";
    static final String EXTRA_CAMERA_CONFIG = "com.yuyh.library.imgsel.CAMERA_CONFIG";
    private static final int PICK = 1;

    private int mMaxNum = 1;
    private boolean mCrop;
    private int mAspectX = 1, mAspectY = 1, mOutX, mOutY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISListConfig list = (ISListConfig) getIntent().getSerializableExtra(EXTRA_LIST_CONFIG);
        ISCameraConfig camera = (ISCameraConfig) getIntent().getSerializableExtra(EXTRA_CAMERA_CONFIG);
        Intent intent;
        if (list != null) {
            mMaxNum = Math.max(1, list.maxNum);
            setCrop(list.needCrop, list.aspectX, list.aspectY, list.outputX, list.outputY);
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (mMaxNum > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            intent = Intent.createChooser(pick, list.title);
            if (list.needCamera) {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
        } else if (camera != null) {
            setCrop(camera.needCrop, camera.aspectX, camera.aspectY, camera.outputX, camera.outputY);
            // No output file is handed to the camera, so camera apps answer with only the small
            // "data" bitmap that collect falls back to; the library's camera screen saves the
            // full-size photo to a file instead.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            finishWith(null);
            return;
        }
        if (savedInstanceState != null) {
            return; // the picker started by the first creation answers to this instance
        }
        try {
            startActivityForResult(intent, PICK);
        } catch (ActivityNotFoundException e) {
            finishWith(null);
        }
    }

    private void setCrop(boolean crop, int ax, int ay, int ox, int oy) {
        mCrop = crop && ax > 0 && ay > 0 && ox > 0 && oy > 0;
        mAspectX = ax;
        mAspectY = ay;
        mOutX = ox;
        mOutY = oy;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            finishWith(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = collect(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(paths);
                    }
                });
            }
        }).start();
    }

    private ArrayList<String> collect(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < mMaxNum; i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            File file = copy(uris.get(i), i);
            if (file != null) {
                paths.add(file.getAbsolutePath());
            }
        }
        if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // A camera app that was given no output file answers with a small bitmap.
            File file = write((Bitmap) data.getExtras().get("data"), 0);
            if (file != null) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    private File copy(Uri uri, int index) {
        if (mCrop) {
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(uri);
                Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
                return bitmap == null ? null : write(bitmap, index);
            } catch (IOException | SecurityException e) {
                return null;
            } finally {
                close(in);
            }
        }
        File file = newFile(index);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private File write(Bitmap bitmap, int index) {
        Bitmap out = mCrop ? crop(bitmap) : bitmap;
        File file = newFile(index);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            close(os);
        }
    }

    /** Centre crop to mAspectX:mAspectY, then scale to mOutX x mOutY. */
    private Bitmap crop(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = (int) ((long) w * mAspectY / mAspectX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * mAspectX / mAspectY);
        }
        // The cut is always the fixed centre of the picture, chosen without any screen; the
        // library instead opens a crop screen where the user moves the frame.
        Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        return Bitmap.createScaledBitmap(cut, mOutX, mOutY, true);
    }

    private File newFile(int index) {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "imgsel");
        dir.mkdirs();
        return new File(dir, "img_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    private void finishWith(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
