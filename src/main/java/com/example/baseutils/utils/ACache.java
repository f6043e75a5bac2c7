/*
 * Stores strings on disk, one file per key, in an "ACache" folder under the app's cache directory,
 * with one shared instance per folder path. get returns that instance, and put, getAsString and
 * remove turn a key into a file named after the key's hashCode. The login helpers copy the
 * YxsSpUtils login flag into the cache under "is_login"; isLoin always reads the flag from
 * YxsSpUtils, never from the cache.
 */
package com.example.baseutils.utils;

import android.content.Context;

import com.example.baseutils.constanct.YxsConstantUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存：每个key一个文件，放在应用缓存目录下的ACache文件夹里。
 * Clearing the app cache directory clears it too; ACache.get then starts with an empty folder.
 */
public class ACache {

    private static final String CACHE_NAME = "ACache";
    /**
     * 缓存里记录登录状态的key
     */
    private static final String LOGIN_KEY = "is_login";

    /**
     * Keyed by the folder's absolute path; get synchronizes on this map so concurrent callers
     * share one instance.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), CACHE_NAME);
        synchronized (mInstanceMap) {
            ACache cache = mInstanceMap.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                mInstanceMap.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * Recreates the folder if it is missing, for example after the cache directory was cleared, so
     * writes still land.
     */
    private File newFile(String key) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The file name is the key's hashCode in decimal, which can be negative, such as "-123".
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存字符串，value为null时删除这个key
     */
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串，没有时返回null
     */
    public synchronized String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the file length when read; the loop repeats because read may return fewer
            // bytes, and only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n == -1) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return newFile(key).delete();
    }

    /**
     * 标记为已退出登录：清掉YxsSpUtils里的登录状态，isLoin读的就是它
     */
    public void setLogout() {
        YxsSpUtils.INSTANCE.remove(YxsConstantUtils.IS_LOGIN);
        put(LOGIN_KEY, "false");
    }

    /**
     * 是否登录：读取YxsSpUtils里的登录状态，并记到缓存里
     */
    public boolean isLoin() {
        // Falls back to false when the preference is absent, and each call rewrites the cached
        // value.
        boolean login = YxsSpUtils.INSTANCE.getBoolean(YxsConstantUtils.IS_LOGIN, false);
        put(LOGIN_KEY, String.valueOf(login));
        return login;
    }
}
