/*
 * Lets the user pick phone storage or an SD card folder for video downloads and keeps the choice
 * under the preference key "now_video_path". initView records the starting value, shows which
 * option is selected, and shows free and total space. The two click listeners switch the stored
 * value and the checkmarks. onDestroy compares the stored value with the starting one and rebuilds
 * the download configuration only when it changed.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import kotlinx.android.synthetic.main.act_download_address.*

import java.io.File

//下载地址
@ContentView(R.layout.act_download_address)
class DownLoadAddressActivity : BaseCoreActivity() {

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        //设置标题
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_DownloadAddress))
        //记录开始的下载地址
        lastAddress = YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity));
        // Phone is selected when the stored path equals the default address, including when the
        // key is absent and getString falls back to that default.
        if (YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity)) == Utils.getDownloadAddressForAndroidVersion(mActivity)) {
            Activity_DownAddress_PhoneChoose.visibility = View.VISIBLE
            Activity_DownAddress_SDChoose.visibility = View.GONE
        } else {
            Activity_DownAddress_PhoneChoose.visibility = View.GONE
            Activity_DownAddress_SDChoose.visibility = View.VISIBLE
        }
        Activity_DownAddress_PhoneMemory.text = "剩余" + YxsUtils.getRemainingSDSize(Environment.getExternalStorageDirectory()) + "G/" + " 总量" + YxsUtils.getAllSDSize(Environment.getExternalStorageDirectory()) + "G"
        // The SD row stays visible only if the path is non-empty and its total size is non-zero
        // both as a double and truncated to Int. For example, 0.5 G gives toInt() 0, so the row is
        // hidden.
        if (storagePath.isNotEmpty() && YxsUtils.getAllSDSize(File(storagePath)) != 0.0 && YxsUtils.getAllSDSize(File(storagePath)).toInt() != 0) {
            Activity_DownAddress_SDMemory.text = "剩余" + YxsUtils.getRemainingSDSize(File(storagePath)) + "G/" + " 总量" + YxsUtils.getAllSDSize(File(storagePath)) + "G"
        } else {
            Activity_DownAddress_RelSD.visibility = View.GONE
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        Log.e("yxs", "SD卡路径：" + storagePath + "---文件是否存在：" + File(storagePath).exists())
        //点击手机存储时
        Activity_DownAddress_RelPhone.setOnDoubleClickListener {
            // If phone is already selected, return without touching the preference or the views.
            if (YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity)) == Utils.getDownloadAddressForAndroidVersion(mActivity)) {
                return@setOnDoubleClickListener
            }
            // Removing the key makes later reads return the default address, which the checks in
            // initView and onDestroy treat as phone storage.
            YxsSpUtils.remove("now_video_path")
            Activity_DownAddress_PhoneChoose.visibility = View.VISIBLE
            Activity_DownAddress_SDChoose.visibility = View.GONE
        }
        //点击SD存储时
        Activity_DownAddress_RelSD.setOnDoubleClickListener {
            // If the SD folder is already stored, return, so the folder is not created again.
            if (YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity)) == "$storagePath/com.dorvidex.xueyuan") {
                return@setOnDoubleClickListener
            }
            val file = File(storagePath + "/com.dorvidex.xueyuan")
            // The toast shows false both when mkdirs fails and when the folder already existed.
            RxToast.info("新建文件夹是否成功：" + if (!file.exists()) file.mkdirs() else false)
            YxsSpUtils.putString("now_video_path", storagePath + "/com.dorvidex.xueyuan")
            Activity_DownAddress_PhoneChoose.visibility = View.GONE
            Activity_DownAddress_SDChoose.visibility = View.VISIBLE
        }
    }

    //SD卡路径
    private val storagePath by lazy({ YxsUtils.getStoragePath(mActivity, true) })
    /**
     * Set in initView, so onDestroy reads it only after initView has run; otherwise lateinit
     * access throws.
     */
    private lateinit var lastAddress: String

    override fun onDestroy() {
        // Only a changed selection rebuilds the download configuration; an unchanged one leaves
        // the manager untouched.
        if (lastAddress != YxsSpUtils.getString("now_video_path", Utils.getDownloadAddressForAndroidVersion(mActivity))) {
            val path = FunctionUtils.getPath(mActivity)
            if (!File(path).exists()) {
                File(FunctionUtils.getPath(mActivity)).mkdirs()
            }
            val config = AliyunDownloadConfig()
            config.secretImagePath = FunctionUtils.getDATPath(mActivity)//设置加密文件的保存路径
            config.downloadDir = FunctionUtils.getPath(mActivity)//设置下载路径
            // Up to three downloads run at once.
            config.maxNums = 3//设置同时下载个数
            mDownLoadManager.downloadConfig = config
            // Keeps the data provider's save directory the same as the manager's new download
            // directory.
            downloadDataProvider.saveDir = config.downloadDir
            Log.e("yxs", "最后设置的下载路径：" + config.downloadDir + "---加密文件路径：" + config.secretImagePath + "---下载数量：" + config.maxNums)
        }
        super.onDestroy()
    }
}
