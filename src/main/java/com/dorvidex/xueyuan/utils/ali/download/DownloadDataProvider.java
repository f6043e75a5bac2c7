package com.dorvidex.xueyuan.utils.ali.download;

import android.content.Context;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载数据管理（单例）：记住已开始的阿里云下载任务，并负责把任务从下载器中删除。
 * 每条视频的下载状态、路径由调用方写进 DownLoadTwoUtils 的数据表，这里只管下载器里的任务。
 */
public class DownloadDataProvider {

    /**
     * Created on first use and kept for the process lifetime.
     */
    private static DownloadDataProvider singleton;

    private final AliyunDownloadManager mDownloadManager;
    private final List<AliyunDownloadMediaInfo> mMediaInfos = new ArrayList<>();
    /**
     * Folder new downloads are saved to. It starts as the downloader's configured folder and is
     * set again whenever the app gives the downloader a new folder.
     */
    private String saveDir;

    private DownloadDataProvider(Context context) {
        mDownloadManager = AliyunDownloadManager.getInstance(context);
        saveDir = mDownloadManager.getDownloadConfig().getDownloadDir();
        // Restores the tasks the downloader already holds, so the list matches it from the start.
        mMediaInfos.addAll(mDownloadManager.getDownloadingMedias());
    }

    /**
     * Synchronized so concurrent first calls share one instance. The application context is used
     * so no Activity is held.
     */
    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (singleton == null) {
            singleton = new DownloadDataProvider(context.getApplicationContext());
        }
        return singleton;
    }

    /**
     * 记录一个开始下载的任务；同一个 vid 和清晰度只记一次
     */
    public void addDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        // Null is ignored. A task counts as a duplicate when it is the same object or has the same
        // vid and quality.
        if (info != null && indexOf(info) == -1) {
            mMediaInfos.add(info);
        }
    }

    /**
     * 删除一个任务的记录（不动下载器）
     */
    public void deleteDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        int index = info == null ? -1 : indexOf(info);
        if (index != -1) {
            mMediaInfos.remove(index);
        }
    }

    /**
     * 删除多个下载任务：正在下载（Start）的先停止，再从下载器中移除（连同已下载的文件），最后删除记录
     */
    public void deleteAllDownloadInfo(List<AlivcDownloadMediaInfo> list) {
        if (list == null) {
            return;
        }
        for (AlivcDownloadMediaInfo alivc : list) {
            AliyunDownloadMediaInfo info = alivc.getAliyunDownloadMediaInfo();
            if (info == null) {
                continue;
            }
            // A running task is stopped before it is removed from the downloader.
            if (info.getStatus() == AliyunDownloadMediaInfo.Status.Start) {
                mDownloadManager.stopDownloadMedia(info);
            }
            mDownloadManager.removeDownloadMedia(info);
            // The record is removed after the downloader. It is matched by vid and quality, so a
            // different object for the same task also removes it.
            deleteDownloadMediaInfo(info);
        }
    }

    /**
     * 所有记录的下载任务（副本）
     */
    public List<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        // Returns a copy, so callers can iterate while tasks are added or removed.
        return new ArrayList<>(mMediaInfos);
    }

    public String getSaveDir() {
        return saveDir;
    }

    /**
     * Only stores the path. The downloader's own configuration is not changed here.
     */
    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    /**
     * Index of the recorded task that is this one, or has its vid and quality; -1 if none.
     */
    private int indexOf(AliyunDownloadMediaInfo info) {
        for (int i = 0; i < mMediaInfos.size(); i++) {
            AliyunDownloadMediaInfo media = mMediaInfos.get(i);
            // Recorded tasks need a non-null vid and quality, because equals is called on them.
            if (media == info || (media.getVid().equals(info.getVid()) && media.getQuality().equals(info.getQuality()))) {
                return i;
            }
        }
        return -1;
    }
}
