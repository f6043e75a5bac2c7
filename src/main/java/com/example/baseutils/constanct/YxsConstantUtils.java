/*
 * String keys for stored login, device, permission and timing values, plus a crash-log directory
 * path. NOWTIME is the key that MyOkGoUtils reads to fill the timestamp parameter of signed
 * requests.
 */
package com.example.baseutils.constanct;

import android.os.Environment;

public class YxsConstantUtils {

    /**
     * 保存登录信息的SharedPreferences的key
     */
    public static final String USER_NICKNAME = "user_nickname";//用户名
    public static final String USER_PHOTO = "user_photo";//用户头像
    public static final String IS_CERTIFICATION = "is_certification";//账号是否认证
    public static final String USER_REMEMBER_PHONE = "user_remember_phone";//记住密码的
    public static final String USER_ID = "user_ID";//用户ID
    public static final String USER_PHONE = "user_phone";//手机号
    public static final String IS_LOGIN = "is_login";//是否登录

    public static final String SERVER_TIME = "server_time";//后台返回的服务器时间
    /**
     * Read back by the signed POST variants; when it is absent they send 0.
     */
    public static final String NOWTIME = "nowtime";//请求签名使用的时间戳

    public static final String READ_ONLY_NUMBER = "read_only_number";//唯一标识号（设备号）
    public static final String IS_CONTACT = "is_contact";//是否需要上传联系人

    public static final String SD_READ = "sd_read";
    public static final String SD_WRITE = "sd_write";

    /**
     * 判断是否获取到位置信息的标记
     */
    public static final String IS_CAN_GETADDRESS = "iscangetaddress";
    public static final String isCanUseCamera = "iscanusercamera";//判断是否可以使用相机

    /**
     * Computed once when the class loads, from the external storage directory, so later changes to
     * storage do not alter it.
     */
    public static final String ErrorLog_Path = Environment.getExternalStorageDirectory().getPath() + "/com.dorvidex.xueyuan/.crash/";
    //Crash文件夹里的保存地址
}
