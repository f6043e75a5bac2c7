// Stand-in for UMeng share (com.umeng.socialize): keeps the WeChat app id and secret the app
// registers; this stand-in shares through WeChat's own share screen, which does not need them.
package com.umeng.socialize;

public class PlatformConfig {

    static String sWeixinId;
    static String sWeixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }
}
