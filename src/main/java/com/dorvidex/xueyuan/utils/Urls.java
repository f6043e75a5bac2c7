/*
 * Holds every server address the app uses as string constants. A few are absolute, but most are
 * built during class initialization by appending a relative path to BASE_URL. getInstance and
 * getBase take BASE_URL from a stored preference, with a built-in default. Java runs static
 * initializers in source order, so BASE_URL must be assigned before the first getBaseUrl() call.
 * Every derived address then stays fixed for as long as the loaded class lives.
 */
package com.dorvidex.xueyuan.utils;

import android.util.Log;

import com.example.baseutils.utils.YxsSpUtils;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;

/**
 * Callers use only the statics; the single instance exists just so getBase can be called on it
 * while BASE_URL is being initialized.
 */
public class Urls {

    /**
     * Constants built only from literals, like this one, are compile-time constants, so reading
     * them is inlined and does not trigger the class initialization that reads the stored base
     * address.
     */
    public static final String APK_URL_HTTP = "https://files.sample-school.example/app/zjzx2.apk";
    public static final String VERSION_NAME_URL_HTTP = "https://files.sample-school.example/app/app.htm";
    /**
     * Absolute address, not derived from BASE_URL, so changing the stored base never moves it.
     */
    public static final String GET_BASE_URL = "https://files.sample-school.example/app/api.txt";

    /**
     * Weakly held, so the collector may clear it; getInstance then makes a new instance, and since
     * Urls has no instance fields the replacement behaves the same.
     */
    private static WeakReference<Urls> mInstance;

    /**
     * Points at an outside host rather than the app's base address; the same holds for the OCR
     * address below.
     */
    public static final String A_LI_FACE_CONTRAST = "https://dtplus-cn-shanghai.data.aliyuncs.com/face/verify";
    public static final String A_LI_RealName = "https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json";

    /**
     * Both agreement pages are full addresses too, independent of the stored base; the service
     * agreement uses plain http.
     */
    public static final String PRIVACY_AGREEMENT = "https://api.sample-school.example/declare.html";
    public static final String SERVICE_AGREEMENT = "http://cs.sample-school.example/liability/";

    private static final String TEST_URL = "http://cs.sample-school.example/index.php/";
    /**
     * Must stay above every getBaseUrl() use: static fields initialize in source order, and a
     * constant placed earlier would read BASE_URL while still null, producing a string starting
     * with "null". It is evaluated once, so a base address saved later only takes effect when the
     * class is loaded again in a new process.
     */
    public static final String BASE_URL =  getInstance().getBase();

    /**
     * Returns the already computed BASE_URL rather than reading preferences again, so every
     * constant in one run shares the same base. Each call logs the domain, which happens once per
     * derived constant during initialization.
     */
    private static String getBaseUrl() {
        String url = BASE_URL;
        Log.e("yxs", "域名：" + url);
        return url;
    }
    private String getBase() {
        KLog.e("yxs", "调用了获取基础地址方法");
        return YxsSpUtils.INSTANCE.getString("basr_url", "https://xx.sample-school.example/");
    }
    /**
     * Not synchronized; being private, it is called only from the BASE_URL initializer, and the
     * JVM runs a class's static initialization on one thread.
     */
    private static Urls getInstance() {
        if (mInstance == null || mInstance.get() == null) {
            mInstance = new WeakReference<>(new Urls());
        }
        return mInstance.get();
    }

    public static final String GET_SERVER_TIME = getBaseUrl() + "set/gettimestamp";
    /**
     * Like every derived constant, it reads BASE_URL through getBaseUrl rather than getBase, so
     * the preference is read only once during initialization.
     */
    public static final String REFRESH_STS = getBaseUrl() + "video/getStsInfo";

    //开屏广告接口
    public static final String SPLASH_ADVERTISING = getBaseUrl() + "sy/syVideos";

    //课程钥匙
    //课程详情
    public static final String CLASS_DETAILS = getBaseUrl() + "kc/videoinfo";
    //录播面授详情
    public static final String LIVE_FACE_PLAY_BACK = getBaseUrl() + "kc/zbmsvideo";
    //相关课程
    public static final String CLASS_DETAILS_RELATED = getBaseUrl() + "kc/related_kc";
    //获评课程评论
    public static final String CLASS_DETAILS_GET_COMMENTS = getBaseUrl() + "kc/kc_chat";
    //课程评论点赞
    public static final String CLASS_DETAILS_COMMNETS_LIKE = getBaseUrl() + "kc/chat_agree";
    //课程评论发表
    public static final String CLASS_DETAILS_SEND_COMMENTS = getBaseUrl() + "kc/add_chat";
    //课程举报接口
    public static final String CLASS_DETAILS_TO_REPORT = getBaseUrl() + "kc/chat_tip";
    //课程收藏接口
    public static final String CLASS_DETAILS_COLLECT = getBaseUrl() + "kc/kc_favor";
    //课程方向接口
    public static final String CLASS_DETAILS_DIRECTION = getBaseUrl() + "kc/kcml";
    //课程方向课程接口
    public static final String CLASS_DETAILS_DIRECTION_ONE_LEVEL = getBaseUrl() + "kc/videoinfo";


    //tab1：精品课
    //首页banner图
    public static final String HOME_BANNER = getBaseUrl() + "sy/bannerlist";
    //tab title接口
    public static final String HOME_TAB_TITLE = getBaseUrl() + "set/getxmlb";
    //首页学科列表
    public static final String HOME_SUBJECT_LIST = getBaseUrl() + "kc/indexvods";
    //首页推荐直播、面授
    public static final String HOME_RECOMMEND_LIVE_FACE = getBaseUrl() + "sy/sycentre";
    //首页推荐精品课
    public static final String HOME_RECOMMEND_HD_CLASS = getBaseUrl() + "sy/syvods";

    //登录注册接口
    //登录接口
    public static final String LOGIN = getBaseUrl() + "user/login";
    //注册接口
    public static final String REGISTER = getBaseUrl() + "user/userreg";
    //验证码
    public static final String SEND_SMS = getBaseUrl() + "sms/sendsms";
    //忘记密码
    public static final String FORGET_PASSWORD = getBaseUrl() + "user/forgetpwd";

    //修改密码
    public static final String UPDATE_PASSWORD = getBaseUrl() + "user/editpwd";

    //查看专家
    public static final String SEE_THACHER = getBaseUrl() + "set/syls";

    //学科专家
    public static final String SUBJECT_FAMOUS_TEACHER = getBaseUrl() + "set/xmls";

    //面授课程
    public static final String FACE_COURSE = getBaseUrl() + "kc/mskclist";

    //学科专家 老师课程
    public static final String SUBJECT_FAMOUS_TEACHER_COURSE = getBaseUrl() + "sy/lsvods";
    //学科专家 老师留言
    public static final String SUBJECT_FAMOUS_TEACHER_LEAVE_MESSAGE = getBaseUrl() + "sy/ls_msgslist";

    //主页 多科学习
    public static final String HOME_LEARNING = getBaseUrl() + "sy/sykxvods";
    //首页 编辑分类接口
    public static final String HOME_EDIT_CLASSIFICATION = getBaseUrl() + "set/editmyxmlb";
    //首页 获取播放记录
    public static final String HOME_PLAY_RECORD = getBaseUrl() + "sy/syxm_kcjl";

    //获取所有分类
    public static final String GET_ALL_SUBJECT = getBaseUrl() + "set/getallxms";

    //名师收藏
    public static final String FAMOUS_TEACHER_COLLECT = getBaseUrl() + "sy/ls_favor";
    //名师发表留言
    public static final String FAMOUS_TEACHER_SEND_LEAVE_MESSAGE = getBaseUrl() + "sy/addmsgs";
    //名师给留言点赞
    public static final String FAMOUS_TEACHER_SEND_LEAVE_MESSAGE_LIKE = getBaseUrl() + "sy/msg_agree";

    //直播详情接口
    public static final String LIVE_DETAILS = getBaseUrl() + "kc/zb_info";
    //直播预约
    public static final String LIVE_FACE_APPOINTMENT = getBaseUrl() + "kc/addzbmskc";
    //面授详情
    public static final String FACE_TEACH_DETAILS = getBaseUrl() + "kc/ms_info";
    //加入课程钥匙
    public static final String JOIN_COURSE = getBaseUrl() + "kc/addkc";
    //购买课程获取订单号
    public static final String BUY_CREATE_ORDER_ID = getBaseUrl() + "orders/vodbuy";
    //考点伴学记录
    public static final String VIDEO_SEE_RECORD = getBaseUrl() + "kc/videojl";

    //隐私协议
    public static final String HOME_PRIVACY_AGREEMENT = getBaseUrl() + "user/verify_agreement";
    /**
     * Shares the user/ prefix with the agreement check above; like every relative path here it
     * carries no leading slash, because BASE_URL supplies the trailing one.
     */
    public static final String HOME_PRIVACY_AGREEMENT_STATE = getBaseUrl() + "user/agreement";

    //主页热门搜索关键词
    public static final String HOME_SEARCH_GET_HOT_WORD = getBaseUrl() + "set/getHotWords";

    //主页点击学科跳转到学科下的专业列表接口
    public static final String HOME_SUBJECT_CLASS = getBaseUrl() + "sy/xmClassList";

    //主页点击专业跳转到的专业接口
    public static final String HOME_CLASS_TO_CLASS = getBaseUrl() + "kc/ClassInfo";
    //专业中名师
    public static final String HOME_CLASS_FAMOUS_TEACHER = getBaseUrl() + "kc/getTcLs";
    //专业中课程
    public static final String HOME_CLASS_COURSE = getBaseUrl() + "kc/getTcVods";
    //专业中购买获取专业课程订单
    public static final String HOME_CLASS_GET_ORDER_ID = getBaseUrl() + "kc/tcBuy";

    //改变主页面的图标
    public static final String HOME_CHANGE_TAB_IMAGE = getBaseUrl() + "sy/Syicon";
    //首页课程列表上面的按钮图标更改
    public static final String HOME_CHANGE_RECOMMEND_IMAGE = getBaseUrl() + "sy/getSykclx";

    //课程下单优惠券验证
    public static final String ORDER_PROMO_CODE_VALIDATION = getBaseUrl() + "kc/coupons_check";

    //订单余额支付完成后反馈接口
    public static final String ORDER_BALANCE_PAY = getBaseUrl() + "Orders/AndroidPay";


    //直播课程记录
    public static final String LIVE_RECORD = getBaseUrl() + "sy/zb_kcjl";
    //直播权限接口
    public static final String LIVE_TYPE = getBaseUrl() + "set/zbdefault";
    //加入直播
    public static final String JOIN_LIVE = getBaseUrl() + "im/im_qunjl";
    //退出直播
    public static final String EXIT_LIVE = getBaseUrl() + "im/im_tqun";
    //直播首页数据
    public static final String LIVE_DATA = getBaseUrl() + "kc/zbkclist";


    //记录播放记录
    public static final String HISTORY = getBaseUrl() + "user/kcplayjl";

    //首页题库类别
    public static final String QUESTION_KMLB = getBaseUrl() + "tk/kmlb";
    //题库列表
    public static final String QUESTION_LIST = getBaseUrl() + "tk/sortdt";
    //每日排行接口
    public static final String QUESTION_JRPH = getBaseUrl() + "tk/jrph";

    //启动智能刷题接口
    public static final String QUESTION_START = getBaseUrl() + "tk/sjztsy";
    //考试面试答题接口
    public static final String QUESTION_ANSWER = getBaseUrl() + "tk/csmsdt";
    //查看解析记录
    public static final String QUESTION_LOOK_RECORD = getBaseUrl() + "tk/jj_dtk";
    //考试面试答题接口 提交
    public static final String QUESTION_SUBMIT_ANSWER = getBaseUrl() + "tk/csbcdt";

    //练习模式接口
    public static final String QUESTION_PRACTICE = getBaseUrl() + "tk/lxmsdt";
    //练习模式 保存信息
    public static final String QUESTION_PRACTICE_SAVE_INFO = getBaseUrl() + "tk/bcdt";


    //启动智能刷题接口
    public static final String QUESTION_CXXT = getBaseUrl() + "tk/cxxt";
    //保存时间接口
    public static final String QUESTION_SAVE_TIME = getBaseUrl() + "tk/tcbc";


    //我的排行
    public static final String QUESTION_RANK = getBaseUrl() + "tk/wdph";
    //前50
    public static final String QUESTION_RANK_FIFTY = getBaseUrl() + "tk/qwsph";

    //他人试卷
    public static final String THEIR_PAPERS = getBaseUrl() + "tk/jjzt";


    //纠错接口
    public static final String ERROR_CORRECTION = getBaseUrl() + "tk/shitijc";

    //收藏题接口
    public static final String QUESTION_COLLECT = getBaseUrl() + "tk/scst";

    //收藏真题详情页
    public static final String COLLECT_ERROR_DETAILS = getBaseUrl() + "tk/sczxst";

    //查看错题列表
    public static final String ERROR_QUESTION_LIST = getBaseUrl() + "tk/ctbst";

    //考试记录
    public static final String QUESTION_RECORD = getBaseUrl() + "tk/zt_lsjl";

    //移除错题
    public static final String ERROR_QUESTION_REMOVE = getBaseUrl() + "tk/delct";

    //收藏套卷 并 列表
    public static final String QUESTION_COLLECT_PAPERS = getBaseUrl() + "tk/scsj";

    //我的已经购买
    public static final String MY_ALREADY_BOUGHT_COURSE = getBaseUrl() + "user/myvods";
    //最近观看按钮
    public static final String MY_ALREADY_BOUGHT_COURSE_MORE = getBaseUrl() + "user/myvodsplus";
    //我的打卡详情
    public static final String MY_BLOCK_IN_DETAILS = getBaseUrl() + "ClockIn/Day";
    //打卡判定
    public static final String MY_BLOCK_IN_DAYS = getBaseUrl() + "ClockIn/monthDay";
    //打卡
    public static final String MY_BLOCK_IN = getBaseUrl() + "ClockIn/clickClockIn";
    //我的收藏课程
    public static final String MY_COLLECTION_COURSE = getBaseUrl() + "user/vodCollect";
    //我的取消收藏
    public static final String MY_CANCEL_COLLECT = getBaseUrl() + "user/cancelVodfavor";
    //我的收藏
    public static final String MY_COLLECTION_TEACHER = getBaseUrl() + "user/lsCollect";
    //我的收藏试题
    public static final String MY_COLLECTION_QUESTION = getBaseUrl() + "Tk/sczxsj_tk";
    //我的收藏试题 收藏列表
    public static final String MY_COLLECTION__QUESTION_PAGES = getBaseUrl() + "Tk/sczxsj";

    //我的订单
    public static final String MY_ORDER = getBaseUrl() + "user/myorder";
    //我的订单取消订单
    public static final String MY_CANCEL_ORDER = getBaseUrl() + "orders/delOrder";
    //我的订单获取订单详情
    public static final String MY_GET_ORDER_DETAILS = getBaseUrl() + "orders/orderInfo";

    //我的订单获取阿里支付信息
    public static final String ALI_PAY = getBaseUrl() + "Orders/AliPay";
    /**
     * Ends in the same AliPay segment as ALI_PAY but sits under pays/ instead of Orders/, so the
     * two constants resolve to different addresses, e.g. base + "pays/AliPay".
     */
    public static final String ORDERS_PAY = getBaseUrl() + "pays/AliPay";

    //我的面授
    public static final String MY_FACE_TEACH = getBaseUrl() +  "FaceClass/LatestFaceClass";

    //面授签到
    public static final String FACE_CLASS_SIGN_STATE = getBaseUrl() +  "user/usersign";
    //学费支付记录
    public static final String MY_STUDENT_COST = getBaseUrl() +  "user/mypay";
    //学费支付记录详情
    public static final String STUDENT_PAY_COST_DETAILS = getBaseUrl() +  "user/paydetail";
    //分期支付成功
    public static final String PAY_SUCCESS_NOTICE_SERVICE = getBaseUrl() +  "orders/upOrder";
    //学费支付分期支付成功
    public static final String STUDENT_PAY_COST_SUCCESS_NOTICE_SERVICE = getBaseUrl() +  "pays/paysuccess";


    //修改头像昵称
    public static final String UPDATE_USER_NICKNAME = getBaseUrl() +  "LearnDiary/updateNickname";
    /**
     * Sits under the same LearnDiary/ prefix as the nickname update; segments are appended exactly
     * as written, mixed case included.
     */
    public static final String UPDATE_USER_PHOTO = getBaseUrl() +  "LearnDiary/UpHeardimage";

    //确认登录接口
    public static final String SURE_LOGIN_COMPUTER = getBaseUrl() +  "qrcode/confimlogin";

    //获取二维码类型接口
    public static final String GET_QE_CODE_TYPE = getBaseUrl() +  "qrcode/qrcode";

    //面授签到 扫码端接口
    public static final String FACE_TEACH_SIGN_IN = getBaseUrl() +  "qrcode/usersign";
    //我的换班
    public static final String MY_SHIFT = getBaseUrl() +  "user/myhtg";
    //我的地址
    public static final String MY_ADDRESS = getBaseUrl() +  "user/myAddress";
    //添加地址
    public static final String ADD_ADDRESS = getBaseUrl() +  "user/addAddress";
    //编辑地址
    public static final String EDIT_ADDRESS = getBaseUrl() +  "user/editAddress";
    //帮助中心
    public static final String MY_HELP_CENTER = getBaseUrl() +  "sy/helplist";
    //我的问答
    public static final String MY_ASK_QUESTION = getBaseUrl() +  "sy/myask";
    //分享
    public static final String SHARE = getBaseUrl() +  "share/share";
    /**
     * Uses Share/ with a capital S while SHARE above uses share/; the strings are concatenated
     * unchanged, so the two prefixes stay distinct in the resulting addresses.
     */
    public static final String SHARE_POSTER = getBaseUrl() +  "Share/share_hb";
    /**
     * Also under Share/; like the other derived constants, its value is fixed at class
     * initialization from whatever base address was stored then.
     */
    public static final String BACK_UP_SHARE_RECORD = getBaseUrl() +  "Share/fxjl";
    //个人中心系统通知
    public static final String MY_SYSTEM_NOTICE = getBaseUrl() +  "sy/push";
    //签到接口
    public static final String USER_IS_SIGN_IN = getBaseUrl() +  "ClockIn/isClock";
    //所有播放记录
    public static final String ALL_PLAY_RECORD = getBaseUrl() +  "user/vodPlay";
    //移动学员新闻协议
    public static final String SHIFT_ELECTRONIC_AGREEMENT = getBaseUrl() +  "Protocol/newsInfo";
    //提交签名
    public static final String POST_SIGNATURE = getBaseUrl() +  "Protocol/uploadXieYi";
    //实名认证
    public static final String MY_POST_REAL_NAME = getBaseUrl() +  "RealNameAuth/insertCardInfo";
    //获取实名认证信息
    public static final String MY_GET_REAL_NAME_INFO = getBaseUrl() +  "RealNameAuth/showCardInfo";
    //我的账户
    public static final String MY_GET_USER_MONEY = getBaseUrl() +  "user/useryue";






    //登录获取im签名
    public static final String IM_SIGN = getBaseUrl() + "im/scusersig";
    //设置管理员接口
    public static final String SET_USER_MANAGER = getBaseUrl() + "im/im_lsgly";

    //搜索页
    //首页-课程搜索-推荐(标签) //首页-课程搜索-热门搜索(精选课程)根据type区分
    public static final String SEARCH_TAB_RECOMMEND = getBaseUrl() + "sy/sy_searchtj";
    //Tag类课程搜索-结果
    public static final String SEARCH_TAB_RECOMMEND_RESULT = getBaseUrl() + "sy/sysearch_list";
    //学科类搜索-推荐(热搜) //首页-课程搜索-热门搜索(精选课程)根据type区分
    public static final String SEARCH_SUBJECT_HOT = getBaseUrl() + "sy/xm_searchtj";
    //学科搜索-结果
    public static final String SEARCH_SUBJECT_RESULT = getBaseUrl() + "sy/xmsearch_list";
    //首页-直播/面授-搜索-推荐 //首页-直播/面授-搜索-热门搜索数据 根据one分类直播面授
    public static final String SEARCH_LIVE_FACE_HOT = getBaseUrl() + "sy/zbms_searchtj";
    //首页-直播-搜索-结果 通过one区分是直播
    public static final String SEARCH_LIVE_RESULT = getBaseUrl() + "sy/zb_search";
    //首页-面授-搜索-结果
    public static final String SEARCH_FACE_RESULT = getBaseUrl() + "sy/ms_search";
    //首页-题库-搜索-推荐(热门搜索数据) type = HOT
    public static final String SEARCH_QUESTION_BANK = getBaseUrl() + "tk/search_recommend";
    //首页-题库-搜索-结果
    public static final String SEARCH_QUESTION_RESULT = getBaseUrl() + "tk/search";
    //所有活动图
    public static final String ACTIVITY_ALL_IMAGE_COLOR = getBaseUrl() + "sy/getSyicon";

    //获取口令内容
    public static final String PAST_COMMAND_GET_DETAILS = getBaseUrl() +  "H5Share/DecryptCode";


    //上传身份证证明图片
    public static final String A_LI_POST_PHOTO = getBaseUrl() +  "RealNameAuth/uploadIdCard";
}
