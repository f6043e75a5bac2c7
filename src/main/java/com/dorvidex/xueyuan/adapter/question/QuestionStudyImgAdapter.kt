/*
 * Loads each image URL in the list into its row's ImageView through GlideUtils. A tap handled by
 * setOnDoubleClickListener opens the bitmap the ImageView currently holds in RxImageTool's
 * large-image view. If the view holds no drawable, or the drawable yields no bitmap, a warning
 * toast with the UnKnown_error string is shown instead.
 */
package com.dorvidex.xueyuan.adapter.question

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.vondear.rxtools.RxImageTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.BaseViewHolder
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener

/**
 * 答题图片
 */
class QuestionStudyImgAdapter(val context: Activity, list: MutableList<String>) :
    BaseRecyAdapter<String>(list) {
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_study_img, p0, false))
    }

    override fun onBindView(itemView: View, bean: String, position: Int) {
        GlideUtils.load(context, bean, itemView.findViewById<ImageView>(R.id.Item_Question_Study_Img))
        itemView.setOnDoubleClickListener {
            // The drawable is read when the tap happens, not at bind time, so the large view shows
            // whatever image the ImageView holds at that moment.
            if (itemView.findViewById<ImageView>(R.id.Item_Question_Study_Img).drawable != null) {
                val bitmap = (itemView.findViewById<ImageView>(R.id.Item_Question_Study_Img).drawable as BitmapDrawable).bitmap
                if (bitmap != null) {
                    RxImageTool.showBigImageView(context, bitmap)
                } else {
                    RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
                }
            } else {
                RxToast.warning(UIUtils.getString(R.string.UnKnown_error))
            }
        }
    }

}
