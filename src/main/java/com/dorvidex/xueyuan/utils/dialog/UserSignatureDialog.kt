/*
 * Shows a dialog that collects one handwritten character for each character of name, stepping
 * through them with index and saving each signed bitmap into bitList under its index. Set name and
 * index before show(), because show() builds the views and then writes the first prompt and the
 * button label.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.baseutils.utils.YxsUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.view.SignatureView

class UserSignatureDialog(val ctx: Context):AlertDialog(ctx, R.style.CustomDialog){

    var name:String = ""
    var index:Int = 0
    /**
     * Characters left unsigned get no entry, so keys can have gaps, and signing the same index
     * again replaces its bitmap.
     */
    val bitList:HashMap<Int,Bitmap> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val inflater = LayoutInflater.from(ctx)
        setContentView(inflater.inflate(R.layout.dialog_user_signature,null,false))
        val lp = window?.attributes
        // The dialog is 80% of the window width, and its height follows the content.
        lp?.width = (YxsUtils.getWindowWidth(ctx) * 0.8).toInt() // 宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
        window?.attributes = lp
        // Closing still saves the current drawing under index, so the last character is kept even
        // without pressing next.
        findViewById<ImageView>(R.id.Dialog_UserSignature_Cancel)!!.setOnClickListener {//取消
            if (findViewById<SignatureView>(R.id.Dialog_UserSignature_View)!!.isSign()){
                bitList[index] = findViewById<SignatureView>(R.id.Dialog_UserSignature_View)!!.getmBitmap()
                findViewById<SignatureView>(R.id.Dialog_UserSignature_View)!!.clear()
            }
            dismiss()
        }
        // Needs a double click and only wipes the canvas; bitList keeps what it already has.
        findViewById<TextView>(R.id.Dialog_UserSignature_Clean)!!.setOnDoubleClickListener {//清空
            findViewById<SignatureView>(R.id.Dialog_UserSignature_View)!!.clear()
        }
        findViewById<TextView>(R.id.Dialog_UserSignature_Next)!!.setOnClickListener {//下一个
            val str:CharSequence = findViewById<TextView>(R.id.Dialog_UserSignature_Next)!!.text
            // On the last character the button reads this label, and finishing reuses the cancel
            // click to save and dismiss.
            if (str == "完成"){
                findViewById<ImageView>(R.id.Dialog_UserSignature_Cancel)!!.performClick()
            }else {
                if (findViewById<SignatureView>(R.id.Dialog_UserSignature_View)!!.isSign()) {
                    bitList[index] = findViewById<SignatureView>(R.id.Dialog_UserSignature_View)!!.getmBitmap()
                    findViewById<SignatureView>(R.id.Dialog_UserSignature_View)!!.clear()
                }
                // index has no upper bound here; setTextColor just stops updating the prompt once
                // it passes the end of name.
                index += 1
                setTextColor()
            }
        }
    }
    override fun show(){
        super.show()
        setTextColor()
    }

    /**
     * updateNextState runs before the bounds check, so the label still updates when index is past
     * the end.
     */
    fun setTextColor(){
        updateNextState()
        if (index >= name.length){
            return
        }
        // For index 0 of "AB" the text is "请工整书写 A 字", nine characters long, so str.length - 3 = 6
        // points at 'A' and colours that one character.
        val str:String = "请工整书写 ${name.toCharArray()[index]} 字"
        findViewById<TextView>(R.id.Dialog_UserSignature_Name)!!.text = YxsUtils.SetTextColor(str,str.length -3 ,1,"#2595e4")
    }

    private fun updateNextState(){
        // With an empty name this compares with -1, so the label stays at next.
        if (index == name.length - 1){
            findViewById<TextView>(R.id.Dialog_UserSignature_Next)!!.text = "完成"
        }else{
            findViewById<TextView>(R.id.Dialog_UserSignature_Next)!!.text = "下一个"
        }
    }

}
