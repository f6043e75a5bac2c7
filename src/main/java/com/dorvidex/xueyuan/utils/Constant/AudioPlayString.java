/*
 * String keys and one broadcast action name for audio playback; BGPlayServiceUtils reads AudioID
 * from a returned Intent and writes both HOME_CENTER ids through YxsSpUtils.
 */
package com.dorvidex.xueyuan.utils.Constant;

public class AudioPlayString {

    public static final String AudioID = "audioid";
    public static final String AudioPlayTime = "audioplaytime";
    //广播更新播放时间
    public static final String UPDATE_ACTION = "com.dorvidex.xueyuan.updatetime";

    public static final String OnComplete = "oncomplete";
    public static final String OnPrepared = "onprepared";

    //存储跳转详情的视频页面的id
    public static final String HOME_CENTER_VIDEO_ID = "home_center_video_id";

    //存储跳转详情的视频页面的封面
    public static final String HOME_CENTER_VIDEO_COVER = "home_center_video_cover";

    public static final String HOME_CENTER_CLASS_ID = "home_center_class_id";

}
