/*
 * Callback that reports whether it is shown and receives timing text.
 */
package com.dorvidex.xueyuan.utils.ali.interfaces;

/**
 * 类说明：定时关闭功能
 */
public interface TimingChangeListener {
    boolean isShow();

    void onTimingChange(String text);
}
