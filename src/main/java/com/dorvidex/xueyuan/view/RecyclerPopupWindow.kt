/*
 * Wraps a full-width PopupWindow around the R.layout.cardview_refresh_recyclerview layout and
 * drops it below showView. Callers fetch the list through getRecyclerView() to attach their own
 * adapter. They toggle the popup with show() and may register a dismiss callback.
 */
package com.dorvidex.xueyuan.view

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.baseutils.view.MyProgressLoading
import com.dorvidex.xueyuan.R

class RecyclerPopupWindow(val context: AppCompatActivity, private val  showView: View) {

    private val mPopup = PopupWindow(context)

    @SuppressLint("InflateParams")
    private var rootView: View = View.inflate(context, R.layout.cardview_refresh_recyclerview, null)
    private val loading = MyProgressLoading(context,R.style.DialogStyle)

    init {
        mPopup.contentView = rootView
        // Width, height, touch and focus are set in a posted runnable, so they wait until
        // showView's queue runs it.
        showView.post {
            mPopup.width = ViewGroup.LayoutParams.MATCH_PARENT
            mPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopup.isTouchable = true
            mPopup.isFocusable = true
        }

        mPopup.setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
        mPopup.isOutsideTouchable = true
        mPopup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    }

    fun getRecyclerView(): RecyclerView {
        // Searches rootView on each call; since the layout is inflated once, repeated calls return
        // the same view instance.
        return rootView.findViewById(R.id.RecyclerView)
    }


    /**
     * 显示或者隐藏
     */
    fun show() {
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return
        }
        mPopup.showAsDropDown(showView)
    }

    /**
     * Replaces any dismiss listener set earlier, since PopupWindow holds only one. dis runs on
     * every dismissal, including the toggle in show() and outside touches.
     */
    fun setOnDismissListener(dis:()->Unit){
        mPopup.setOnDismissListener {
            dis.invoke()
        }
    }

}
