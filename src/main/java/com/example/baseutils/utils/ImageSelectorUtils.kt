package com.example.baseutils.utils

import android.app.Activity
import android.graphics.Color
import com.bumptech.glide.Glide
import com.example.baseutils.R
import com.yuyh.library.imgsel.ISNav
import com.yuyh.library.imgsel.common.ImageLoader
import com.yuyh.library.imgsel.config.ISCameraConfig
import com.yuyh.library.imgsel.config.ISListConfig
import java.lang.ref.WeakReference

class ImageSelectorUtils private constructor() {

    /**
     * All state lives in the companion. getInstance only stores the activity and returns the
     * companion for chaining. Its return type is nullable, but it is always this.
     */
    companion object {
        var image: ISNav = ISNav.getInstance()
        /**
         * setConfig and toTakingPhoto use whichever activity was passed to getInstance last; it
         * is held weakly, so a finished activity is not kept. Calling either before getInstance
         * throws UninitializedPropertyAccessException.
         */
        lateinit var mContext: WeakReference<Activity>
        /***
         *
         * @param context//Activity
         */
        fun getInstance( context: Activity): Companion? {
            mContext = WeakReference(context)
            return this
        }

        fun setLoader(): Companion? {
            // Sets the image loader on the shared ISNav instance, so one call covers later
            // selector screens.
            image.init(ImageLoader { context, path, imageView ->
                Glide.with(context).load(path).into(imageView)
            })
            return this
        }

        /**
         * @param resultId 请求码
         * @param num 最大数量
         * @param needCamera 是否显示相机
         * @param needCrop 是否裁剪
         */
        fun setConfig(  resultId: Int,  num: Int ,  needCamera:Boolean =true ,  needCrop:Boolean =false): Companion? {

            // Only num, needCamera and needCrop vary. Colours, title and crop 1,1,200,200 are
            // fixed.
            val config = ISListConfig.Builder()
                .rememberSelected(false)// 是否记住上次选中记录
                .btnBgColor(Color.TRANSPARENT)// 按钮背景色
                .btnTextColor(Color.WHITE)// 按钮文字颜色
                .statusBarColor(Color.parseColor("#2595e4"))// 状态栏颜色
                .backResId(R.mipmap.fanhui)// 返回图标ResId
                .title("图片")// 标题
                .titleColor(Color.WHITE)// 标题文字颜色
                .titleBgColor(Color.parseColor("#2595e4"))// 标题栏背景色
                .cropSize(1,1,200,200)// 裁剪尺寸
                .needCrop(needCrop)// 是否需要裁剪
                .needCamera(needCamera)// 第一个是否显示相机
                .maxNum(num)// 多选时最大数量限制
                .build()
            // Starts the selector immediately. resultId is the request code passed with it.
            ISNav.getInstance().toListActivity(mContext.get(), config, resultId)
            return this
        }

        /**
         * Crop is always on here, with width and height as the last two crop values.
         */
        fun toTakingPhoto(resultId: Int,width: Int,height: Int):Companion?{
            // 自定义相机配置
            val takingPhotoConfig = ISCameraConfig.Builder()
                .needCrop(true)// 是否裁剪
                .cropSize(1, 1, width, height)//裁剪比例
                .build()

            ISNav.getInstance().toCameraActivity(mContext.get(), takingPhotoConfig, resultId)
            return this
        }
    }
}
