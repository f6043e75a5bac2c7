/*
 * Shows a drop-down menu under showView with two fixed entries, listed in a RecyclerView through
 * PopupMoreAdapter. The init block wires up the popup and the list once. show() toggles the popup.
 * An item click navigates only when YxsDisplay.isNeedLogin returns true, and then closes the menu
 * through the same toggle.
 */
package com.dorvidex.xueyuan.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.dorvidex.function.Adapter.BaseRecyAdapter
import com.dorvidex.xueyuan.Bean.ImageTextBean
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.adapter.PopupMoreAdapter
import com.dorvidex.xueyuan.utils.Extension.verticalManager
import com.dorvidex.xueyuan.utils.YxsDisplay

class HomeSearchMorePopupWindow(val context: Activity, private val showView: View) {

    private val mAdapter by lazy {
        PopupMoreAdapter(context, ArrayList())
    }
    private val strs = mutableListOf(
            ImageTextBean(R.mipmap.teacher, "我的班主任"),
            ImageTextBean(R.mipmap.face_class,"面授课验证")
        )
    private val mPopup = PopupWindow(context)

    private var rootView: View = View.inflate(context, R.layout.popup_more, null)

    init {
        mPopup.contentView = rootView
        // Size, touch and focus are applied in a posted runnable, so they take effect only once
        // showView's message queue runs it.
        showView.post {
            mPopup.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT

            mPopup.isTouchable = true
            mPopup.isFocusable = true
        }
        // 防止虚拟软键盘被弹出菜单遮住
        mPopup.setBackgroundDrawable(ColorDrawable(0x0000000))
        mPopup.isOutsideTouchable = true
        mPopup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        rootView.findViewById<RecyclerView>(R.id.Popup_More_Recy).verticalManager()
        rootView.findViewById<RecyclerView>(R.id.Popup_More_Recy).adapter = mAdapter
        // The adapter receives strs itself, so the displayed items and the text matching in the
        // click handler share the same label values.
        mAdapter.updateList(strs)
        mAdapter.setOnItemClickListener(object : BaseRecyAdapter.OnItemClick<ImageTextBean> {
            override fun click(bean: ImageTextBean, position: Int) {
                // When isNeedLogin returns false, the click is ignored and the menu stays open.
                if (!YxsDisplay.isNeedLogin(context)){
                    return
                }
                // Entries are matched by their label text against strs, so the two labels must
                // stay distinct; a text that matches neither navigates nowhere but still closes
                // the menu.
                when(bean.text){
                    strs[0].text ->{
                        YxsDisplay.toMyHeardTeacherGroupChat(context)
                    }
                    strs[1].text ->{
                        YxsDisplay.toMyFaceTeach(context)
                    }
                }
                // The click comes from inside the showing popup, so this toggle takes the dismiss
                // branch.
                show()
            }

        })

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

}
