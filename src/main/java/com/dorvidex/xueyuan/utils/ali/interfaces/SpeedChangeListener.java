/*
 * Single-method callback that receives a playback speed as a float.
 */
package com.dorvidex.xueyuan.utils.ali.interfaces;

/**
 * 类说明：播放速度监听器
 */
public interface SpeedChangeListener {
    void change(float speed);
}
