package com.dorvidex.xueyuan.ui.act.my

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.example.baseutils.BaseUtils
import com.example.baseutils.annotation.ContentView
import com.example.baseutils.utils.CopyUtils
import com.example.baseutils.utils.PhoneUtils
import com.example.baseutils.utils.UIUtils
import com.socks.library.KLog
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.Extension.setOnDoubleClickListener
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.YxsDisplay

/**
 * 关于本教育APP 页面
 */
@ContentView(R.layout.act_about_me)
class AboutMeActivity : BaseCoreActivity() {

    /**
     * The mode value 3 and the colour are passed to UIUtils unchanged.
     */
    override fun setTitleBarColor() {
        UIUtils.setStatusBar(mActivity,3, R.color.white)
    }


    override fun initView(savedInstanceState: Bundle?) {
        mActivity.apply {
            FunctionUtils.setTitleAndFinish(this, UIUtils.getString(R.string.About_Me))

        }

    }

    /**
     * Counts logo taps for the lifetime of this activity instance and is never reset.
     */
    var i = 0


    override fun initListener() {
        mActivity.run {

            findViewById<ImageView>(R.id.Act_AboutMe_Logo).run {
                setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        i++
                        if (i == 10){
                            KLog.init(true)
                            Toast.makeText(mActivity,"成功", Toast.LENGTH_SHORT).show()

                        }
                    }

                })

            }

            //客服电话
            findViewById<TextView>(R.id.Act_AboutMe_Phone).run {
                setOnDoubleClickListener(this) {
                    PhoneUtils.dial(mActivity, "4001234567\n")
                }
            }
            //专属微信公众号
            findViewById<TextView>(R.id.Act_AboutMe_WeChat).run {
                setOnDoubleClickListener(this) {
                    // The copy runs before the install check, so both branches can tell the user
                    // the account name is on the clipboard.
                    CopyUtils.copyString(mActivity, null, "sampleaccount")
                    if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                        val intent4 = Intent(Intent.ACTION_MAIN);
                        // The explicit component starts that app's launcher screen directly
                        // instead of going through an implicit intent lookup.
                        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent4.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent4.setComponent(cmp);
                        this@AboutMeActivity.startActivity(intent4);
                        RxToast.success("公众号已复制～")
                    } else
                        RxToast.error(UIUtils.getString(R.string.NO_InstallWeChat_error) + "\n公众号已复制")

                }
            }
            //隐私协议
            findViewById<TextView>(R.id.Act_AboutMe_Primary).run {
                setOnDoubleClickListener(this) {
                    YxsDisplay.toHtml(
                        mActivity,
                        0,
                        UIUtils.getString(R.string.privacy_agreement),
                        "https://api.company.example/declare.html"
                    )
                }
            }
            //公司网址
            findViewById<TextView>(R.id.Act_AboutMe_Web).run {
                setOnDoubleClickListener(this) {
                    CopyUtils.copyString(mActivity, null, "http://www.company.example")
                    RxToast.success("网址已复制～")
                }
            }

            findViewById<TextView>(R.id.Activity_AboutMe_copyright).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    num()
                }


            })

        }



    }

    /**
     * Starts at 1 and stops rising at 5. With taps less than a second apart, taps one to four
     * raise it 2, 3, 4, 5, and the fifth and later taps show the toast.
     */
    var index = 1 //点击次数



    /**
     * 点击次数
     */
    private fun num() {
        if (index >= 5) {
            RxToast.showToast(" (゜-゜)つロ 干杯～")
        } else {
            index++
        }
        // Removing the pending reset before posting a new one keeps only one reset queued. The
        // one-second window therefore counts from the latest tap, and a pause of a second sets
        // index back to 1.
        BaseUtils.getHandler().removeCallbacks(runnable)
        BaseUtils.getHandler().postDelayed(runnable, 1000)
    }


    //恢复累计点击次数
    private  val runnable = Runnable { index = 1 }

    override fun initData() {

    }

}
