/*
 * Bottom sheet that lists a class's majors for purchase, lets the user pick one or several, asks
 * the server for an order id and then opens the confirm-order screen. Callers must call setType
 * and setData before the view is created, because onViewCreated reads mType and throws when bean
 * is null. toPay records the chosen adapter indexes in enable, and paySuccess later marks those
 * items as bought and clears the record. The single or multi choice mode is pushed into the
 * adapter, and the adapter's nowChoose or nowChooseArray selection decides what is sent.
 */
package com.dorvidex.xueyuan.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.example.baseutils.network.MyOkGoUtils
import com.example.baseutils.network.MyStringCallBack
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.Utils
import com.example.baseutils.utils.YxsUtils
import com.example.baseutils.utils.glide.GlideUtils
import com.socks.library.KLog
import com.vondear.rxtools.RxTextTool
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.Bean.ClassOrderBean
import com.dorvidex.xueyuan.Bean.ClassToClassBean
import com.dorvidex.xueyuan.adapter.home.Clazz.ClassPayAdapter
import com.dorvidex.xueyuan.utils.Extension.defaultHashMap
import com.dorvidex.xueyuan.utils.Extension.flexBoxLayoutManager
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Urls
import com.dorvidex.xueyuan.utils.YxsDisplay

class ClassPayDialog : DialogFragment() {
    /**
     * Built on first use from the activity's application context. The `!!` throws if it is touched
     * before the fragment has an activity.
     */
    val mAdapter by lazy { ClassPayAdapter(activity?.applicationContext!!, mutableListOf()) }
    var mType: Boolean = false//确定类型 true多选  false 单选
    var bean: ClassToClassBean.DataBean? = null
    var classID = ""
    /**
     * Adapter indexes sent in the latest order request; paySuccess reads them to flag those items
     * as bought.
     */
    var enable: MutableList<Int> = mutableListOf()
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            dialog.window?.attributes?.windowAnimations = R.style.pop_animation
            dialog.setCanceledOnTouchOutside(true)
            // Full width and 65% of screen height, e.g. 1300 px on a 2000 px tall screen.
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (UIUtils.getScreenHeight(activity) * 0.65).toInt())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity!!, R.style.CustomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_class_pay, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.Dialog_ClassPay_Recy).flexBoxLayoutManager()
        requireView().findViewById<RecyclerView>(R.id.Dialog_ClassPay_Recy).adapter = mAdapter
        mAdapter.type = mType
        // In multi-choice mode the heading gets a suffix saying several items may be chosen.
        if (mType) requireView().findViewById<TextView>(R.id.Dialog_ClassPay_Type).text = requireView().findViewById<TextView>(R.id.Dialog_ClassPay_Type).text.toString() + "(可多选)"
        // setData must have run first; with no bean this throws before any price or title is
        // filled in.
        mAdapter.updateList(bean?.major_list ?: throw NullPointerException())
        GlideUtils.load(activity, bean?.pic, R.mipmap.bg_default_course, requireView().findViewById<ImageView>(R.id.Dialog_ClassPay_img))
        requireView().findViewById<TextView>(R.id.Dialog_ClassPay_NowMoney).text = "￥${bean?.total_price}"
        // The original price is shown struck through next to the current total.
        requireView().findViewById<TextView>(R.id.Dialog_ClassPay_OldMoney).text = RxTextTool.getBuilder("￥${bean?.y_price}").setStrikethrough().create()
        requireView().findViewById<TextView>(R.id.Dialog_ClassPay_Title).text = bean?.title
        // Nothing is sent until a choice exists: an empty nowChooseArray in multi mode, or
        // nowChoose of -1 in single mode, only shows an error toast.
        requireView().findViewById<TextView>(R.id.Dialog_ClassPay_Ok).setOnDoubleClickListener {
            if (mType) {
                if (mAdapter.nowChooseArray.isEmpty()) {
                    RxToast.error(UIUtils.getString(R.string.Choose_Null))
                } else {
                    toPay()
                }
            } else {
                if (mAdapter.nowChoose == -1) {
                    RxToast.error(UIUtils.getString(R.string.Choose_Null))
                } else {
                    toPay()
                }
            }
        }
    }

    private fun toPay() {
        // Clears the previous request's indexes so enable holds only the ones about to be sent.
        if (enable.isNotEmpty()) enable.clear()
        var major = ""
        if (mType) {
            val id = mAdapter.l.map { it.id }
            // Joins the chosen ids in nowChooseArray order with a trailing comma, e.g. choices 0
            // and 2 over ids a, b, c give "a,c,".
            mAdapter.nowChooseArray.forEach { major += id[it] + "," }
            postData(major)
            enable.addAll(mAdapter.nowChooseArray)
        } else {
            enable.add(mAdapter.nowChoose)
            KLog.e("yxs", "下标：" + mAdapter.nowChoose)
            major = mAdapter.l[mAdapter.nowChoose].id
            postData(major)
        }
    }

    private fun postData(major: String) {
        val map = defaultHashMap()
        map["class_id"] = classID
        map["major_id"] = major
        map["device"] = "1"
        val phoneIMEI: String = PhoneUtils.getPhoneIMEI(activity)
        map["drivice_id"] = phoneIMEI
        MyOkGoUtils.getInstance().postloadData(Urls.HOME_CLASS_GET_ORDER_ID, map, Utils.md5(map), object : MyStringCallBack() {
            override fun success(body: String) {
                // Only code 100 leads on: the order id is parsed and passed to the confirm-order
                // screen with the value 9, then the dialog closes. Any other code shows the
                // server's message and leaves the dialog open.
                if (YxsUtils.getCode(body) == 100) {
                    val bean = ClassOrderBean.objectFromData(body)
                    YxsDisplay.toConfirmOrder(activity!!, 9, Bundle().apply {
                        putString("order_id", bean.data.order_id.toString())
                        putString("promo", "test")
                        putString("notGoSuccess", "test")
                    })
                    dismiss()
                } else {
                    RxToast.error(YxsUtils.getMessage(body))
                }
            }
        })
    }

    fun setType(mType: Boolean) {
        this.mType = mType
    }

    fun setData(bean: ClassToClassBean.DataBean) {
        this.bean = bean
    }

    /**
     * Tells the adapter first, then sets is_buy to "1" on each index that toPay recorded. It
     * empties the record after that, so a second call touches no items.
     */
    fun paySuccess() {
        mAdapter.paySuccess()
        if (enable.isNotEmpty()) {
            enable.forEach {
                mAdapter.updateItem(it, mAdapter.l[it].apply {
                    is_buy = "1"
                })
            }
            enable.clear()
        }
    }

    companion object {
        /**
         * Returns a bare instance; setType and setData still have to be called on it.
         */
        fun getInstance() = ClassPayDialog()
    }
}
