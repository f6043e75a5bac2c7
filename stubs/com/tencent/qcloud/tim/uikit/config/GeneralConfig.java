/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the Tencent IM UI kit no registry serves: a small
 * layer over the in-process IM SDK stand-in. 
 * General configuration; the app sets none.
 */
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    public GeneralConfig() {
    }
}
