/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * TIMGroupManager keeps the groups in memory: the
 * service's class groups (IMService), and others made by the first user who asks to join one (that
 * user is its owner); joining,
 * quitting and muting are raised as group tips to the configured TIMGroupEventListener.
 * TIMGroupManagerExt extends this class to share the group table.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    protected static final int ERR_GROUP_NOT_FOUND = 10010;
    protected static final int ERR_NOT_MEMBER = 10007;
    protected static final int ERR_ALREADY_MEMBER = 10013;

    /** One group: members in joining order (the first is the owner) and mute deadlines. */
    protected static final class Group {
        public final String id;
        public String name;
        public final List<String> members = new ArrayList<>();
        public final Map<String, Long> mutedUntil = new HashMap<>();
        public long lastInfoTime = System.currentTimeMillis();

        public Group(String id) {
            this.id = id;
            this.name = id;
        }

        public long mutedUntil(String user) {
            Long until = mutedUntil.get(user);
            return until == null ? 0 : until;
        }
    }

    protected static final Map<String, Group> groups = new LinkedHashMap<>();

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    protected TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * The reason is ignored and the user is admitted at once. The real SDK follows the group's
     * join option.
     */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String user = TIMManager.getInstance().getLoginUser();
                if (user.isEmpty()) {
                    callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                if (groupId == null || groupId.isEmpty()) {
                    callback.onError(TIMManager.ERR_INVALID_PARAMETERS, "empty group id");
                    return;
                }
                // A group that doesn't exist is made here, with the joining user as its owner. The
                // real service answers with an error instead.
                Group group = groups.get(groupId);
                if (group == null) {
                    group = new Group(groupId);
                    groups.put(groupId, group);
                }
                if (group.members.contains(user)) {
                    callback.onError(ERR_ALREADY_MEMBER, "already a member of " + groupId);
                    return;
                }
                group.members.add(user);
                group.lastInfoTime = System.currentTimeMillis();
                callback.onSuccess();
                groupTips(TIMGroupTipsType.Join);
            }
        });
    }

    public void quitGroup(final String groupId, final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String user = TIMManager.getInstance().getLoginUser();
                Group group = groups.get(groupId);
                if (group == null) {
                    callback.onError(ERR_GROUP_NOT_FOUND, "no group " + groupId);
                    return;
                }
                if (!group.members.remove(user)) {
                    callback.onError(ERR_NOT_MEMBER, "not a member of " + groupId);
                    return;
                }
                group.mutedUntil.remove(user);
                if (group.members.isEmpty()) {
                    groups.remove(groupId);
                }
                callback.onSuccess();
                groupTips(TIMGroupTipsType.Quit);
            }
        });
    }

    /** Raises a group tip to the TIMGroupEventListener of the current user config. */
    protected static void groupTips(TIMGroupTipsType type) {
        TIMGroupEventListener listener = TIMManager.getInstance().userConfig().groupEventListener;
        if (listener != null) {
            listener.onGroupTipsEvent(new TIMGroupTipsElem(type));
        }
    }

    protected static void post(Runnable r) {
        TIMManager.getInstance().post(r);
    }
}
