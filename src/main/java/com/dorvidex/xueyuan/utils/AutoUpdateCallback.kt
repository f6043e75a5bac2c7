package com.dorvidex.xueyuan.utils

import android.app.AlertDialog
import android.util.Log
import com.example.baseutils.base_ui.BaseActivity
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.AppUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.updata.UpDateApkUtils

/**
 * desc    : APP自动更新回调
 */
class AutoUpdateCallback(private val context: BaseActivity, private val ret: () -> Unit) : MyStringCallBack() {
    /**
     * 自动更新返回结果
     */
    override fun success(response: String) {
        // Code 999 ends handling silently, so ret is not called and no dialog is shown.
        Log.e("yxs", "自动更新：$response")
        if (YxsUtils.getCode(response) == 999){
            return
        }
        // A version of "-1" skips the comparison and continues through ret, as does an equal or
        // not-newer version.
        val version = YxsUtils.getMessage(response, "version")
        when (version) {
            "-1" -> ret()
            else -> {
                //判断版本号是否一致
                if (AppUtils.getVersionName(context) != version) {
                    //如果不一致
                    if (Utils.versionContrast(version) > 0) {
                        //弹出升级提示
                        val customDialog = AlertDialog.Builder(context)
                        customDialog.setTitle("检测到新版本")
                        customDialog.setMessage(YxsUtils.getMessage(response, "msg"))
                        customDialog.setPositiveButton("更新") { _, _ ->
                            XXPermissions.with(context).permission("android.permission.REQUEST_INSTALL_PACKAGES").permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(object : OnPermissionCallback {
                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                    Log.e("yxs", "自动更新点击了同意：$response")
                                    // The download address is fixed here and does not come from
                                    // the response.
                                    UpDateApkUtils.getInstance().downApk("https://downloads.example/app/app.apk", context)
                                }

                                // The same toast is shown whether or not the denial is permanent.
                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                    if (never) {
                                        RxToast.showToast("没有拿到存储权限")
                                    } else {
                                        RxToast.showToast("没有拿到存储权限")
                                    }
                                }
                            })

                        }
                        // Cancel only closes the dialog. ret is not called here either.
                        customDialog.setNegativeButton(UIUtils.getString(R.string.cancel)) { _, _ ->

                        }
                        customDialog.show()
                    } else {
                        ret()
                    }
                } else {
                    ret()
                }
            }
        }
    }

}
