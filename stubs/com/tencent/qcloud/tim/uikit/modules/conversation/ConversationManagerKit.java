/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the Tencent IM UI kit no registry serves: a small
 * layer over the in-process IM SDK stand-in. 
 * ConversationManagerKit lists the login user's
 * one-to-one and group conversations (newest first) from TIMManager and deletes them.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(final IUIKitCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ConversationInfo> list = new ArrayList<>();
                for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
                    if (c.getType() != TIMConversationType.C2C && c.getType() != TIMConversationType.Group) {
                        continue;
                    }
                    TIMMessage last = c.getLastMsg();
                    list.add(new ConversationInfo(c.getType() == TIMConversationType.Group, c.getPeer(),
                            new MessageInfo(last), last.timestamp(), (int) c.getUnreadMessageNum()));
                }
                Collections.sort(list, new Comparator<ConversationInfo>() {
                    @Override
                    public int compare(ConversationInfo a, ConversationInfo b) {
                        return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
                    }
                });
                callBack.onSuccess(new ConversationProvider(list));
            }
        });
    }

    public void deleteConversation(String id, boolean isGroup) {
        TIMManager.getInstance().deleteConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, id);
    }
}
