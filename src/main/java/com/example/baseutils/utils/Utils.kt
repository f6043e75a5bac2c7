/*
 * Groups app-wide helpers in one singleton object: an empty-state layout that can be swapped in
 * and out of a screen, runtime permission requests, confirmation dialogs, request signing, Alipay
 * checkout, lunar day names, storage paths and version comparison. The empty-state helpers share
 * state through the tag of the container view. goneLayout stores the added layout in that tag and
 * returns early while it is set, and visibleLayout removes the layout and clears the tag, so the
 * two calls must be paired on the same container. Signing runs md5, then sortMapByKey, then
 * getString. aliPay signs its order request this way and then starts the payment on a worker
 * thread.
 */
package com.example.baseutils.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.example.baseutils.BaseUtils
import com.example.baseutils.R
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.socks.library.KLog
import com.vondear.rxtools.view.dialog.RxDialog
import com.vondear.rxtools.view.dialog.RxDialogSure
import com.vondear.rxtools.view.dialog.RxDialogSureCancel
import com.yanzhenjie.permission.AndPermission
import java.text.Collator
import java.util.Comparator
import java.util.HashMap
import java.util.TreeMap

object Utils {
    /**
     * 判断sd
     */
    private val sdArray =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Used by requestLocationAndCameraPermission: coarse and fine location plus camera, requested
     * together.
     */
    private val location_camera=arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA)
    /**
     * Used by requestCameraPermission, which asks for storage access along with the camera.
     */
    private val camera_sd =arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * 无数据时展示
     * @param activity
     * @param res
     */
    @SuppressLint("SetTextI18n")
    fun goneLayout(
        activity: Activity,
        ids: IntArray,
        text: String,
        res: Int = R.mipmap.no,
        state: Int = View.GONE
    ) {
        // The tag of the activity's content root is the marker shared with visibleLayout; a
        // non-null tag means an empty view is already attached, so repeated calls add nothing.
        val layout = (activity.findViewById<View>(android.R.id.content) as ViewGroup)
        if (layout.tag != null) {
            return
        }
        // Inflated with no parent, so the root gets its layout params from the content frame when
        // it is added.
        val root =
            LayoutInflater.from(activity).inflate(R.layout.empty_layout, null, false) as RelativeLayout
        layout.removeView(root)
        layout.addView(root)
        // A res of 0 hides the image, so callers can show text only.
        if (res == 0) {
            root.findViewById<View>(R.id.EmptyLayout_img).visibility = View.GONE
        } else {
            root.findViewById<View>(R.id.EmptyLayout_img).visibility = View.VISIBLE
            Glide.with(activity).load(res).into((root.findViewById<View>(R.id.EmptyLayout_img) as ImageView))
        }
        val textView = root.findViewById<View>(R.id.EmptyLayout_text) as TextView
        // With empty text, the caller's state decides whether the text view is GONE or only
        // INVISIBLE.
        if (text.isEmpty()) {
            textView.visibility = state
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
        // Every id must exist in the activity; a missing one makes findViewById return null and
        // the visibility write throw.
        for (id in ids) {
            activity.findViewById<View>(id).visibility = View.GONE
        }
        //判重
        layout.tag = root
    }
    /**
     * Works on any ViewGroup instead of the whole screen, with the same tag protocol on that view;
     * a view that is not a ViewGroup is left untouched.
     */
    fun goneLayout(
        activity: Activity,
        view: View,
        ids: IntArray,
        text: String,
        res: Int = R.mipmap.no
    ) {
        if(view is ViewGroup) {
            // The view is passed as the parent with attachToRoot false, so the root gets layout
            // params that layoutParamsMatchParent can overwrite after addView.
            val root =
                LayoutInflater.from(activity).inflate(R.layout.empty_layout, view, false) as RelativeLayout
            if (view.tag != null) {
                return
            }
            view.removeView(root)
            view.addView(root)
            root.layoutParamsMatchParent()
            if (res == 0) {
                root.findViewById<View>(R.id.EmptyLayout_img).visibility = View.GONE
            } else {
                root.findViewById<View>(R.id.EmptyLayout_img).visibility = View.VISIBLE
                Glide.with(activity).load(res).into((root.findViewById<View>(R.id.EmptyLayout_img) as ImageView))
            }
            val textView = root.findViewById<View>(R.id.EmptyLayout_text) as TextView
            // Unlike the activity overload, empty text here always hides the text view.
            if (text.isEmpty()) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = text
            }
            for (id in ids) {
               view.findViewById<View>(id).visibility = View.GONE
            }
            //判重
            view.tag = root
        }
    }

    /**
     * 有数据显示内容
     * @param activity
     */
    fun visibleLayout(activity: Activity, ids: IntArray) {
        // Undoes goneLayout on the same content root: it reads the view stored in the tag, removes
        // it and clears the tag, so the next goneLayout call can add the empty view again.
        val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
        if (root.tag == null) { //未展示data数据
            val layout = LayoutInflater.from(activity).inflate(R.layout.empty_layout, null, false) as RelativeLayout
            root.removeView(layout)
        } else { //展示data数据
            // The tag holds the root that goneLayout added, so removing it restores the original
            // content.
            val viewLayout = root.tag as View
            root.removeView(viewLayout)
            root.tag = null
        }
        for (id in ids) {
            activity.findViewById<View>(id).visibility = View.VISIBLE
        }
    }

    /**
     * Counterpart of the ViewGroup overload of goneLayout; it must receive the same view, because
     * the tag lives on that view.
     */
    fun visibleLayout(activity: Activity,view: View, ids: IntArray) {
        if(view is ViewGroup){
            val root =
                LayoutInflater.from(activity).inflate(R.layout.empty_layout, view, false) as RelativeLayout
            if (view.tag == null) { //未展示data数据
                view.removeView(root)
            } else { //展示data数据
                val viewLayout = view.tag as View
                view.removeView(viewLayout)
                view.tag = null
            }
            for (id in ids) {
                view.findViewById<View>(id).visibility = View.VISIBLE
            }
        }

    }
    /**
     * Joins the entries in iteration order as key=value pairs separated by '&', drops the trailing
     * '&' and appends the local constant. Null input throws.
     */
    private fun getString(paramsMap: Map<String, String>?): String {
        val stringBuffer = StringBuffer()
        val appSecret = "APP_SECRET_PLACEHOLDER"
        if (paramsMap != null) {
            for (key in paramsMap.keys) {
                stringBuffer.append(key + "=" + paramsMap[key] + "&")
            }
            // For one entry a=1 the joined string "a=1&" becomes "a=1" here; an empty map would
            // make the end index -1, which sortMapByKey never allows because it always adds
            // timestamp.
            val result = stringBuffer.toString().substring(0, stringBuffer.toString().length - 1)
            KLog.e("加密", result)
            return result + appSecret
        } else {
            throw KotlinNullPointerException()
        }
    }

    /**
     * Null or empty input returns "" without signing. Otherwise it adds a timestamp, sorts all
     * keys and hands the result to getString.
     */
    private fun sortMapByKey(map: Map<String, String>?): String {
        if (map.isNullOrEmpty()) {
            return ""
        }
        val sortMap = TreeMap<String, String> (MapKeyComparator())
        // Server-corrected time in seconds; it is also saved as "nowtime" so the request and the
        // stored value carry the same timestamp.
        val time = getNowTime() / 1000
        YxsSpUtils.putLong("nowtime", time)
        // Put in before putAll, so a caller key named "timestamp" replaces this value. With {b=2,
        // a=1} and time 100 the string is "a=1&b=2&timestamp=100".
        sortMap["timestamp"] = time.toString()
        sortMap.putAll(map)
        return getString(sortMap)
    }

    /**
     * Orders keys by their collation keys from the default-locale Collator, not by raw char codes.
     */
    class MapKeyComparator : Comparator<String> {
        private var collator: Collator = Collator.getInstance()!!
        override fun compare(str1: String, str2: String): Int {
            return collator.getCollationKey(str1).compareTo(collator.getCollationKey(str2))
        }
    }

    /**
     * Signature over the sorted, timestamped parameters, computed by YxsUtils.MD5.
     */
    fun md5(map: Map<String, String>?): String {
        return YxsUtils.MD5(sortMapByKey(map))
    }

    /**
     * 判断读写权限
     */
    fun requestSDReadAndWrite(state: (Boolean) -> Unit) {
        // Runs with the application context from BaseUtils. The per-permission results are saved
        // as "sd_read" and "sd_write" before the callback runs.
        AndPermission.with(BaseUtils.getContext())
            .permission(sdArray)
            .onGranted {
                for (s in it) {
                    when (s) {
                        Manifest.permission.READ_EXTERNAL_STORAGE -> YxsSpUtils.putBoolean(
                            "sd_read", true
                        )
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> YxsSpUtils.putBoolean(
                            "sd_write", true
                        )
                    }
                }
                ACache.get(BaseUtils.getContext()).isLoin
                state.invoke(true)
            }
            .onDenied {
                for (s in it) {
                    when (s) {
                        Manifest.permission.READ_EXTERNAL_STORAGE -> {
                            YxsSpUtils.putBoolean("sd_read", false)
                        }
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            YxsSpUtils.putBoolean("sd_write", false)
                        }
                    }
                }
                state.invoke(false)
            }
            .start()
    }
    /**
     * The callback receives true from onGranted and false from onDenied.
     */
    fun requestLocationAndCameraPermission(state: (Boolean) -> Unit){
        AndPermission.with(BaseUtils.getContext())
            .permission(location_camera)
            .onGranted {
                state(true)
            }
            .onDenied {
                state(false)
            }.start()
    }

    fun requestCameraPermission(state: (Boolean) -> Unit) {
        AndPermission.with(BaseUtils.getContext())
            .permission(camera_sd)
            .onGranted {
                state(true)
            }
            .onDenied {
                state(false)
            }.start()
    }

    /**
     * 布局宽高铺满父布局
     */
    private fun ViewGroup.layoutParamsMatchParent() {
        // Requires the group to already have layout params. Assigning them back makes the new size
        // take effect.
        val params = layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = params
    }

    /**
     * A single-button dialog with the fixed Tips title. The listener receives the dialog so it can
     * dismiss it.
     */
    fun showRxSureDialog(
        activity: Activity,
        content: String,
        ok: String,
        OkListener: (rxDialog: RxDialog) -> Unit,
        isBancancle: Boolean = false
    ) {
        val rxDialogSure = RxDialogSure(activity)
        rxDialogSure.titleView.text = UIUtils.getString(R.string.Tips)
        rxDialogSure.titleView.setTextColor(ContextCompat.getColor(activity, R.color.black))
        rxDialogSure.setContent(content)
        // When set, neither a touch outside nor the back key closes the dialog, so only the button
        // does.
        if (isBancancle) {
            rxDialogSure.setCanceledOnTouchOutside(false)
            rxDialogSure.setCancelable(false)
        }
        rxDialogSure.setSure(ok)
        rxDialogSure.setSureListener {
            OkListener.invoke(rxDialogSure)
        }
        // Everything is configured first, but nothing is shown over an activity that is already
        // destroyed.
        if (activity.isDestroyed) {
            return
        }
        rxDialogSure.show()
    }

    /**
     * Two-button variant. Title and button texts default to string resources, and each listener
     * receives the dialog so it can dismiss it.
     */
    fun showRxSureOrNoDialog(
        activity: Activity,
        title:String = UIUtils.getString(R.string.Tips),
        content: String,
        ok: String = UIUtils.getString(R.string.OK),
        cancel: String = UIUtils.getString(R.string.cancel),
        OkListener: (rxDialog: RxDialog) -> Unit,
        CancelListener: (rxDialog: RxDialog) -> Unit
    ) {
        val rxDialogSureCancel = RxDialogSureCancel(activity)
        rxDialogSureCancel.titleView.text = title
        rxDialogSureCancel.titleView.setTextColor(ContextCompat.getColor(activity, R.color.black))
        rxDialogSureCancel.sureView.setTextColor(Color.parseColor("#333333"))
        rxDialogSureCancel.setContent(content)
        rxDialogSureCancel.setSure(ok)
        rxDialogSureCancel.setCancel(cancel)
        rxDialogSureCancel.setSureListener {
            OkListener.invoke(rxDialogSureCancel)
        }
        rxDialogSureCancel.setCancelListener {
            CancelListener.invoke(rxDialogSureCancel)
        }
        if (activity.isDestroyed) {
            return
        }
        rxDialogSureCancel.show()
    }

    /**
     * First posts the user id and order id, signed with md5, to url. The "data" field of the
     * response is then passed to the Alipay PayTask.
     */
    fun aliPay(mHander: Handler, activity: Activity, url: String, order: String) {
        val param = HashMap<String, String>()
        param["user_id"] = YxsSpUtils.getString("user_ID")
        param["order_id"] = order
        KLog.e("yxs", "订单编号使用参数：" + param.toString())
        MyOkGoUtils.getInstance()
            .postloadData(activity, url, param, md5(param), object : MyStringCallBack() {
                override fun success(response: String) {
                    KLog.e("yxs", "订单编号返回：$response")
                    //必须异步调用
                    val payRunnable = Runnable {
                        // payV2 blocks until the payment finishes, so it runs on a new thread
                        // rather than in the callback.
                        val alipay = PayTask(activity)
                        val result =
                            alipay.payV2(YxsUtils.getMessage(response, "data"), true)
                        // The result is delivered to mHander as message what 1, with the result
                        // object as obj, so the caller's handler must switch on 1 to read it.
                        mHander.obtainMessage(1, result).sendToTarget()
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }
            })
    }

    /**
     * Local clock plus the stored "server_time" offset in seconds, returned in milliseconds. An
     * offset of 5 adds 5000 ms, and with no stored offset the local time is used unchanged.
     */
    fun getNowTime() = System.currentTimeMillis() + YxsSpUtils.getLong("server_time", 0L) * 1000


    /**
     * Turns a day number into its lunar-calendar name. For example "1" gives "初一", "10" gives
     * "初十", "15" gives "十五", "20" gives "二十" and "23" gives "廿三". Non-numeric or negative input
     * returns "-1".
     */
    fun lunar(data: String): String {
        var text = "-1"
        try {
            when {
                // 10 is checked first because chineseCharacters("10") would give "十十".
                data.toInt() == 10 -> {
                    text = "初十"
                }
                data.length < 2 -> {
                    text = "初" + chineseCharacters(data)
                }
                data.length >= 0 -> {
                    if (Integer.parseInt(data) >= 0) {
                        text = chineseCharacters(data)
                    }
                }
            }
        } catch (e: NumberFormatException) {
        }
        return text
    }


    /**
     * Maps one digit at a time. A leading 1 in a number above 9 becomes 十, and a leading 2 in a
     * number above 20 becomes 廿. Every 0 becomes 十, which gives "二十" for 20 and "三十" for 30.
     */
    private fun chineseCharacters(TEXT: String): String {
        val sb = StringBuffer()
        var index = 0
        for (c in TEXT.toCharArray()) {
            index++
            when (c) {
                '0' -> {
                    sb.append("十")
                }
                '1' -> {
                    if (TEXT.toInt() > 9 && index == 1) {
                        sb.append("十")
                    } else {
                        sb.append("一")
                    }
                }
                '2' -> {
                    if (TEXT.toInt() > 20 && index == 1) {
                        sb.append("廿")
                    } else {
                        sb.append("二")
                    }
                }
                '3' -> sb.append("三")
                '4' -> sb.append("四")
                '5' -> sb.append("五")
                '6' -> sb.append("六")
                '7' -> sb.append("七")
                '8' -> sb.append("八")
                '9' -> sb.append("九")
            }
        }
        return sb.toString()
    }

    /**
     * 获取安卓版本适配下载地址
     */
    fun getDownloadAddressForAndroidVersion(context: Context,type:String = ""):String{
        var path = ""
        // API 29 and above use the app-specific external directory, named by type or Downloads;
        // the !! throws when that directory is unavailable. Older versions use a fixed folder
        // under the external storage root.
        path = if (Build.VERSION.SDK_INT > 28) {//安卓10及以上
            val dirType = if(type.isEmpty()) Environment.DIRECTORY_DOWNLOADS else type
            context.getExternalFilesDir(dirType)!!.absolutePath
        } else {
            Environment.getExternalStorageDirectory().absolutePath+"/com.example.academy"
        }
        return path
    }

    /**
     * 版本对比
     */
    fun versionContrast(string:String):Int{
        // Each side must have exactly three dot-separated parts, or its code stays -1. A
        // non-numeric part makes parseInt throw.
        var serverCode = -1
        val serverVersion = string.split(".")
        if (serverVersion.isNotEmpty() && serverVersion.size==3) {
            serverCode =
                Integer.parseInt(serverVersion[serverVersion.size - 1]) +
                        Integer.parseInt(serverVersion[serverVersion.size - 2]) * 10 +
                        Integer.parseInt(serverVersion[serverVersion.size - 3]) * 100
        }
        var localCode = -1
        val localVersion = AppUtils.getVersionName(BaseUtils.getContext()).split(".")
        if (localVersion.isNotEmpty() && localVersion.size==3) {
            localCode =
                Integer.parseInt(localVersion[localVersion.size - 1]) +
                        Integer.parseInt(localVersion[localVersion.size - 2]) * 10 +
                        Integer.parseInt(localVersion[localVersion.size - 3]) * 100
        }
        // Returns the first non-zero difference between server and local parts, 0 when equal, and
        // -1 when either version lacks three parts. Server "1.2.3" against local "1.2.5" gives -2.
        return if (serverCode != -1 &&localCode!=-1 ){
            (0 until 3).map { Integer.parseInt(serverVersion[it]) - Integer.parseInt(localVersion[it]) }
                .firstOrNull { it != 0 } ?: 0
        }else {
            -1
        }
    }

    /**
     * 微信支付
     */
    fun weChatPay(){

    }

}
