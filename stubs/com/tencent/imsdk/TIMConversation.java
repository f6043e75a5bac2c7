/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * A conversation keeps its messages in memory.
 * sendMessage stamps the message with the login user and the time, keeps it, hands it to
 * TIMManager.deliver (not to the sender's own listeners) and then reports success, all on the main thread. Group messages
 * need the sender to be a member (error 10007) and not muted (error 10017). getMessage, getLastMsg,
 * getUnreadMessageNum and setReadMessage are used by the TUIKit stand-in and TIMConversationExt.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    static final int ERR_NOT_MEMBER = 10007;
    static final int ERR_MUTED = 10017;

    private final TIMConversationType type;
    private final String peer;
    private final String owner;
    private final List<TIMMessage> messages = new ArrayList<>();
    /** Messages before this index have been read. */
    private int readCount;

    TIMConversation(TIMConversationType type, String peer, String owner) {
        this.type = type;
        this.peer = peer;
        this.owner = owner;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getGroupName() {
        if (type != TIMConversationType.Group) {
            return "";
        }
        TIMGroupManager.Group group = TIMGroupManager.groups.get(peer);
        return group == null ? peer : group.name;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final TIMManager manager = TIMManager.getInstance();
        manager.post(new Runnable() {
            @Override
            public void run() {
                String user = manager.getLoginUser();
                int code = 0;
                String desc = null;
                if (user.isEmpty()) {
                    code = TIMManager.ERR_NOT_LOGGED_IN;
                    desc = "not logged in";
                } else if (msg == null || msg.getElementCount() == 0) {
                    code = TIMManager.ERR_INVALID_PARAMETERS;
                    desc = "empty message";
                } else if (type == TIMConversationType.Group) {
                    TIMGroupManager.Group group = TIMGroupManager.groups.get(peer);
                    if (group == null || !group.members.contains(user)) {
                        code = ERR_NOT_MEMBER;
                        desc = "not a member of group " + peer;
                    } else if (group.mutedUntil(user) > System.currentTimeMillis()) {
                        code = ERR_MUTED;
                        desc = "muted in group " + peer;
                    }
                }
                if (code != 0) {
                    if (callback != null) callback.onError(code, desc);
                    return;
                }
                msg.sender = user;
                msg.timestamp = System.currentTimeMillis() / 1000;
                msg.conversation = TIMConversation.this;
                messages.add(msg);
                manager.deliver(Collections.singletonList(msg));
                if (callback != null) callback.onSuccess(msg);
            }
        });
    }

    /** Up to count messages older than lastMsg (or the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        // Only messages kept in memory are returned. The real SDK also fetches older ones from the
        // server.
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        if (end < 0) end = 0;
        final List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(result);
            }
        });
    }

    /** Keeps a message another user sent into this conversation (unread). */
    void receive(TIMMessage msg) {
        msg.conversation = this;
        messages.add(msg);
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Messages from other users after the read mark. */
    public long getUnreadMessageNum() {
        long n = 0;
        for (int i = readCount; i < messages.size(); i++) {
            if (!owner.equals(messages.get(i).sender)) n++;
        }
        return n;
    }

    /** Marks messages up to msg as read (all of them when msg is null). */
    public void setReadMessage(TIMMessage msg, final TIMCallBack callback) {
        int index = msg == null ? messages.size() : messages.indexOf(msg) + 1;
        if (index > readCount) readCount = index;
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    boolean isRead(TIMMessage msg) {
        int index = messages.indexOf(msg);
        return index < 0 || index < readCount || owner.equals(msg.sender);
    }
}
