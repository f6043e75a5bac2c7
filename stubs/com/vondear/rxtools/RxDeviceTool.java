// Stand-in for RxTools (com.vondear.rxtools.RxDeviceTool): describes the device by brand and model.
package com.vondear.rxtools;

import android.os.Build;

public class RxDeviceTool {

    /** For example "Xiaomi MI 8". */
    public static String getBuildBrandModel() {
        return Build.BRAND + " " + Build.MODEL;
    }
}
