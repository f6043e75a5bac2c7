/*
 * Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which no registry serves: a
 * player that decodes nothing. 
 * AliyunMediaInfo describes the prepared source:
 * video id ("" for a local source), title and the qualities it can switch to.
 */
package com.aliyun.vodplayer.media;

import java.util.List;

public class AliyunMediaInfo {
    private final String videoId;
    private final String title;
    private final List<String> qualities;

    AliyunMediaInfo(String videoId, String title, List<String> qualities) {
        this.videoId = videoId;
        this.title = title;
        this.qualities = qualities;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getQualities() {
        return qualities;
    }
}
