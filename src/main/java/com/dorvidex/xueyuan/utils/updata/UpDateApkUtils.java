/*
 * Downloads an APK with OkGo and passes it to the system package installer. downApk stores the
 * activity, builds a new progress dialog, and starts a download tagged with that activity.
 * Progress callbacks show and advance the dialog, success sets the file's permissions and launches
 * the install intent, and an error closes the dialog and shows a toast. Cancelling the progress
 * dialog cancels requests tagged with the activity and notifies the optional OnApkListener. The
 * single shared instance keeps the last activity, so getFileCode needs downApk to have been called
 * first.
 */
package com.dorvidex.xueyuan.utils.updata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.example.baseutils.utils.AppUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;

import java.io.File;

public class UpDateApkUtils {
    /**
     * A single eagerly created instance; each downApk call overwrites its activity and dialog
     * fields.
     */
    private static UpDateApkUtils instance = new UpDateApkUtils();
    private ProgressDialog progressDialog;
    private Activity       context;
    private UpdateBean     updateBean;
    private String         url;
    private AlertDialog.Builder builder;
    private OnApkListener  onApkListener;

    public static UpDateApkUtils getInstance() {
        return instance;
    }


    private void initProgress() {
        builder = new AlertDialog.Builder(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);//设置最大进度
        progressDialog.setCanceledOnTouchOutside(false);//点击屏幕不会影响
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancels every OkGo request tagged with this activity, which includes the
                // download started in downApk.
                OkGo.getInstance().cancelTag(context);
                if (onApkListener != null) {
                    onApkListener.onApkLoadCancle();
                }
            }
        });
    }

    public interface OnApkListener {
        void onApkLoadCancle();
    }

    /**
     * 下载Apk文件
     *
     * @param url     Apk下载路径
     * @param context 上下文
     */
    public void downApk(String url, Activity context) {
        this.context = context;
        initProgress();
        // The activity tag is what lets the cancel listener stop this request.
        OkGo.<File>get(url)
                .headers("Accept-Encoding", "identity")
                .tag(context)//设置标签
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        AppUtils.setPermission(response.body().toString());
                        Instanll(response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        RxToast.showToast("下载失败");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // Scales a fraction in 0..1 to the dialog's max of 100, e.g. 0.375 gives
                        // 37.
                        progressDialog.setProgress((int) (progress.fraction * 100));
                        // The dialog closes itself at full progress; installing starts from
                        // onSuccess, not here.
                        if (progress.fraction == 1) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 安装apk
     *
     * @param file     apk文件
     */
    private void Instanll(File file) {
        KLog.d("%s",file.getAbsolutePath());
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.dorvidex.xueyuan.fileprovider", file);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            // Below N the raw file URI is passed to the installer directly.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * 获取apk文件版本码
     */
    public int getFileCode(String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        // If the path is not a readable package, getPackageArchiveInfo returns null and this line
        // throws.
        return info.versionCode;
    }


    public void setOnApkListener(OnApkListener onApkListener) {
        this.onApkListener = onApkListener;
    }
}
