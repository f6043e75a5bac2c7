package com.example.baseutils.utils;

import com.example.baseutils.BaseUtils;

/**
 * 定位（百度定位的封装）
 * <p>
 * Stand-in: the Baidu location SDK is not available here, so no real position is looked up.
 * start() hands a fixed stand-in position (STAND_IN_LATITUDE, STAND_IN_LONGITUDE) to the
 * callback on the main thread. The callback gets latitude first, then longitude.
 */
public class BDLocationUtils {

    /**
     * 替代位置（纬度、经度），不是设备的真实位置
     */
    public static final double STAND_IN_LATITUDE = 39.9087;
    public static final double STAND_IN_LONGITUDE = 116.3975;

    private static BDLocationUtils mInstance;

    private PositionSucc mPositionSucc;

    private BDLocationUtils() {
    }

    /**
     * Created lazily, once. All callers share its single callback slot, so an onCreate replaces a
     * callback that has not been started yet.
     */
    public static synchronized BDLocationUtils getInstence() {
        if (mInstance == null) {
            mInstance = new BDLocationUtils();
        }
        return mInstance;
    }

    /**
     * 设置定位成功回调
     */
    public BDLocationUtils onCreate(PositionSucc positionSucc) {
        mPositionSucc = positionSucc;
        return this;
    }

    /**
     * 开始定位；位置交给回调后回调即被清掉，每次定位要重新onCreate
     */
    public void start() {
        // The callback is taken and cleared before posting, so a second start() without onCreate
        // does nothing and each callback runs at most once.
        final PositionSucc callback = mPositionSucc;
        mPositionSucc = null;
        if (callback == null) {
            return;
        }
        // Posted rather than called, so succ runs after start returns, even when start is called
        // on the main thread.
        BaseUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.succ(STAND_IN_LATITUDE, STAND_IN_LONGITUDE);
            }
        });
    }

    /**
     * 定位成功回调
     */
    public interface PositionSucc {
        /**
         * @param latitude  纬度
         * @param longitude 经度
         */
        void succ(double latitude, double longitude);
    }
}
