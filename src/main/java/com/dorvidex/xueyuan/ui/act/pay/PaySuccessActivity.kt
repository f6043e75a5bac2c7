/*
 * Payment receipt screen: it shows a title bar that closes the screen, and its go-study button
 * opens the course player. The player gets the class_id that came with the launching intent.
 */
package com.dorvidex.xueyuan.ui.act.pay

import android.os.Bundle

import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_pay_success.*

@ContentView(R.layout.act_pay_success)
class PaySuccessActivity: BaseCoreActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        FunctionUtils.setTitleAndFinish(mActivity, UIUtils.getString(R.string.PaymentSuccess))
    }

    override fun initListener() {
        // The "bean_name" bundle extra must be present, or the !! throws when listeners are set
        // up. A missing class_id is passed on as a null classID. The id is read once here, not on
        // each click.
        val id = intent.getBundleExtra("bean_name")!!.getString("class_id")
        Act_PaySuccess_GoStudy.setOnDoubleClickListener {
            val bundle = Bundle()
            bundle.putString("name","data")
            bundle.putString("classID",id)
            // "name" = "data" selects the play screen's mode (request code 9); this screen is
            // finished so back does not return to the receipt.
            YxsDisplay.toPlayActivity(mActivity, requestCode = 9, bundle = bundle, isNeedFinish = true)
        }
    }

    // The screen loads nothing; it only shows its layout.
    override fun initData() {
    }
}
