/*
 * Wraps an inflated layout that holds an image and a separate indicator view, so callers can set
 * the image and show or hide the indicator. When hidden, the indicator is set to GONE rather than
 * INVISIBLE, so it gives up its layout space.
 */
package com.example.baseutils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.example.baseutils.R

class NewMessageImageView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(ctx, attrs, defStyleAttr) {

    var mImage: ImageView
    var mView: View

    init {
        inflate(ctx, R.layout.view_hava_new_message, this)
        mImage = findViewById(R.id.View_Image)
        mView = findViewById(R.id.View_View)
    }

    fun haveMessage(){
        mView.visibility = View.VISIBLE
    }

    fun noMessage(){
        mView.visibility = View.GONE
    }

    public fun setImageResource(res: Int){
        mImage.setImageResource(res)
    }

    fun getImageView(): ImageView{return mImage}

}
