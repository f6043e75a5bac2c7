package com.dorvidex.xueyuan.utils.ali.WatchDog;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 屏幕方向监听：startWatch 开始读取传感器方向，stopWatch 暂停，destroy 之后不再可用。
 */
public class OrientationWatchDog {

    /**
     * This is null after destroy, and the null checks then make startWatch and stopWatch do
     * nothing.
     */
    private OrientationEventListener mListener;
    /**
     * Last orientation read from the sensor, in degrees (0 to 359), or
     * OrientationEventListener.ORIENTATION_UNKNOWN when the device lies flat or nothing was read.
     */
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    public OrientationWatchDog(Context context) {
        mListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Every reading is stored, including ORIENTATION_UNKNOWN when the device lies
                // flat.
                mOrientation = orientation;
            }
        };
    }

    public void startWatch() {
        // Without an orientation sensor the listener stays off and mOrientation keeps its initial
        // value.
        if (mListener != null && mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void stopWatch() {
        if (mListener != null) {
            mListener.disable();
        }
    }

    public void destroy() {
        stopWatch();
        mListener = null;
    }
}
