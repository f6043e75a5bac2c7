/*
 * Static helpers grouped under banners: JSON access for server replies, text and time formatting,
 * screen and window metrics, system state, and storage. Every JSON reader goes through toJson,
 * which turns null or unparsable input into null, so each getter returns its own fallback (-1 or
 * "") instead of throwing. The storage size helpers round through m2. BitmapToFile and
 * DeleteCacheFile share one image cache directory. showToast and DeleteCacheFile use the context
 * held by BaseUtils rather than one passed in.
 */
package com.example.baseutils.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.constanct.YxsConstantUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * JSON, formatting, system and storage helpers.
 * <p>
 * Server answers are one JSON object: "event" is the status as a string ("100" means success),
 * "msg" the text for the user, and the payload sits under other keys ("data", "list", ...).
 */
public class YxsUtils {

    /**
     * Shared by every gsonUtils call instead of building a parser each time.
     */
    private static final Gson gson = new Gson();

    //===================================================================
    //                              JSON
    //===================================================================

    /**
     * 解析json，失败返回null
     */
    private static JSONObject toJson(String json) {
        if (json == null) {
            return null;
        }
        // Any parse failure, including text that is a JSON array rather than an object, yields
        // null.
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 返回码(event)，不是json或没有event时返回-1
     */
    public static int getCode(String json) {
        JSONObject object = toJson(json);
        if (object == null) {
            return -1;
        }
        try {
            // optString gives "" when "event" is missing, which fails parseInt and returns -1. A
            // numeric event such as 100 comes back as "100" and parses to 100.
            return Integer.parseInt(object.optString("event").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 返回信息(msg)，没有时返回""
     */
    public static String getMessage(String json) {
        return getMessage(json, "msg");
    }

    /**
     * 取key对应的值，对象或数组返回其json文本，没有时返回""
     */
    public static String getMessage(String json, String key) {
        JSONObject object = toJson(json);
        if (object == null) {
            return "";
        }
        Object value = object.opt(key);
        // JSONObject.NULL marks an explicit JSON null, which would otherwise print as the text
        // "null"; it is treated like a missing key.
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        // Nested objects and arrays print as compact JSON text, and numbers and booleans as their
        // plain text.
        return value.toString();
    }

    /**
     * 取key对应的对象，返回其json文本，没有时返回""
     */
    public static String getJsonObject(String json, String key) {
        // Same lookup as getMessage; an object value comes back as JSON text ready to pass to
        // gsonUtils.
        return getMessage(json, key);
    }

    /**
     * 取data的json文本
     */
    public static String getData(String json) {
        return getMessage(json, "data");
    }

    /**
     * Gson解析，失败返回null
     */
    public static Object gsonUtils(String json, Class<?> cls) {
        if (json == null) {
            return null;
        }
        try {
            // Any mismatch between the JSON and the target class is caught with other failures, so
            // callers must check for null and cast the result.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            KLog.e("yxs", "解析失败：" + e.getMessage());
            return null;
        }
    }

    //===================================================================
    //                              格式
    //===================================================================

    /**
     * 格式化时间
     *
     * @param ms         毫秒
     * @param pattern    格式，如"yyyy-MM-dd HH:mm:ss"
     * @param isDuration true 时长（按GMT，不加时区偏移），false 时刻
     */
    public static String FormatTime(long ms, String pattern, boolean isDuration) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        if (isDuration) {
            // Durations use GMT so no zone offset is added: 90000 ms with "mm:ss" gives "01:30" in
            // any time zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format.format(new Date(ms));
    }

    /**
     * 时间字符串转毫秒，"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd HH:mm"；纯数字按秒(10位以内)或毫秒读；失败返回0
     */
    public static long getTime(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return 0;
        }
        String text = dateTime.trim();
        // All-digit text is read as an epoch count rather than a formatted date.
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            // Up to 10 digits counts as seconds, so "60" becomes 60000 ms; longer values are taken
            // as milliseconds already.
            return text.length() <= 10 ? value * 1000 : value;
        }
        // Patterns go longest first because parse(String) stops once its pattern is used up and
        // ignores trailing text. The date-only pattern tried first would drop the time; a bare
        // date still parses, as midnight local time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static double m2(double v, int scale) {
        // Double.toString gives the shortest decimal text, so 2.675 is rounded as written to 2.68.
        // new BigDecimal(2.675) would see the binary value just below it and give 2.67.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 给文字的[start, text.length() - end)部分上色，例如("收货人：张三", 0, 2)给"收货人："上色
     */
    public static CharSequence SetTextColor(String text, int start, int end, String colorHex) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        int from = Math.max(0, start);
        // end counts from the right: for "收货人：张三" (length 6) with start 0 and end 2, to is 4, so
        // the first four characters are coloured. A negative end is capped at the length.
        int to = Math.min(text.length(), text.length() - end);
        if (from < to) {
            // An empty or inverted range adds no span. colorHex must be a form Color.parseColor
            // accepts, such as "#FF6600", or the call throws.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * MD5，小写十六进制
     */
    public static String MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes; a null text also ends in the catch and returns "".
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 keeps negative bytes from printing with a sign, so each byte
                // is two lowercase hex digits and the result has 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 读取输入流为字符串
     */
    public static String parsingInput(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Collects all bytes before decoding once, so a multibyte UTF-8 character split across two
        // 4096-byte reads still decodes whole.
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The stream is closed here, so callers must not read from it afterwards.
        inputStream.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    //===================================================================
    //                              屏幕
    //===================================================================

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimension by name; id 0 means it is not defined, and 0 is
        // returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 刘海屏高度，没有刘海时为状态栏高度
     */
    public static int getStatusBarHeight_P(Activity activity) {
        // From API 28, a notch's safe top inset takes the place of the status-bar dimension.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // Root insets are null until the view is attached, and then the plain status-bar
            // height is used.
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null && cutout.getSafeInsetTop() > 0) {
                    return cutout.getSafeInsetTop();
                }
            }
        }
        return getStatusBarHeight(activity);
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setViewHeight(View view, int height) {
        // The view must already have layout params, as it does once it sits in a parent;
        // setLayoutParams then asks for a new layout pass.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setNavigationColor(Activity activity, int color) {
        // setNavigationBarColor exists from API 21; earlier versions do nothing. color is a colour
        // value, not a resource id.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * 显示虚拟按键（全屏播放时）
     */
    public static void showBottomUIMenu(Activity activity) {
        // Overwrites every other visibility flag: the status bar stays hidden and content is laid
        // out under both bars. The navigation bar is shown because HIDE_NAVIGATION is left out.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 隐藏虚拟按键和状态栏（全屏播放时）
     */
    public static void hideBottomUIMenu(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe from the screen edge show the bars for a moment; they hide
        // again on their own without these flags being cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 回到竖屏时恢复状态栏和虚拟按键
     */
    public static void showBottomUIMenu2(Activity activity) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag, including the light status-bar
        // icon flag that BaseActivity.setStateBarTextColor sets.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static InputMethodManager getInputKeyState(Context context) {
        // The result may be null; PackUpInputKey accepts that.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 收起软键盘
     */
    public static void PackUpInputKey(InputMethodManager imm, View edit) {
        if (imm != null && edit != null) {
            // Hides the keyboard through the window token of the view holding focus.
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /**
     * 用两张网络图片做RadioButton上方的选中/未选中图标，颜色为空时不改文字颜色
     */
    public static void setRadioButtonSelectorDrawable(Context context, final RadioButton rb, String iconUrl, String iconCheckedUrl,
                                                      String textColor, String textCheckedColor) {
        // Text colours change only when both are given.
        if (textColor != null && textCheckedColor != null) {
            try {
                // The checked state comes first because ColorStateList uses the first matching
                // entry, and the empty set matches every state.
                int[][] states = {{android.R.attr.state_checked}, {}};
                int[] colors = {Color.parseColor(textCheckedColor), Color.parseColor(textColor)};
                rb.setTextColor(new ColorStateList(states, colors));
            } catch (IllegalArgumentException e) {
                // A bad colour string throws before setTextColor, so the button keeps its existing
                // text colours.
                KLog.e("yxs", "颜色格式错误：" + textColor + "," + textCheckedColor);
            }
        }
        // Both icons load asynchronously and in any order. Each callback fills its own slot, and
        // the selector is built only once both are filled, so if either load fails no icon is set.
        final Drawable[] icons = new Drawable[2];
        final String[] urls = {iconUrl, iconCheckedUrl};
        for (int i = 0; i < 2; i++) {
            // A copy per loop pass, so each anonymous callback writes to its own slot.
            final int index = i;
            Glide.with(context).load(urls[i]).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    icons[index] = resource;
                    if (icons[0] != null && icons[1] != null) {
                        StateListDrawable selector = new StateListDrawable();
                        // Same ordering as the colours: checked first, since the empty state set
                        // would match a checked button too.
                        selector.addState(new int[]{android.R.attr.state_checked}, icons[1]);
                        selector.addState(new int[]{}, icons[0]);
                        // The server icons take the size of the icon already there.
                        Drawable old = rb.getCompoundDrawables()[1];
                        if (old != null) {
                            selector.setBounds(old.getBounds());
                        } else {
                            // With no old icon the selector's intrinsic size is used;
                            // setCompoundDrawables draws only drawables whose bounds are already
                            // set.
                            selector.setBounds(0, 0, selector.getIntrinsicWidth(), selector.getIntrinsicHeight());
                        }
                        // Puts the selector on top and clears the left, right and bottom
                        // drawables.
                        rb.setCompoundDrawables(null, selector, null, null);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    public static void showToast(String text) {
        // Uses the shared context, so no Activity is needed, but it must run on a thread with a
        // Looper.
        Toast.makeText(BaseUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    //===================================================================
    //                              系统
    //===================================================================

    /**
     * 网络状态：-1 无网络，0 移动网络，1 WIFI
     */
    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        // Uses the active default network; no network or one not yet connected reports -1.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than Wi-Fi, including Ethernet, reports 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /**
     * 检查定位和相机权限，把结果记到YxsSpUtils
     */
    public static void CheckLocationAndCameraPermission(Activity activity) {
        // Either fine or coarse location counts as granted. Only the current grants are read and
        // stored; nothing is requested here.
        boolean location = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        YxsSpUtils.INSTANCE.putBoolean(YxsConstantUtils.IS_CAN_GETADDRESS, location);
        YxsSpUtils.INSTANCE.putBoolean(YxsConstantUtils.isCanUseCamera, camera);
    }

    /**
     * 停掉FinalizerWatchdogDaemon，避免"finalize() timed out"崩溃；没有这个类时什么也不做
     */
    public static void fixTimeoutException() {
        try {
            // The stop method lives on the superclass, and the running instance comes from the
            // static INSTANCE field, so invoke calls stop on that object.
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            // Throwable also covers missing classes and members on platforms built differently;
            // the failure is only logged.
            KLog.e("yxs", "fixTimeoutException：" + e);
        }
    }

    //===================================================================
    //                              存储
    //===================================================================

    /**
     * 总容量，单位G
     */
    public static double getAllSDSize(File file) {
        try {
            StatFs statFs = new StatFs(file.getPath());
            // Bytes become gigabytes through three divisions by 1024, then two decimals:
            // 64000000000 bytes is 59.6046…, rounded to 59.6. Any failure, such as a bad path,
            // gives 0.0.
            return m2(statFs.getTotalBytes() / 1024.0 / 1024.0 / 1024.0, 2);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 剩余容量，单位G
     */
    public static double getRemainingSDSize(File file) {
        try {
            StatFs statFs = new StatFs(file.getPath());
            // Counts bytes this app may use, which can be fewer than the free bytes; the
            // conversion is the same as in getAllSDSize.
            return m2(statFs.getAvailableBytes() / 1024.0 / 1024.0 / 1024.0, 2);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 存储空间是否不足（剩余少于500M），true 不足
     */
    public static boolean getSDSize() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The limit is 500 × 1024 × 1024 = 524288000 bytes; any failure reading the volume
            // also reports low space.
            return statFs.getAvailableBytes() < 500L * 1024 * 1024;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 存储卡根目录
     *
     * @param removable true 可拔出的SD卡，false 内置存储
     * @return 没有时返回""
     */
    public static String getStoragePath(Context context, boolean removable) {
        // getStorageVolumes needs API 24, so older versions report no path.
        if (Build.VERSION.SDK_INT < 24) {
            return "";
        }
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (manager == null) {
            return "";
        }
        List<StorageVolume> volumes = manager.getStorageVolumes();
        for (StorageVolume volume : volumes) {
            // Skips volumes of the other kind and any that are not mounted; the first match wins.
            if (volume.isRemovable() != removable || !Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                continue;
            }
            // getDirectory is public from API 30 and may be null, in which case the search moves
            // on.
            if (Build.VERSION.SDK_INT >= 30) {
                File dir = volume.getDirectory();
                if (dir != null) {
                    return dir.getAbsolutePath();
                }
            } else {
                try {
                    // Before API 30 the path is read through reflection; a failure is logged and
                    // the next volume is tried.
                    Object path = StorageVolume.class.getMethod("getPath").invoke(volume);
                    if (path != null) {
                        return path.toString();
                    }
                } catch (Exception e) {
                    KLog.e("yxs", "获取存储路径失败：" + e);
                }
            }
        }
        return "";
    }

    public static void mkdirs(String path) {
        File file = new File(path);
        // Creates missing parents too; a path that already exists is left alone.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 上传用的图片缓存目录
     */
    private static File getImgCacheDir(Context context) {
        // The base path comes from Utils.getDownloadAddressForAndroidVersion for the pictures
        // directory. BitmapToFile and DeleteCacheFile both resolve it here, so they point at the
        // same folder.
        return new File(Utils.INSTANCE.getDownloadAddressForAndroidVersion(context, Environment.DIRECTORY_PICTURES) + "/ImgCache/");
    }

    /**
     * 把图片存成缓存目录里的jpg文件，用于上传
     */
    public static File BitmapToFile(Context context, Bitmap bitmap) {
        File dir = getImgCacheDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Files are named after the current millisecond; a second save within the same millisecond
        // gets the same name.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; any transparency in the bitmap is lost, since JPEG has no alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            KLog.e("yxs", "保存图片失败：" + e);
        }
        // The File is returned even after a write error, so callers should check that it exists
        // and has content.
        return file;
    }

    /**
     * 删除上传用的图片缓存
     */
    public static void DeleteCacheFile() {
        File[] files = getImgCacheDir(BaseUtils.getContext()).listFiles();
        // listFiles is null when the directory is missing. Only plain files are deleted;
        // subfolders and the folder itself stay.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
