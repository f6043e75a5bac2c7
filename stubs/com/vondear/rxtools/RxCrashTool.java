// Stand-in for RxTools (com.vondear.rxtools.RxCrashTool): installs an uncaught-exception handler
// that writes a crash report (time, device, app version, stack trace) into the given folder and
// then hands the crash on to the previous handler.
package com.vondear.rxtools;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RxCrashTool {

    public static void init(final String crashDir) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                writeReport(crashDir, thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        });
    }

    private static void writeReport(String crashDir, Thread thread, Throwable throwable) {
        if (crashDir == null) {
            return;
        }
        Date now = new Date();
        File dir = new File(crashDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        String name = "crash_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(now) + ".txt";
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(new File(dir, name)));
            pw.println("Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            pw.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (SDK " + Build.VERSION.SDK_INT + ")");
            Context context = RxTool.getContext();
            if (context != null) {
                pw.println("App version: " + RxAppTool.getAppVersionName(context));
            }
            pw.println("Thread: " + thread.getName());
            pw.println();
            throwable.printStackTrace(pw);
        } catch (Exception ignored) {
            // a crash report that cannot be written is skipped
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
}
