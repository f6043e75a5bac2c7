/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * TIMManager keeps the login state, the user
 * config, the message listeners and the login user's conversations in memory. Callbacks and message
 * delivery run on the main thread. init reads the service's own state (IMService); at login the
 * messages waiting for the user join the user's conversations and reach the listeners. getConversationList/deleteConversation are used by the TUIKit
 * stand-in.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager INSTANCE = new TIMManager();

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser = "";
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    /** Conversations per login user, each keyed by type and peer. */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The config is kept but never read here. The real SDK uses its app ID to reach the service.
     */
    public int init(Context context, TIMSdkConfig config) {
        if (context == null || config == null) {
            return ERR_INVALID_PARAMETERS;
        }
        this.context = context.getApplicationContext();
        this.sdkConfig = config;
        IMService.load();
        return 0;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    TIMUserConfig userConfig() {
        return userConfig;
    }

    /**
     * Only checks that userSig is not empty. The real SDK has the service verify the signature and
     * fails the login on a bad one.
     */
    public void login(final String identifier, String userSig, final TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                loginUser = identifier;
                List<TIMMessage> waiting = IMService.handOver(TIMManager.this, identifier);
                if (callback != null) callback.onSuccess();
                if (userConfig.connListener != null) userConfig.connListener.onConnected();
                if (userConfig.refreshListener != null) userConfig.refreshListener.onRefresh();
                if (!waiting.isEmpty()) deliver(waiting);
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                loginUser = "";
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> mine = myConversations();
        String key = type + ":" + peer;
        TIMConversation conversation = mine.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer, loginUser);
            mine.put(key, conversation);
        }
        return conversation;
    }

    /** The login user's conversations that hold at least one message. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : myConversations().values()) {
            if (conversation.getLastMsg() != null) {
                list.add(conversation);
            }
        }
        return list;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return myConversations().remove(type + ":" + peer) != null;
    }

    private Map<String, TIMConversation> myConversations() {
        Map<String, TIMConversation> mine = conversations.get(loginUser);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(loginUser, mine);
        }
        return mine;
    }

    /**
     * Hands new messages to the listeners in order, stopping at the first that returns true. As in the
     * SDK, a message the login user sent is not handed back to that user's own listeners.
     */
    void deliver(List<TIMMessage> msgs) {
        if (msgs.get(0).getSender().equals(loginUser)) return;
        for (TIMMessageListener listener : new ArrayList<>(listeners)) {
            if (listener.onNewMessages(new ArrayList<>(msgs))) {
                break;
            }
        }
    }

    void post(Runnable r) {
        mainHandler.post(r);
    }
}
