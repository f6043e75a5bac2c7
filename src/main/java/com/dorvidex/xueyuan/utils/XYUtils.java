/*
 * Provides three static helpers: a one-time copy of a build-specific .dat asset to a FunctionUtils
 * path, a lazily cached icon font, and a minutes:seconds formatter. Only the font cache is shared
 * state.
 */
package com.dorvidex.xueyuan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.example.baseutils.utils.Utils;
import com.dorvidex.xueyuan.MyApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XYUtils {

    //用来存储.dat文件的方法
    public static void copyDatToSD(Context context) {
        Log.e("yxs", "进来XYTKUtils里面路径判断存在不存在:" + new File(FunctionUtils.INSTANCE.getDATPath(context)).exists());
        // Copies the asset only when the target file is missing, so an existing file is never
        // replaced; a failed copy removes its incomplete file so a later call can retry.
        if (!new File(FunctionUtils.INSTANCE.getDATPath(context)).exists()) {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // Makes sure the directory from the download address helper exists, creating
                // missing parents, before the target file is created.
                File f = new File(Utils.INSTANCE.getDownloadAddressForAndroidVersion(context,""));
                if (!f.exists()){
                    f.mkdirs();
                }
                new File(FunctionUtils.INSTANCE.getDATPath(context)).createNewFile();

                fos = new FileOutputStream(new File(FunctionUtils.INSTANCE.getDATPath(context)));

                is = context.getAssets().open(MyApp.isDebug() ? "encrypt/encryptedApp_debug.dat" : "encrypt/encryptedApp_release.dat");

                // Copies in 1024-byte chunks until read returns -1, writing only len bytes each
                // time, so a short last chunk adds no stray bytes.
                byte[] buffer = new byte[1024];//缓冲区
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                // On failure the error is printed, the streams are closed and the incomplete
                // file is removed.
                e.printStackTrace();
                closeQuietly(fos);
                closeQuietly(is);
                new File(FunctionUtils.INSTANCE.getDATPath(context)).delete();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
    /**
     * Volatile so the double-checked locking in getTextFont publishes the fully created Typeface
     * to other threads.
     */
    private static volatile Typeface textFont;
    /**
     * 获取图标字体
     */
    public static Typeface getTextFont(Context context) {
        // The unlocked check skips the lock once cached; the inner check stops two threads both
        // loading icon.ttf. Later context arguments are ignored.
        if (textFont == null) {
            synchronized (XYUtils.class) {
                if (textFont == null) {
                    textFont = Typeface.createFromAsset(context.getAssets(), "icon.ttf");
                }
            }
        }
        return textFont;
    }

    /**
     * 播放时间显示的格式化处理
     */
    public static String FormatTime(Long time) {
        // Whole seconds by integer division: 125000 ms gives 125 s, min "2", sec "5", padded to
        // "02:05". Minutes never wrap into hours, so 3,600,000 ms gives "60:00". A null time
        // throws on unboxing.
        Long mi = time / 1000;
        String min = String.valueOf(mi / 60);
        String sec = String.valueOf(mi % 60);
        if (min.length() == 1) {
            min = "0" + min;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }
        return min + ":" + sec;
    }

}
