/*
 * Holds one downloader entry so a batch of them can be passed for removal; the entry is null until
 * set, and DownloadDataProvider skips null ones.
 */
package com.dorvidex.xueyuan.utils.ali.download;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

/**
 * 包装一条阿里云下载信息，用于批量删除下载任务（DownloadDataProvider.deleteAllDownloadInfo）
 */
public class AlivcDownloadMediaInfo {

    private AliyunDownloadMediaInfo aliyunDownloadMediaInfo;

    public AliyunDownloadMediaInfo getAliyunDownloadMediaInfo() {
        return aliyunDownloadMediaInfo;
    }

    public void setAliyunDownloadMediaInfo(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        this.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
    }
}
