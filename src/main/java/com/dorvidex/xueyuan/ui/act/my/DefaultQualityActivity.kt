/*
 * Lets the user pick the default download quality from two rows. The choice is saved in
 * preferences as a "label,code" string, and a mark is shown on the saved row. The screen reads the
 * stored label on open, and each tap updates the mark and overwrites the preference at once.
 */
package com.dorvidex.xueyuan.ui.act.my

import android.os.Bundle
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.UIUtils
import com.example.baseutils.utils.YxsSpUtils
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.Extension.visi
import com.dorvidex.xueyuan.utils.FunctionUtils.setTitleAndFinish
import kotlinx.android.synthetic.main.act_default_quality.*

@ContentView(R.layout.act_default_quality)
class DefaultQualityActivity : BaseCoreActivity() {
    override fun initData() {
    }

    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity, 3, R.color.white)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleAndFinish(mActivity, UIUtils.getString(R.string.My_Quality))
        // Falls back to "流畅,FD" when nothing is stored. Only the part before the comma is checked.
        val quality = YxsSpUtils.getString("my_default_download_quality", "流畅,FD").split(",")
        // Any stored label other than "流畅" shows the SD mark.
        if ((if (quality.isEmpty()) "流畅" else quality[0]) == "流畅") {
            Activity_Quality_SDChoose.gone()
            Activity_Quality_SDFD.visi()
        } else {
            Activity_Quality_SDChoose.visi()
            Activity_Quality_SDFD.gone()
        }
    }

    override fun initListener() {
        Activity_Quality_RelSD.setOnDoubleClickListener {
            Activity_Quality_SDChoose.visi()
            Activity_Quality_SDFD.gone()
            // Saved right on tap, with no confirm step. The two listeners write the only two
            // values this screen stores.
            YxsSpUtils.putString("my_default_download_quality", "高清,SD")
        }
        Activity_Quality_RelFD.setOnDoubleClickListener {
            Activity_Quality_SDChoose.gone()
            Activity_Quality_SDFD.visi()
            YxsSpUtils.putString("my_default_download_quality", "流畅,FD")
        }
    }
}
