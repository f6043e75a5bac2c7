/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the Tencent IM UI kit no registry serves: a small
 * layer over the in-process IM SDK stand-in. 
 * TUIKit keeps the configs and starts the IM SDK with their SDK config.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs configs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public static void init(Context context, int appId, TUIKitConfigs config) {
        if (config != null && config != configs) {
            configs.setSdkConfig(config.getSdkConfig());
            configs.setCustomFaceConfig(config.getCustomFaceConfig());
            configs.setGeneralConfig(config.getGeneralConfig());
        }
        TIMSdkConfig sdkConfig = configs.getSdkConfig();
        TIMManager.getInstance().init(context, sdkConfig != null ? sdkConfig : new TIMSdkConfig(appId));
    }
}
