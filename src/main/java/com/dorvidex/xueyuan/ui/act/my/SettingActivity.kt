/*
 * Builds the settings screen: it binds a background playback helper, fills in the cache size, app
 * version and Wi‑Fi download switch, and wires each row to an action through double-click
 * listeners. The switch state is saved to shared preferences on every change, and onResume reads
 * the default download quality again so a change made in another screen shows on return. Clearing
 * the cache keeps two ACache entries by reading them first and writing them back afterwards.
 * Logging out closes the main screen, clears login data, stops playback and opens login. bgPlay is
 * bound in initView and released in onDestroy.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.bean.IntStringBean
import com.example.baseutils.utils.ACache
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.vondear.rxtools.RxAppTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.act.MainActivity
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.CleanDataUtils
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.LoginUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils
import com.dorvidex.xueyuan.utils.dialog.ShareToDialog

@ContentView(R.layout.act_setting)
class SettingActivity : BaseCoreActivity() {
    /**
     * Lazy, so the dialog is only built on the first share tap; it holds one poster entry and
     * shares with type "APP" and ID "0".
     */
    private val shareDialog: ShareToDialog by lazy {
        ShareToDialog(mActivity).apply {
            addData(IntStringBean(R.mipmap.haibao, "专属海报"))
            shareID = "0"
            shareType = "APP"
        }
    }
    private val bgPlay: BGPlayServiceUtils by lazy { BGPlayServiceUtils() }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with bgPlay.onDestroy() in onDestroy; the exit handler also uses this bound
        // helper to stop playback.
        bgPlay.bind(this)
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.setting))

        findViewById<TextView>(R.id.Act_Setting_CacheSize).text = CleanDataUtils.getTotalCacheSize(mActivity)
        findViewById<TextView>(R.id.Act_Setting_NowVersion).text =
            "v ${RxAppTool.getAppVersionName(mActivity)}"
        findViewById<Switch>(R.id.Act_Setting_Switch).isChecked =
            YxsSpUtils.getBoolean("can_wifi_download")
        // The exit button is hidden for guests, so the logout handler below can only be reached by
        // a logged-in user.
        if (!FunctionUtils.isLogin()) {
            findViewById<TextView>(R.id.Act_Setting_Exit).gone()
        }
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.Act_Setting_WifiDownload).setOnDoubleClickListener {
            // Tapping the row flips the switch, which fires the checked listener below, so the
            // preference is written in one place whether the row or the switch is used.
            findViewById<Switch>(R.id.Act_Setting_Switch).isChecked = !findViewById<Switch>(R.id.Act_Setting_Switch).isChecked
        }
        findViewById<Switch>(R.id.Act_Setting_Switch).setOnCheckedChangeListener { _, p1 ->
            YxsSpUtils.putBoolean("can_wifi_download", p1)
        }
        findViewById<LinearLayout>(R.id.Act_Setting_Message).setOnDoubleClickListener {
        }
        findViewById<LinearLayout>(R.id.Act_Setting_ChangeQuality).setOnDoubleClickListener {
            YxsDisplay.toDefaultQuality(mActivity)
        }
        findViewById<LinearLayout>(R.id.Act_Setting_CleanCache).setOnDoubleClickListener {
            // Both values are read before the wipe because clearAllCache removes them.
            val title = aCache.getAsString("home_tab_title")
            val createReminderHint = aCache.getAsString("is_has_activity")
            CleanDataUtils.clearAllCache(mActivity)
            // aCache is fetched again after the wipe, and the saved values are written through
            // this new instance.
            aCache = ACache.get(mActivity)
            findViewById<TextView>(R.id.Act_Setting_CacheSize).text =
                CleanDataUtils.getTotalCacheSize(mActivity)
            // The extra file deletion only runs when the sd_write flag is set.
            if (YxsSpUtils.getBoolean("sd_write")) {
                YxsUtils.DeleteCacheFile()
            }
            aCache.put("home_tab_title", title)
            // The activity hint is restored only if it existed before the wipe.
            if (createReminderHint != null) {
                aCache.put("is_has_activity", createReminderHint)
            }
        }
        findViewById<LinearLayout>(R.id.Act_Setting_UpdatePwd).setOnDoubleClickListener {
            YxsDisplay.toUpdatePwd(mActivity)
        }
        findViewById<LinearLayout>(R.id.Act_Setting_DownLoadAddress).setOnDoubleClickListener {
            // Both the read and write flags must be set; if either is missing, an error toast is
            // shown instead.
            if (YxsSpUtils.getBoolean("sd_read") && YxsSpUtils.getBoolean("sd_write")) {
                YxsDisplay.toSetDownloadAddress(mActivity)
            } else {
                RxToast.error(UIUtils.getString(R.string.SD_permission_error))
            }
        }
        //系统设置界面
        findViewById<LinearLayout>(R.id.Act_Setting_ToSetting).setOnDoubleClickListener {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            // The package URI opens this app's own details page in system settings.
            intent.data = Uri.fromParts("package", mActivity.packageName, null)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.Act_Setting_Share).setOnDoubleClickListener {
            shareDialog.show()
        }
        findViewById<LinearLayout>(R.id.Act_Setting_NewVersion_currentVersion).setOnDoubleClickListener {
            // The callback shows the latest-version toast.
            FunctionUtils.autoUpdate(mActivity) {
                RxToast.success(UIUtils.getString(R.string.LatestVersion))
            }
        }
        findViewById<LinearLayout>(R.id.Act_Setting_AboutMe).setOnDoubleClickListener {
            YxsDisplay.toAboutMe(mActivity)
        }
        findViewById<TextView>(R.id.Act_Setting_Exit).setOnDoubleClickListener {
            // The order matters: close the main screen, clear login data, stop playback, then open
            // login with type "splash".
            mBaseUtils.UseNameFinishAct(MainActivity::class.java.name)
            LoginUtils.logout(aCache)
            // Each call returns the helper, so the foreground state is stopped first, then
            // playback is stopped and reset.
            bgPlay.run { stopForeground().stop().reset() }
            val bundle = Bundle()
            bundle.putString("type", "splash")
            YxsDisplay.toLoginActivity(mActivity, true, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.Act_Setting_Quality).text =
            YxsSpUtils.getString("my_default_download_quality", "流畅,FD").split(",").run {
                if (this.isEmpty()) {
                    ""
                } else {
                    this[0]
                }
            }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // The playback helper is released before the activity's own teardown.
        bgPlay.onDestroy()
        super.onDestroy()
    }
}
