/*
 * Lets the user enter a name and an ID number, pick and upload photos of the front and back of the
 * card, and submit the three; an account that already has a record is shown read-only. initData
 * calls requestInfo, which fills the fields and locks them through showCertified when a stored
 * card number comes back. A photo goes through choosePhoto, the picker, onActivityResult and then
 * uploadPhoto, which stores the returned address in frontUrl or backUrl according to the request
 * code. submit checks the inputs and both addresses, posts them, and locks the screen once the
 * server accepts them.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.ImageSelectorUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.lzy.okgo.OkGo
import com.socks.library.KLog
import com.vondear.rxtools.RxTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.stringText
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls

/**
 * 实名认证：填写姓名、身份证号并上传身份证正反面照片后提交；已认证过的账号只显示认证信息。
 */
@ContentView(R.layout.act_real_name_auth)
class RealNameAuthActivity : BaseCoreActivity() {

    /** Request codes of the picker for the two sides of the ID card. */
    private val FRONT = 1
    private val BACK = 2

    /** Server addresses of the uploaded photos; empty until each upload succeeds. */
    private var frontUrl = ""
    private var backUrl = ""

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.real_name))
    }

    override fun initData() {
        requestInfo()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.Act_RealName_Front).setOnDoubleClickListener { choosePhoto(FRONT) }
        findViewById<ImageView>(R.id.Act_RealName_Back).setOnDoubleClickListener { choosePhoto(BACK) }
        findViewById<TextView>(R.id.Act_RealName_Submit).setOnDoubleClickListener { submit() }
    }

    /**
     * 获取已提交的认证信息；有记录时只显示，不能再提交
     */
    private fun requestInfo() {
        val map = defaultHashMap()
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_GET_REAL_NAME_INFO, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "实名认证信息：$body")
                // A code of 100 is not enough on its own. A record counts only when card_number is
                // non-empty, so a successful reply with no stored number leaves the form editable.
                if (YxsUtils.getCode(body) == 100 && YxsUtils.getMessage(body, "card_number").isNotEmpty()) {
                    findViewById<EditText>(R.id.Act_RealName_Name).setText(YxsUtils.getMessage(body, "name"))
                    findViewById<EditText>(R.id.Act_RealName_IdCard).setText(YxsUtils.getMessage(body, "card_number"))
                    GlideUtils.load(mActivity, YxsUtils.getMessage(body, "card_front"), findViewById<ImageView>(R.id.Act_RealName_Front))
                    GlideUtils.load(mActivity, YxsUtils.getMessage(body, "card_back"), findViewById<ImageView>(R.id.Act_RealName_Back))
                    showCertified()
                }
            }
        })
    }

    /**
     * Disables every input and the submit button so nothing can be changed or sent again. It is
     * used both for a stored record and right after a successful submit.
     */
    private fun showCertified() {
        findViewById<EditText>(R.id.Act_RealName_Name).isEnabled = false
        findViewById<EditText>(R.id.Act_RealName_IdCard).isEnabled = false
        findViewById<ImageView>(R.id.Act_RealName_Front).isEnabled = false
        findViewById<ImageView>(R.id.Act_RealName_Back).isEnabled = false
        findViewById<TextView>(R.id.Act_RealName_Submit).isEnabled = false
        findViewById<TextView>(R.id.Act_RealName_Submit).text = "已提交认证"
        findViewById<TextView>(R.id.Act_RealName_State).text = "您的实名信息已提交"
    }

    /**
     * 拍照或从相册选一张身份证照片
     */
    private fun choosePhoto(requestCode: Int) {
        // The picker opens only after camera permission is granted. On refusal the user gets an
        // error toast and nothing else happens.
        Utils.requestCameraPermission {
            if (it) {
                // requestCode is handed to the picker so the result comes back to onActivityResult
                // as FRONT or BACK. Because of the ?. calls, a null from getInstance or setLoader
                // skips opening without any message.
                ImageSelectorUtils.getInstance(mActivity)?.setLoader()?.setConfig(requestCode, 1, true, false)
            } else {
                RxToast.error(UIUtils.getString(R.string.Camera_permission_error))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, or with no Intent at all, are ignored here.
        if ((requestCode == FRONT || requestCode == BACK) && data != null) {
            val selectResult = data.getStringArrayListExtra("result")
            // Only the first selected path is used. A null or empty selection returns without
            // uploading.
            if (selectResult.isNullOrEmpty()) return
            val bitmap: Bitmap
            try {
                // The chosen image is re-encoded by RxTool.FormatBitmap with these arguments
                // before upload. A NullPointerException from it ends with a warning and no upload.
                bitmap = RxTool.FormatBitmap(mActivity, 800f, 800f, 80, selectResult[0])
            } catch (e: NullPointerException) {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
                return
            }
            uploadPhoto(requestCode, bitmap)
        }
    }

    /**
     * 上传身份证照片，成功后显示并记下返回的地址
     */
    private fun uploadPhoto(requestCode: Int, bitmap: Bitmap) {
        loading.showD()
        OkGo.post<String>(Urls.A_LI_POST_PHOTO)
            .params("user_id", YxsSpUtils.getString("user_ID"))
            .addFileParams("uploadfile", mutableListOf(YxsUtils.BitmapToFile(mActivity, bitmap)))
            .execute(object : MyStringCallBack() {
                override fun success(body: String) {
                    KLog.e("yxs", "上传身份证照片：$body")
                    // Dismissed before the code is checked, so both outcomes close the dialog.
                    loading.dismiss()
                    if (YxsUtils.getCode(body) == 100) {
                        val url = YxsUtils.getMessage(body, "user_pic")
                        // Any code other than FRONT is stored as the back photo, so uploadPhoto
                        // must only be called with FRONT or BACK.
                        if (requestCode == FRONT) {
                            frontUrl = url
                            // The preview shows the local bitmap rather than loading the returned
                            // address.
                            findViewById<ImageView>(R.id.Act_RealName_Front).setImageBitmap(bitmap)
                        } else {
                            backUrl = url
                            findViewById<ImageView>(R.id.Act_RealName_Back).setImageBitmap(bitmap)
                        }
                    } else {
                        RxToast.error(YxsUtils.getMessage(body))
                    }
                    // The temporary upload file is removed after either result.
                    YxsUtils.DeleteCacheFile()
                }
            })
    }

    /**
     * 提交认证信息：姓名不能为空，身份证号为18位（最后一位可以是X），两面照片都要上传成功
     */
    private fun submit() {
        val name = findViewById<EditText>(R.id.Act_RealName_Name).stringText().trim()
        // Uppercased so that a lowercase x in the last place passes the check below and is sent as
        // X.
        val cardNumber = findViewById<EditText>(R.id.Act_RealName_IdCard).stringText().trim().uppercase()
        if (name.isEmpty() || cardNumber.isEmpty()) {
            RxToast.warning(UIUtils.getString(R.string.Input_Null))
            return
        }
        // Regex.matches requires the whole string to match: 17 digits, then a digit or X, 18
        // characters in all. For example, 12345678901234567x becomes ...567X after uppercasing and
        // passes, while a 15-digit number, or one with X anywhere else, fails.
        if (!Regex("\\d{17}[\\dX]").matches(cardNumber)) {
            RxToast.warning("身份证号格式不正确")
            return
        }
        // Each address is set only by a successful upload, so submit is blocked until both sides
        // have been uploaded at least once.
        if (frontUrl.isEmpty() || backUrl.isEmpty()) {
            RxToast.warning("请上传身份证正反面照片")
            return
        }
        val map = defaultHashMap()
        map["name"] = name
        map["card_number"] = cardNumber
        map["card_front"] = frontUrl
        map["card_back"] = backUrl
        // The signature is computed from the finished map, so all four fields are added before
        // this call. A key added afterwards would not be covered by it.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.MY_POST_REAL_NAME, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                KLog.e("yxs", "提交实名认证：$body")
                if (YxsUtils.getCode(body) == 100) {
                    RxToast.success(YxsUtils.getMessage(body))
                    // "1" marks this account as having submitted its real-name details.
                    YxsSpUtils.putString("is_certification", "1")
                    // The form is locked on this device without reading the record back from the
                    // server.
                    showCertified()
                } else {
                    RxToast.warning(YxsUtils.getMessage(body))
                }
            }
        })
    }
}
