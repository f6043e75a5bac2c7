/*
 * String constants shared across the app, mostly short key names, plus
 * LAST_VERSION_DOWNLOAD_ADDRESS. That one is built at class initialisation from the external
 * storage root with a fixed relative folder appended. The literal-valued keys are compile-time
 * constants that Java inlines into callers, so reading them never triggers that initialisation.
 * Only reading the path does. Every key value here is distinct. The string values, not the field
 * names, are what readers and writers match on, so two callers agree only while they use the same
 * value.
 */
package com.dorvidex.xueyuan.utils.Constant;

import android.os.Environment;

/**
 * 常量
 */
public class ConstantUtils {

    //存储播放页面的classid
    public static final String PLAY_DETAILS_CLASS_ID = "play_details_class_id";

    /**
     * Sibling key of PLAY_DETAILS_CLASS_ID for the same play page, holding its cover.
     */
    public static final String PLAY_DETAILS_CLASS_COVER = "play_details_class_cover";

    public static final String PLAY_DETAILS_CLASS_TITLE = "play_details_class_title";

    //判断是不是首次进入我的课程页面
    public static final String FIRST_ENTER_MY_COURSE = "first_enter_my_course";

    /**
     * The key text differs from the field name, so searching for the stored value will not find
     * this constant by name.
     */
    public static final String QUESTION_PAGE_ID = "shijuan_id";

    //存储 当前播放的videopath
    public static final String NOW_VIDEO_PATH = "now_video_path";

    public static final String QUESTION_PAGE_TITLE = "shijuan_title";
    public static final String QUESTION_PAGE_SIZE = "shijuan_size";
    /**
     * Distinct from QUESTION_INDEX below ("question_index" vs "quest_index"), so the two never
     * overwrite each other.
     */
    public static final String QUESTION_PAGE_INDEX = "question_index";

    public static final String QUESTION_PAGE_ZTNUM = "question_ztnum";
    public static final String QUESTION_PAGE_TX = "question_tx";
    public static final String QUESTION_PAGE_XH = "question_xh";
    public static final String QUESTION_PAGE_XL_ID = "question_xl_id";
    public static final String QUESTION_ST_ID = "question_st_id";


    /**
     * This second group of question keys uses the shorter "quest_" prefix and stays separate from
     * the QUESTION_PAGE_ group above.
     */
    public static final String QUESTION_SIZE = "quest_size";
    public static final String QUESTION_INDEX = "quest_index";
    public static final String QUESTION_OBJECT = "quest_object";
    public static final String QUESTION_CURRENT = "quest_current";
    /*
        base url
    */
    public static final String BASE_URL = "basr_url";

    /*
        首次进入
     */
    public static final String FIRST_IN = "first_in";

    //首次打开首页的隐私协议
    public static final String FIRST_SHOW_PRIVACY_AGREEMENT = "first_show_privacy_agreement";
    /**
     * Separate from FIRST_SHOW_PRIVACY_AGREEMENT, so a shown flag and an agreement value are kept
     * under different keys.
     */
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";

    /*
        是否是老师
     */
    public static final String isTEACHER = "is_teacher";

    public static final String IMEI_CODE = "imei_code";

    public static final String SPLASH_URL = "splash_url";

    public static final String SPLASH_TYPE = "splash_type";

    public static final String LB_ID = "lb_id";

    /**
     * Pairs with LB_ID above for the same carousel item.
     */
    public static final String LB_TEXT = "lb_text";    //供轮播图使用

    public static final String VIP = "vip";

    public static final String SHARE_ID = "share_id";

    public static final String SHARE_TYPE = "share_type";

    public static final String SHARE_RECOMMEND_ID = "share_recommend_id";

    public static final String HOR_WORD = "hor_word";

    public static final String CHAT_INFO = "chat_info";

    public static final String RECOMMEND_ID = "recommend_id";

    public static final String IS_REMEMBER_PHONE = "is_remember_phone";

    public static final String VERSION_NAME = "version_name";


    public static final String IS_HAS_ACTIVITY = "is_has_activity";

    public static final String USER_MONEY = "user_money";

    public static final String USER_IS_SIGN_ID = "user_is_sign_id";

    /**
     * 下载地址
     */
    public static final String LAST_VERSION_DOWNLOAD_ADDRESS = Environment.getExternalStorageDirectory().getPath() + "/com.dorvidex.xueyuan/.downVideo";

    //被选项目的id
    public static final String HOME_CHOOSE_PROJECT_ID = "home_choose_project_id";

    //被选项目的name
    public static final String HOME_CHOOSE_PROJECT_NAME = "home_choose_project_name";

    //被选项目的isRecommr
    public static final String HOME_CHOOSE_PROJECT_IS_RECOMMEND = "home_choose_project_is_recommend";

    //当前 问答 播放器播放的 播放时间
    public static final String CURRENT_PLAYER_TIME = "question_Current_player_time";

    //当前播放的 问答播放器时间获取时的即时时间：切换播放的时候用于判断
    public static final String CURRENT_PLAYER_TIME_GET_ON_TIME = "question_Current_player_get_on_time";

    /**
     * Value kept as is; other code must use this exact text to read the same entry.
     */
    public static final String MY_IS_SHOW_FLAG = "my_is_show_flag";

    //是否有新消息
    public static final String MY_HAVE_MESSAGE = "my_have_message";

    //下载相关

    //是否可以wifi网络下载
    public static final String CAN_WIFI_DOWNLOAD = "can_wifi_download";

    //默认下载清晰度
    public static final String MY_DEFAULT_DOWNLOAD_QUALITY = "my_default_download_quality";

    //首页tab标题
    public static final String HOME_TAB_TITLE = "home_tab_title";
}
