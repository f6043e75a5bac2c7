/*
 * Shows a web page in an embedded AgentWeb view, taking its URL and title from the launching
 * intent's bundle, and turns certain in-page links into a native login screen. initView builds the
 * view with a custom WebViewClient and exposes an AndroidInterface to the page's JavaScript. The
 * lifecycle overrides forward pause, resume and destroy to AgentWeb. When a link contains the
 * matched substring, the client cuts out the text after "recommender" and passes it to toRegister,
 * which URL-decodes it and opens the login activity.
 */
package com.dorvidex.xueyuan.ui.act.web

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.example.baseutils.annotation.ContentView
import com.just.agentweb.AgentWeb
import com.socks.library.KLog
import com.vondear.rxtools.RxEncodeTool
import com.dorvidex.xueyuan.R
import com.dorvidex.xueyuan.ui.baseui.BaseCoreActivity
import com.dorvidex.xueyuan.utils.AndroidInterface
import com.dorvidex.xueyuan.utils.Extension.gone
import com.dorvidex.xueyuan.utils.FunctionUtils
import com.dorvidex.xueyuan.utils.YxsDisplay
import kotlinx.android.synthetic.main.act_html_list.*

@ContentView(R.layout.act_html_list)
class HtmlActivity : BaseCoreActivity() {

    lateinit var mWeb: AgentWeb
    private var url = ""
    private var title = ""
    private var isFirst = false  //防止toRegister重复进入

    override fun initView(savedInstanceState: Bundle?) {
        // Both lines throw if the intent lacks the "bean_name" bundle or its "url" or "title"
        // string.
        url = intent.getBundleExtra("bean_name")!!.getString("url")!!
        title = intent.getBundleExtra("bean_name")!!.getString("title")!!
        FunctionUtils.setTitleAndFinish(mActivity, title)
        // The customer-service page hides the title bar.
        if (title == "客服") {
            yxstitle_Gen.gone()
        }
        mWeb = AgentWeb.with(this)
                .setAgentWebParent(Act_Htm_Gen as LinearLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()
                .ready()
                .go(url)

        mWeb.jsInterfaceHolder.addJavaObject("android", AndroidInterface(mWeb, mActivity))
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    //网页可后退时先后退，否则交由系统处理
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // back() returns true only when the web view had history to go back through; otherwise the
        // activity handles the key as usual.
        return if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.back()) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        // The isInitialized check lets these callbacks run safely if mWeb was never assigned in
        // initView.
        if (::mWeb.isInitialized)
            mWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        if (::mWeb.isInitialized)
            mWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mWeb.isInitialized)
            mWeb.webLifeCycle.onDestroy()
    }

    //接管AgentWeb的拦截方法，拦截想要的url进行自定义操作
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        // The request-based overload is used on newer platforms and the string overload on older
        // ones. Both apply the same matching rule.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request?.url != null) {
                KLog.e("yxs", "shouldOverrideUrlLoading拦截：${request.url}")
                val url: String = request.url.toString()
                if (url.contains("zhongjianedu")) {
                    var i: Int = url.indexOf("recommender", 0)
                    KLog.e("yxs", "indexOF：${i}")
                    if (i != -1) {
                        // Skips the 11 letters of "recommender" plus one separator character. For
                        // "…recommender=ab%20c", the payload becomes "ab%20c".
                        i += 12
                        if (i < url.length) {
                            val payload: String = url.substring(i, url.length)
                            KLog.e("yxs", "shouldOverrideUrlLoading截取字符串：${payload}")
                            toRegister(payload)
                        }
                    }
                    // Any URL containing the substring is blocked from loading, even when no
                    // usable recommender text was found.
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        // The string-based overload repeats the same extraction for platforms that call this
        // version.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            KLog.e("yxs", "mWebViewClient拦截：${url}")
            return if (null != url && url.contains("zhongjianedu")) {
                KLog.e("yxs", "AgentWeb拦截：${url}")
                var i: Int = url.indexOf("recommender", 0)
                KLog.e("yxs", "indexOF：${i}")
                if (i != -1) {
                    i += 12
                    if (i < url.length) {
                        val payload: String = url.substring(i, url.length)
                        KLog.e("yxs", "截取字符串：${payload}")
                        toRegister(payload)
                    }
                }
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    private fun toRegister(recommendPerson: String) {
        // isFirst is true only while this method runs, so a nested call made during that time
        // returns at once.
        if (isFirst) {
            return
        }
        isFirst = true
        val person = RxEncodeTool.urlDecode(recommendPerson)
        KLog.e("yxs", "调用次数：${person}")
        // If the decoded recommender is null or empty, the login screen is not opened.
        if (!person.isNullOrEmpty()) {
            val startBundle = Bundle()
            startBundle.putString("recommend", person)
            startBundle.putString("type", "display")
            YxsDisplay.toLoginActivity(mActivity, isNeedFinish = false, bundle = startBundle)
        }
        isFirst = false
    }

}
