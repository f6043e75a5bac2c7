package com.dorvidex.xueyuan.utils.Constant;

/**
 * 描述: EventBus tags标签
 */
public interface EventBusTags {
    //问答那边的 答案更新
    int EVENT_TAG_QUESTION_ANSWER = 1;

    //问答界面的学习记录查看
    int EVENT_TAG_QUESTION_STUDY = 2;

    //我的界面的错题本
    int EVENT_TAG_QUESTION_TIEHR_PAPERS = 3;

    //主要是用于刷新我的界面的未读消息通知。
    int EVENT_TAG_MY_HAVE_NEW_MESSAGE = 4;

    int EVENT_TAG_MY_VIDEO_QUESTION = 5;

    //用于在视频页面判断 视频播放时间 是否要弹出问答
    int EVENT_TAG_MY_VIDEO_TIME_END = 6;

}
