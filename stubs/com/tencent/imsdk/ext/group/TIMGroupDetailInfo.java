/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * Group details; lastInfoTime is in milliseconds, as
 * the app's caller uses it directly as a date.
 */
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String faceUrl;
    private final long lastInfoTime;

    TIMGroupDetailInfo(String groupId, String groupName, String faceUrl, long lastInfoTime) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.lastInfoTime = lastInfoTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getLastInfoTime() {
        return lastInfoTime;
    }
}
