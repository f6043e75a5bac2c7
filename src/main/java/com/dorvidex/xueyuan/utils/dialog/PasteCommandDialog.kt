/*
 * Shows a non-cancellable dialog that fetches course details for classID each time it is shown and
 * lets the user open that course's player. Showing the dialog triggers requestData, whose success
 * callback fills in the image and title and stores kc_id in id. The open button goes ahead only
 * once id is non-empty, so it depends on that response having arrived.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

class PasteCommandDialog(val ctx: Context, var classID: String) : AlertDialog(ctx, R.style.CustomDialog) {

    lateinit var rootView: View

    /**
     * Stays empty until a successful response sets it from kc_id; the open button treats an empty
     * value as still loading.
     */
    var id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        //按返回键时，界面不消失
        setCancelable(false)
        //点外面时，界面不消失
        setCanceledOnTouchOutside(false)
        rootView = View.inflate(ctx, R.layout.dialog_past_command, null)
        setContentView(rootView)

        val params = window?.attributes
        params?.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt()
        params?.height = -2
        window?.attributes = params

        rootView.findViewById<ImageView>(R.id.Dialog_PastCommand_Close).setOnDoubleClickListener { this.dismiss() }
        rootView.findViewById<TextView>(R.id.Dialog_PastCommand_Open).setOnDoubleClickListener {
            KLog.e("yxs", "口令使用的ClassID：$classID")
            // The player receives id from the response, not classID, which is only logged.
            if (id.isNotEmpty()) {
                YxsDisplay.toPlayActivity(ctx as Activity, bundle = Bundle().apply {
                    putString("name", "data")
                    putString("classID", id)
                })
                this.dismiss()
            } else {
                RxToast.info("加载中•••")
            }
        }
    }

    override fun show() {
        // On first display super.show runs onCreate, so rootView is inflated and isShowing is true
        // before the request can complete.
        super.show()
        requestData()
    }

    fun requestData() {
        val map = defaultHashMap()
        map["id"] = classID
        // The body is the default map plus id, sent alongside Utils.md5 of that same map.
        MyOkGoUtils.getInstance().postloadData(Urls.PAST_COMMAND_GET_DETAILS, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String?) {
                // Responses whose code is not 100, or that arrive after the dialog has closed,
                // leave the views and id unchanged.
                if (YxsUtils.getCode(body).toInt() == 100 && this@PasteCommandDialog.isShowing) {
                    val dataStr = YxsUtils.getJsonObject(body, "data").toString()
                    GlideUtils.load(ctx, YxsUtils.getMessage(dataStr, "pic"), R.mipmap.bg_default_course, rootView.findViewById<ImageView>(R.id.Dialog_PastCommand_Image))
                    rootView.findViewById<TextView>(R.id.Dialog_PastCommand_Title).text = "${YxsUtils.getMessage(dataStr, "bt")}\n${YxsUtils.getMessage(dataStr, "teacher")}老师"
                    id = YxsUtils.getMessage(dataStr, "kc_id")
                }
            }
        })
    }

    override fun dismiss() {
        // Skips super.dismiss when the dialog is not showing, so calling it on a hidden dialog
        // does nothing.
        if (this.isShowing) {
            super.dismiss()
        }
    }
}
