/*
 * Stand-in for the Aliyun VOD downloader SDK (com.aliyun.vodplayer.downloader), which no registry
 * serves: a downloader that fetches nothing and writes small placeholder files. 
 * Asked for fresh credentials when a download's expire; the stand-in's credentials never expire, so
 * the manager only keeps it.
 */
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {
    AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript);
}
