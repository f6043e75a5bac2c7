/*
 * Sets up every SDK and utility the app needs each time the process starts, all from onCreate in a
 * fixed order: logging, shared utility and crash-log tools, the HTTP client, the background job
 * creator, analytics and WeChat sharing, instant messaging, deep links, push, and crash
 * collection. The static debug flag, read through isDebug, is consulted by most of these steps to
 * choose verbose or release behaviour. The userConfig field holds the instant-messaging listeners
 * and is only handed to the SDK during initTim.
 */
package com.dorvidex.xueyuan;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.example.baseutils.BaseUtils;
import com.example.baseutils.constanct.YxsConstantUtils;
import com.example.baseutils.utils.YxsUtils;
import com.evernote.android.job.JobManager;
import com.lzy.okgo.OkGo;
import com.microquation.linkedme.android.LinkedME;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.vondear.rxtools.RxCrashTool;
import com.vondear.rxtools.RxTool;
import com.dorvidex.xueyuan.ui.act.linkpage.MiddleActivity;
import com.dorvidex.xueyuan.utils.CrashCollectHandler;
import com.dorvidex.xueyuan.utils.FunctionUtils;
import com.dorvidex.xueyuan.utils.Job.JobZJCreator;
import com.dorvidex.xueyuan.utils.data.GetDataUtils;

import java.util.List;

public class MyApp extends MultiDexApplication {

    //腾讯im
    private final static int TIMID = 0;

    private final static String UM_ID = "YOUR_UMENG_APP_KEY";//友盟

    /**
     * Nothing in this class assigns this private field, so isDebug always returns false here. As a
     * result logs, Umeng logging, LinkedME debug mode and JPush debug mode are all off, and Bugly
     * is always initialized.
     */
    private static boolean debug = false;

    private final static String tag = "YXSApplication";

    /**
     * Built when the application object is constructed, before onCreate runs. The listeners do
     * nothing until initTim wraps this config and passes it to TIMManager.
     */
    TIMUserConfig userConfig = new TIMUserConfig()
            .setUserStatusListener(new TIMUserStatusListener() {
                @Override
                public void onForceOffline() {
                    KLog.i(tag, "onForceOffline");
                    // Re-checking the login state is the only reaction to being forced offline.
                    // The IM session is not re-established here.
                    FunctionUtils.INSTANCE.checkLogin();
                }

                @Override
                public void onUserSigExpired() {
                    KLog.i(tag, "onUserSigExpired");
                    // An expired signature is handled by starting a new IM login through
                    // GetDataUtils. The other callbacks below only log.
                    GetDataUtils.INSTANCE.loginTIM();
                }
            })

            .setConnectionListener(new TIMConnListener() {
                @Override
                public void onConnected() {
                    KLog.i(tag, "onConnected");
                }

                @Override
                public void onDisconnected(int code, String desc) {
                    KLog.i(tag, "onDisconnected");
                }

                @Override
                public void onWifiNeedAuth(String name) {
                    KLog.i(tag, "onWifiNeedAuth");
                }
            })
            .setGroupEventListener(new TIMGroupEventListener() {
                @Override
                public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                    KLog.i(tag, "onGroupTipsEvent, type: " + elem.getTipsType());
                }
            })

            .setRefreshListener(new TIMRefreshListener() {
                @Override
                public void onRefresh() {
                    KLog.i(tag, "onRefresh");
                }

                @Override
                public void onRefreshConversation(List<TIMConversation> conversations) {
                    KLog.i(tag, "onRefreshConversation, conversation size: " + conversations.size());
                }
            });

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);
        KLog.init(isDebug());//初始日志

        // Runs first so that BaseUtils, RxTool and the crash-log path are ready before the
        // network, IM and push setup that follow.
        initRxAndYxs();//初始第三方工具

        initOkGo();//初始网络请求
        // The creator has to be registered once at startup so that scheduled jobs can be built
        // after a process restart.
        JobManager.create(this).addJobCreator(new JobZJCreator());//定时退出任务

        initUM();
        initTim();
        initLinkPage();
        initJPush();
        initCrash();
    }


    private void initRxAndYxs(){
        BaseUtils.init(this);
        RxTool.init(this);
        RxCrashTool.init(YxsConstantUtils.ErrorLog_Path);
        YxsUtils.fixTimeoutException();
    }

    private void initTim(){
        // 设置SDK配置信息
        TIMSdkConfig config = new TIMSdkConfig(TIMID);
        // The SDK and TUIKit are both initialized with the same TIMID, and TUIKit receives its own
        // TIMSdkConfig instance, so changing the ID means changing both uses.
        TIMManager.getInstance().init(this, config);

        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new TIMSdkConfig(TIMID));
        CustomFaceConfig customFaceConfig = new CustomFaceConfig();
        configs.setCustomFaceConfig(customFaceConfig);
        GeneralConfig generalConfig = new GeneralConfig();
        configs.setGeneralConfig(generalConfig);
        TUIKit.init(this, TIMID,configs);
        
        //如果要开启会话列表已读上报功能，需要加上下面的代码
        TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(userConfig);
        // Auto-report only takes effect because the extended config is set on TIMManager after
        // init; setting the plain userConfig instead would drop it.
        ext.enableAutoReport(true);
        TIMManager.getInstance().setUserConfig(ext);
    }

    private void initUM() {
        UMConfigure.init(this, UM_ID, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(isDebug());//调试模式，
        PlatformConfig.setWeixin(FunctionUtils.INSTANCE.getWeChatID(), "YOUR_WECHAT_APP_SECRET");
    }

    /**
     * LinkPage初始化
     */
    private void initLinkPage() {
        LinkedME.getInstance(this, "YOUR_LINKEDME_KEY");
        // setDebug is applied only after the instance has been created with its key on the line
        // above, since the no-argument getInstance relies on that.
        if (isDebug()) {
            LinkedME.getInstance().setDebug();
        }
        // Immediate handling, together with MiddleActivity as the handler, means incoming
        // deep-link data is routed to MiddleActivity as soon as it arrives.
        LinkedME.getInstance().setImmediate(true);
        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());
    }

    private void initJPush(){
        JPushInterface.setDebugMode(isDebug());
        JPushInterface.init(this);     		// 初始化 JPush
    }

    private void initCrash() {
        // The custom crash handler is installed in every build.
        CrashCollectHandler.Companion.getInstance().init(this);
        if (!isDebug()) {
            // Bugly is set up only when not in debug mode, so the debug argument passed here is
            // always false at this point.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", debug);
        }
    }

    private void initOkGo(){
        OkGo.getInstance().init(this);
    }

    public static boolean isDebug() {
        return debug;
    }

}
