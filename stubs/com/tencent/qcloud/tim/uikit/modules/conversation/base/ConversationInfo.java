/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the Tencent IM UI kit no registry serves: a small
 * layer over the in-process IM SDK stand-in. 
 * One row of the conversation list.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ConversationInfo {
    private final boolean group;
    private final String id;
    private final MessageInfo lastMessage;
    private final long lastMessageTime;
    private final int unRead;

    public ConversationInfo(boolean group, String id, MessageInfo lastMessage, long lastMessageTime, int unRead) {
        this.group = group;
        this.id = id;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
        this.unRead = unRead;
    }

    public boolean isGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    /** Seconds. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public int getUnRead() {
        return unRead;
    }

    @Override
    public String toString() {
        return "ConversationInfo{id=" + id + ", group=" + group + ", unRead=" + unRead
                + ", lastMessageTime=" + lastMessageTime + "}";
    }
}
