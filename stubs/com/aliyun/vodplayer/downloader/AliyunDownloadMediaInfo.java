/*
 * Stand-in for the Aliyun VOD downloader SDK (com.aliyun.vodplayer.downloader), which no registry
 * serves: a downloader that fetches nothing and writes small placeholder files. 
 * AliyunDownloadMediaInfo is one download: vid,
 * title, quality, format, where it is saved, its size, progress (0-100) and status. Status is a class
 * with constants rather than an enum: the app's Kotlin `when` over it names only some of them.
 */
package com.aliyun.vodplayer.downloader;

import java.util.Locale;

public class AliyunDownloadMediaInfo {

    public static final class Status {
        public static final Status Idle = new Status("Idle");
        public static final Status Wait = new Status("Wait");
        public static final Status Start = new Status("Start");
        public static final Status Stop = new Status("Stop");
        public static final Status Complete = new Status("Complete");
        public static final Status Error = new Status("Error");

        private final String name;

        private Status(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    String vid = "";
    String title = "";
    String quality = "";
    String format = "";
    String savePath = "";
    long size;
    int progress;
    private Status status = Status.Idle;

    public AliyunDownloadMediaInfo() {
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getQuality() {
        return quality;
    }

    public String getSavePath() {
        return savePath;
    }

    /** Size in megabytes with two decimals, e.g. "0.25MB". */
    public String getSizeStr() {
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    public int getProgress() {
        return progress;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AliyunDownloadMediaInfo{vid=" + vid + ", quality=" + quality + ", status=" + status
                + ", progress=" + progress + ", savePath=" + savePath + "}";
    }
}
