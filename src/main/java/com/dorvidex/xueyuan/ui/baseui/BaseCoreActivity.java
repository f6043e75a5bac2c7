/*
 * Base activity that loads its layout id from a ContentView annotation, drives video downloads
 * through the shared download manager, and checks the clipboard for a share code on each resume.
 * FirstLoad fetches the manager and the DownloadDataProvider singletons, installs the credential
 * refresh callback and registers this activity as the download listener; onDestroy unregisters it
 * and closes the database helpers. The listener callbacks keep the DownLoadOneUtils and
 * DownLoadTwoUtils records in step with the manager. Titles starting with "片头" are title-sequence
 * clips: they go to DownLoadOneUtils with codes "999" and "998", and other videos get the numeric
 * states 0 to 3 in DownLoadTwoUtils.
 */
package com.dorvidex.xueyuan.ui.baseui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.example.baseutils.BaseUtils;
import com.example.baseutils.annotation.ContentView;
import com.example.baseutils.base_ui.BaseActivity;
import com.example.baseutils.utils.CopyUtils;
import com.example.baseutils.utils.UIUtils;
import com.example.baseutils.utils.YxsSpUtils;
import com.example.baseutils.utils.YxsUtils;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.module.alipay.Base64;
import com.vondear.rxtools.view.RxToast;
import com.dorvidex.xueyuan.Bean.STSBean;
import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.sql.DownLoadOneUtils;
import com.dorvidex.xueyuan.sql.DownLoadTwoUtils;
import com.dorvidex.xueyuan.sql.PlayProgressUtils;
import com.dorvidex.xueyuan.sql.RecommendPersonUtils;
import com.dorvidex.xueyuan.sql.SearchRecordUtils;
import com.dorvidex.xueyuan.ui.act.SplashActivity;
import com.dorvidex.xueyuan.ui.act.user.LoginActivity;
import com.dorvidex.xueyuan.ui.act.user.RegisterActivity;
import com.dorvidex.xueyuan.utils.STSRefreshUtils;
import com.dorvidex.xueyuan.utils.ali.download.DownloadDataProvider;
import com.dorvidex.xueyuan.utils.dialog.PasteCommandDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BaseCoreActivity extends BaseActivity implements AliyunDownloadInfoListener {

    /**
     * Shared manager from AliyunDownloadManager.getInstance; it is null until FirstLoad runs, so
     * the callbacks and helpers assume FirstLoad has already happened.
     */
    public AliyunDownloadManager mDownLoadManager;
    public DownloadDataProvider downloadDataProvider;

    private PasteCommandDialog mPasteDialog;

    @Override
    protected void FirstLoad(Bundle savedState) {
        super.FirstLoad(savedState);

        mDownLoadManager = AliyunDownloadManager.getInstance(getApplicationContext());
        downloadDataProvider = DownloadDataProvider.getSingleton(getApplicationContext());


        // The manager calls this when it needs fresh credentials. It takes them from
        // STSRefreshUtils, fills in the vid and quality, and returns null when none are available.
        mDownLoadManager.setRefreshStsCallback(new AliyunRefreshStsCallback() {
            @Override
            public AliyunVidSts refreshSts(final String vid, final String quality, final String format, final String title, boolean encript) {
                AliyunVidSts aliyunVidSts = STSRefreshUtils.INSTANCE.getSTSDataOnMainUI();
                if (aliyunVidSts == null) {
                    return null;
                }
                aliyunVidSts.setVid(vid);
                aliyunVidSts.setQuality(quality);
                aliyunVidSts.setTitle(format);
                return aliyunVidSts;

            }
        });

        // The listener is registered only after the refresh callback is set, so prepare and
        // progress events reach this activity's callbacks.
        if (mDownLoadManager != null) {
            mDownLoadManager.addDownloadInfoListener(this);
        }

    }

    /** Android 获取当前类上面注解的layoutId */
    @Override
    public int getLayoutResID() {
        Class clazz = getClass();

        // Walks up from the concrete class until it reaches Context, so a subclass with no
        // annotation uses its nearest annotated parent; 0 means no class in the chain had one.
        while (clazz != Context.class) {//获取clazz类以及父类的受 "ContentView"标注的annotation对象
            ContentView annotation = (ContentView) clazz.getAnnotation(ContentView.class);
            if (annotation != null) {
                return annotation.value();
            }
            clazz = clazz.getSuperclass();
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The clipboard check runs 500 ms after resume instead of at once. Any exception is caught
        // and shown as a toast so a bad share code cannot crash the activity.
        BaseUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    detectionPassword();
                } catch (Exception e) {
                    RxToast.showToast("此处异常请赶紧联系开发者" + e);
                }
            }
        }, 500);

    }

    /**
     * 阿里云下载准备完成
     */
    @Override
    public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
        // The list must not be empty, because getDefaultQuality falls back to infos.get(0).
        for (int i = 0; i < infos.size(); i++) {
            Log.e("yxs", "准备下载完成：" + infos.get(i).getTitle() + "---" + infos.get(i).getQuality() + "---" + infos.get(i).getVid());
        }

        //获取默认清晰度
        AliyunDownloadMediaInfo aliyunDownloadMediaInfo = getDefaultQuality(infos);

        Log.e("yxs", "获取下载清晰度：" + aliyunDownloadMediaInfo.getQuality());

        //获取到清晰度之后的处理

        if (!isHave(aliyunDownloadMediaInfo.getVid())) {

            if (aliyunDownloadMediaInfo.getTitle().length() > 2 && "片头".equals(aliyunDownloadMediaInfo.getTitle().substring(0, 2))) {
                mDownLoadManager.addDownloadMedia(aliyunDownloadMediaInfo);
                callDownloadPrepare(aliyunDownloadMediaInfo.getVid(), "标题不能为空？");
                DownLoadOneUtils.getInstance(mActivity).addTitlesData("", "999", aliyunDownloadMediaInfo.getSavePath(), aliyunDownloadMediaInfo.getVid());
            } else {
                mDownLoadManager.addDownloadMedia(aliyunDownloadMediaInfo);
                callDownloadPrepare(aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getTitle());

                String SizeStr = aliyunDownloadMediaInfo.getSizeStr();
                Log.e("yxs", "裁剪过路径：" + SizeStr);
                // Drops the last two characters of the size text before parsing it, e.g. "12.34MB"
                // becomes "12.34". Text without such a two-character suffix makes parseDouble
                // throw.
                DownLoadTwoUtils.getInstance(mActivity).updateVideoSize(aliyunDownloadMediaInfo.getVid(), YxsUtils.m2(Double.parseDouble(SizeStr.substring(0, SizeStr.length() - 2)), 1) + "");
                DownLoadTwoUtils.getInstance(mActivity).updateVideoPath(aliyunDownloadMediaInfo.getVid(), aliyunDownloadMediaInfo.getSavePath());

                // The course title, cover and id come from preferences stored under
                // play_details_class_*, so the course that was last written there owns the video.
                DownLoadOneUtils.getInstance(mActivity).addOneData(YxsSpUtils.INSTANCE.getString("play_details_class_title", ""), YxsSpUtils.INSTANCE.getString("play_details_class_cover", ""), YxsSpUtils.INSTANCE.getString("play_details_class_id", ""));
            }
        } else {
            mDownLoadManager.startDownloadMedia(aliyunDownloadMediaInfo);//直接开始继续下载
        }


    }

    @Override
    public void onStart(AliyunDownloadMediaInfo infoBean) {
        Log.e("yxs", "开始下载：" + infoBean.getSavePath());

        // Title-sequence clips get no toast, no provider entry and no state change; only regular
        // videos are marked state 0 (downloading).
        if (infoBean.getTitle().length() > 2 && "片头".equals(infoBean.getTitle().substring(0, 2))) {

        } else {
            RxToast.info(infoBean.getTitle() + "开始下载");
            downloadDataProvider.addDownloadMediaInfo(infoBean);
            DownLoadTwoUtils.getInstance(mActivity).updateDownLoadState(infoBean.getVid(), 0);
        }
    }

    /**
     * 下载进度Pro
     */
    @Override
    public void onProgress(AliyunDownloadMediaInfo infoBean, int percent) {
        Log.e("yxs", "下载进度：" + percent);
    }

    /**
     * 停止下载
     */
    @Override
    public void onStop(AliyunDownloadMediaInfo infoBean) {

        if (infoBean.getTitle().length() > 2 && "片头".equals(infoBean.getTitle().substring(0, 2))) {

        } else {
            // State 3 marks a regular video as stopped; title-sequence clips keep their record
            // unchanged.
            DownLoadTwoUtils.getInstance(mActivity).updateDownLoadState(infoBean.getVid(), 3);
        }
        Log.e("yxs", "停止下载");

    }

    /**
     * 下载完成
     */
    @Override
    public void onCompletion(AliyunDownloadMediaInfo infoBean) {
        Log.e("yxs", "下载完成：" + getClass().getName() + "----" + infoBean.getTitle() + "--" + infoBean.getVid());

        if (infoBean.getTitle().length() > 2 && "片头".equals(infoBean.getTitle().substring(0, 2))) {
            DownLoadOneUtils.getInstance(mActivity).updateTitlesState(infoBean.getVid(), "998");
        } else {
            // If the video row has been deleted while the download ran, the finished file is
            // removed instead, but only when the "sd_write" preference is true; otherwise the row
            // is marked state 1 (done).
            if (!DownLoadTwoUtils.getInstance(mActivity).queryVideoExists(infoBean.getVid())) {
                if (YxsSpUtils.INSTANCE.getBoolean("sd_write", false)) {
                    RxFileTool.deleteFile(infoBean.getSavePath());//删除文件
                }
            } else {
                DownLoadTwoUtils.getInstance(mActivity).updateDownLoadState(infoBean.getVid(), 1);

            }
        }
    }

    /**
     * m3u8新的ts文件的索引
     */
    @Override
    public void onM3u8IndexUpdate(AliyunDownloadMediaInfo mediaInfo, int index) {
    }

    /**
     * 下载错误
     */
    @Override
    public void onError(AliyunDownloadMediaInfo mediaInfo, int code, String msg, String requestId) {
        Log.e("yxs", "下载错误：" + mediaInfo.getVid() + "---地址：" + mediaInfo.getSavePath() + "---" + code + "---" + msg + "---" + requestId);

        // Error code 107 or a net state of -1 counts as lost connection. The records are kept and
        // netWorkDisconnected is called, so a subclass can react.
        if (code == 107 || YxsUtils.getNetState(mActivity) == -1) {//断网
            RxToast.error(UIUtils.getString(R.string.NetState_Toast_NoNet));
            netWorkDisconnected(mediaInfo);
        } else {

            // Any other error deletes the record: the video row for regular titles, and the
            // title-sequence row when the title is null or starts with "片头".
            if (mediaInfo.getTitle() != null && (mediaInfo.getTitle().length() <= 2 || !"片头".equals(mediaInfo.getTitle().substring(0, 2)))) {
                RxToast.error(msg);
                DownLoadTwoUtils.getInstance(mActivity).deleteData(mediaInfo.getVid());
            } else {
                DownLoadOneUtils.getInstance(mActivity).deleteTitles(mediaInfo.getVid());
            }

            // The download is removed from the provider and stopped and removed in the manager; a
            // NullPointerException here is swallowed, so cleanup stops at that step without
            // failing.
            try {
                downloadDataProvider.deleteDownloadMediaInfo(mediaInfo);
                //停止删除下载数据。Stop删除下载数据
                mDownLoadManager.stopDownloadMedia(mediaInfo);
                mDownLoadManager.removeDownloadMedia(mediaInfo);

            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * 等待下载
     */
    @Override
    public void onWait(AliyunDownloadMediaInfo mediaInfo) {

        // State 2 marks the video as waiting in the queue.
        DownLoadTwoUtils.getInstance(mActivity).updateDownLoadState(mediaInfo.getVid(), 2);
        Log.e("yxs", "等待下载");

    }

    @Override
    protected void onDestroy() {

        // Closes every database helper before the listener is removed and the paste dialog is
        // dismissed; the base class is torn down last.
        closeDatabase();

        //在界面结束的时候，记得把listener remove掉
        if (mDownLoadManager != null) {
            // The manager is a singleton, so without this it would keep calling back into the
            // destroyed activity.
            mDownLoadManager.removeDownloadInfoListener(this);
        }

        if (mPasteDialog != null) {
            mPasteDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Closes the five helper singletons through mActivity. It is protected, so a subclass can
     * change what is closed on destroy.
     */
    protected void closeDatabase() {
        DownLoadOneUtils.getInstance(mActivity).Close();
        DownLoadTwoUtils.getInstance(mActivity).Close();
        SearchRecordUtils.getInstance(mActivity).Close();
        PlayProgressUtils.getInstance(mActivity).Close();
        RecommendPersonUtils.getInstance(mActivity).Close();
    }

    /**
     * 获取STS后准备下载
     */
    protected void callDownloadPrepare(String vid, String title) {
        // Credentials arrive asynchronously; the vid and title are captured by the callback and
        // passed with them to prepareDownloadMedia.
        STSRefreshUtils.INSTANCE.getSTSData(new Function1<STSBean, Unit>() {
            @Override
            public Unit invoke(STSBean stsBean) {
                AliyunVidSts aliyunVidSts = new AliyunVidSts();
                aliyunVidSts.setVid(vid);
                aliyunVidSts.setAcId(stsBean.getData().getAccessKeyId());
                aliyunVidSts.setAkSceret(stsBean.getData().getAccessKeySecret());
                aliyunVidSts.setSecurityToken(stsBean.getData().getSecurityToken());
                aliyunVidSts.setTitle(title);
                mDownLoadManager.prepareDownloadMedia(aliyunVidSts);
                return null;
            }
        });
    }

    /**
     * 判断正在下载的列表是否有这个视频
     *
     * @param vid 视频的VID
     * @return 是否
     */
    private boolean isHave(String vid) {
        // Linear search of the manager's current downloads by exact vid match; it stops at the
        // first hit and returns false for an empty list.
        boolean isHave = false;
        //获取列表
        List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos = mDownLoadManager.getDownloadingMedias();
        for (AliyunDownloadMediaInfo ai : aliyunDownloadMediaInfos) {
            if (ai.getVid().equals(vid)) {
                isHave = true;
                break;
            }
        }
        return isHave;

    }

    /**
     * 获取默认下载的清晰度
     */
    private AliyunDownloadMediaInfo getDefaultQuality(List<AliyunDownloadMediaInfo> infos) {

        AliyunDownloadMediaInfo mAliyunDownloadMediaInfo = null;

        // The preference holds "name,code" and only the code after the comma is compared with each
        // quality, e.g. "流畅,FD" selects the info whose quality is "FD". With several matches the
        // last one wins, and with no match or no comma the first entry is used.
        String[] des_quality = (YxsSpUtils.INSTANCE.getString("my_default_download_quality", "流畅,FD")).split(",");
        if (des_quality.length > 1) {
            for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : infos) {
                if (aliyunDownloadMediaInfo.getQuality().equals(des_quality[1])) {
                    mAliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
                }
            }
            if (mAliyunDownloadMediaInfo != null) {
                return mAliyunDownloadMediaInfo;
            } else {
                return infos.get(0);
            }

        } else {
            return infos.get(0);
        }


    }

    //---------------------------------------------------------------口令判断--------------------------------------------------------------
    protected void detectionPassword() {
        Log.e("yxs", "检测口令");
        // Login, register and splash screens never react to share codes.
        if (!(getClass().getName().equals(LoginActivity.class.getName()) || getClass().getName().equals(RegisterActivity.class.getName()) || getClass().getName().equals(SplashActivity.class.getName()))) {



            Log.e("yxs", "检测口令进入");
            String coded = CopyUtils.INSTANCE.pasteString(mActivity);

            if (coded.isEmpty()) {

            } else {
                Log.e("yxs", "检测口令进入pass判空");
                int spos = coded.indexOf("￥");//角标
                int epos = coded.lastIndexOf("￥");//角标
                // Needs two separate "￥" marks with at least one character between them. E.g.
                // "ab￥XYZ￥" gives spos 2 and epos 6, so substring(3, 6) is "XYZ".
                if (spos != -1 && epos != -1 && epos > spos + 1) {
                    Log.e("yxs", "检测口令进入pass判空进入2");
                    String item = coded.substring(spos + 1, epos);
                    byte[] bytes = Base64.decode(item);//解码
                    if (bytes == null || bytes.length == 0) {
                    } else {
                        String mDecoded = new String(bytes);
                        Log.e("yxs", "解码成功：" + mDecoded);

                        // A dialog appears only when the decoded "share" field equals "ZJ" and
                        // "class_id" is not "-1". The clipboard is then overwritten with an empty
                        // string, so the same code does not trigger again on the next resume.
                        if ("ZJ".equals(YxsUtils.getMessage(mDecoded, "share")) && !"-1".equals(YxsUtils.getMessage(mDecoded, "class_id"))) {

                            showCommandDialog(YxsUtils.getMessage(mDecoded, "class_id"));
                            CopyUtils.INSTANCE.copyString(mActivity, null, "");
                        }
                    }

                }
            }
        }
    }

    private void showCommandDialog(String class_id) {
        // The dialog is kept in a field so onDestroy can dismiss it. If the activity is already
        // finishing it is only created and a toast is shown instead.
        mPasteDialog = new PasteCommandDialog(mActivity, class_id);
        if (!mActivity.isFinishing()) {
            mPasteDialog.show();
        } else {
            RxToast.showToast("你关闭页面太快，弹窗还没来得及显示哟！");
        }
    }

    /**
     * 断网回调
     */
    protected void netWorkDisconnected(AliyunDownloadMediaInfo info) {
    }

}
