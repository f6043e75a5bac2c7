/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the Tencent IM UI kit no registry serves: a small
 * layer over the in-process IM SDK stand-in. 
 * GroupChatManagerKit holds the group chat currently open.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public class GroupChatManagerKit {
    private static final GroupChatManagerKit INSTANCE = new GroupChatManagerKit();

    private GroupInfo currentChatInfo;

    public static GroupChatManagerKit getInstance() {
        return INSTANCE;
    }

    public GroupInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public void setCurrentChatInfo(GroupInfo info) {
        currentChatInfo = info;
    }

    public void destroyChat() {
        currentChatInfo = null;
    }

    /** The group was left: nothing stays open. */
    public void onGroupForceExit() {
        currentChatInfo = null;
    }
}
