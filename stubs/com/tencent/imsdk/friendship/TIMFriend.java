/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * A friend entry: identifier and time added (seconds).
 */
package com.tencent.imsdk.friendship;

public class TIMFriend {
    private final String identifier;
    private final long addTime;

    public TIMFriend(String identifier, long addTime) {
        this.identifier = identifier;
        this.addTime = addTime;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getAddTime() {
        return addTime;
    }

    @Override
    public String toString() {
        return "TIMFriend{identifier=" + identifier + ", addTime=" + addTime + "}";
    }
}
