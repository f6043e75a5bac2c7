package com.dorvidex.xueyuan.utils.ali.dialog;

/**
 * 当前播放形式：Video 看视频，Audio 只听音频
 */
public enum yxsPlayState {
    /**
     * Picture and sound are both played.
     */
    Video,
    /**
     * Only the sound is played.
     */
    Audio
}
