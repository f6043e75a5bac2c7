/*
 * Shows an invitation poster whose header holds the stored nickname and avatar, whose QR code
 * encodes the url of a ShareBean passed in the intent, and whose background image comes from a
 * server request. initData reads the bean, draws the QR code into the bitmap field and then starts
 * the background request. saveImage and shareImage render the Act_Poster_Rel view to an image and
 * go on only if that image and the bitmap field are both non-null. A saved poster is written as a
 * JPEG and passed to RefreshPhotos.
 */
package com.dorvidex.xueyuan.ui.act.share

import android.graphics.Bitmap
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.vondear.rxtools.RxImageTool
import com.vondear.rxtools.view.RxQRCode
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.Bean.ShareBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.RefreshPhotos
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.getImage
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.Urls
import kotlinx.android.synthetic.main.act_share_poster.*

import java.io.File

/**
 *  邀请海报
 * */
@ContentView(R.layout.act_share_poster)
class SharePosterActivity : BaseCoreActivity() {

    /**
     * Set from the intent extras in initData; createQrCode encodes its url.
     */
    var bean: ShareBean? = null
    /**
     * QR code image; only createQrCode assigns it, and saveImage and shareImage check it before
     * capturing the poster.
     */
    var bitmap: Bitmap? = null

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, "专属海报")
        //生成昵称
        Act_Poster_Name.text = "${YxsSpUtils.getString("user_nickname")}邀您一起学习"
        GlideUtils.loadCircle(mActivity,
                YxsSpUtils.getString("user_photo"), R.mipmap.the_default_avatar, Act_Poster_Photo)
    }

    override fun initData() {
        // Expects a Bundle under "bean_name" holding a ShareBean under "bean"; the !! and the
        // non-null cast throw if either is missing.
        val bundle = intent.getBundleExtra("bean_name")
        bean = bundle!!.getSerializable("bean") as ShareBean
        // The QR code is drawn right away, while the background arrives later through the
        // asynchronous callback.
        createQrCode()
        requestData()
    }

    override fun initListener() {
        Act_Poster_Save.setOnDoubleClickListener { saveImage() }
    }

    //请求海报
    private fun requestData() {
        // Posts the default parameters with an empty fourth argument; a code of 100 loads the
        // response's "img" value into Act_Poster_Back, and any other code shows the server
        // message.
        MyOkGoUtils.getInstance().postloadData(mActivity, Urls.SHARE_POSTER,
                defaultHashMap(), "", object : MyStringCallBack() {
            override fun success(result: String) {
                if (YxsUtils.getCode(result) == 100) {
                    GlideUtils.load(mActivity, YxsUtils.getMessage(result, "img"), Act_Poster_Back)
                } else {
                    RxToast.error(YxsUtils.getMessage(result))
                }
            }
        })
    }

    //生成二维码
    private fun createQrCode() {
        if (bean != null) {
            //生成二维码
            val bitmap = RxQRCode.creatQRCode(bean?.url)
            this.bitmap = bitmap
            Act_Poster_QrCode.setImageBitmap(bitmap)
        } else RxToast.error(UIUtils.getString(R.string.UnKnown_error))
    }

    //保存图片
    private fun saveImage() {
        // Saving goes ahead only when the stored "sd_write" flag is true; otherwise a toast asks
        // for the permission.
        if (YxsSpUtils.getBoolean("sd_write") && YxsSpUtils.getBoolean("sd_write")) {
            // Renders the whole Act_Poster_Rel view, so the file holds whatever that layout shows
            // at the moment of the tap.
            val bitmap = Act_Poster_Rel.getImage()
            if (this.bitmap == null || bitmap == null) {
                RxToast.error(UIUtils.getString(R.string.UnKnown_error)); return
            }
            // The file name is the current time in milliseconds plus ".jpg", for example
            // "<dir>/<millis>.jpg", so each save gets its own file.
            val path = "${FunctionUtils.getPath(mActivity)}/${System.currentTimeMillis()}.jpg"
            val file = File(path)
            if (RxImageTool.save(bitmap, file, Bitmap.CompressFormat.JPEG)) {
                RxToast.success("图片保存成功\n位置：${path}")
                // Runs only after a successful write, so the file already exists.
                RefreshPhotos(file)
            } else RxToast.error("图片保存失败！")
        } else RxToast.error("没有内存卡读取权限，请打开后再次保存～")
    }

    /**
     * Captures the poster the same way as saveImage and passes it to ShareAction for
     * SHARE_MEDIA.WEIXIN, returning with no message if either image is missing.
     */
    private fun shareImage() {
        val bitmap = Act_Poster_Rel.getImage()
        if (this.bitmap == null || bitmap == null) return
        val image = UMImage(mActivity, bitmap)
        ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image).share()
    }
}
