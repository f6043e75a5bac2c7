/*
 * Supplies empty bodies for each callback of the Aliyun download listener, so a subclass overrides
 * only the download events it needs; the class is abstract and must be subclassed before it can be
 * registered.
 */
package com.dorvidex.xueyuan.utils.ali.interfaces;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.util.List;

/**
 * 类说明：下载监听
 */
public abstract class DownLoadInfoListenerImpl implements AliyunDownloadInfoListener {
    @Override
    public void onPrepared(List<AliyunDownloadMediaInfo> formats) {

    }

    @Override
    public void onStart(AliyunDownloadMediaInfo mediaInfo) {

    }

    @Override
    public void onProgress(AliyunDownloadMediaInfo mediaInfo, int percent) {

    }

    @Override
    public void onStop(AliyunDownloadMediaInfo mediaInfo) {

    }

    @Override
    public void onCompletion(AliyunDownloadMediaInfo mediaInfo) {

    }

    @Override
    public void onM3u8IndexUpdate(AliyunDownloadMediaInfo mediaInfo, int index) {

    }

    /**
     * Empty here, so download errors go unreported unless a subclass overrides this.
     */
    @Override
    public void onError(AliyunDownloadMediaInfo mediaInfo, int code, String msg, String requestId) {

    }

    @Override
    public void onWait(AliyunDownloadMediaInfo mediaInfo) {

    }
}
