/*
 * Single-method callback that receives a quality value as a string.
 */
package com.dorvidex.xueyuan.utils.ali.interfaces;

/**
 * 类说明：清晰度监听器
 */

public interface QualityChangeListener {
    void change(String quality);
}
