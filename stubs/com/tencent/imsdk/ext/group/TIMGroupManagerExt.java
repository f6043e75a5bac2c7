/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * TIMGroupManagerExt answers from the in-memory
 * group table of TIMGroupManager (which it extends to share that table): the login user's groups,
 * group details, members (the owner is the first member) and muting a member.
 */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt extends TIMGroupManager {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** Silence time and target of a member change. */
    public static class ModifyMemberInfoParam {
        private final String groupId;
        private final String identifier;
        private long silence = -1;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        /** Mutes the member for this many seconds (0 lifts the mute). */
        public ModifyMemberInfoParam setSilence(long seconds) {
            silence = seconds;
            return this;
        }
    }

    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String user = TIMManager.getInstance().getLoginUser();
                List<TIMGroupBaseInfo> list = new ArrayList<>();
                for (Group group : groups.values()) {
                    if (group.members.contains(user)) {
                        list.add(new TIMGroupBaseInfo(group.id));
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    public void getGroupInfo(final List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMGroupDetailInfo> list = new ArrayList<>();
                for (String id : groupIds) {
                    Group group = groups.get(id);
                    if (group != null) {
                        list.add(new TIMGroupDetailInfo(group.id, group.name, "", group.lastInfoTime));
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    /**
     * The flags, custom and nextSeq arguments are ignored in this stub, so every matching member
     * comes back in one result, whereas the SDK filters by flags and pages through large groups by
     * nextSeq.
     */
    public void getGroupMembersByFilter(final String groupId, long flags, final TIMGroupMemberRoleFilter filter,
                                        List<String> custom, long nextSeq,
                                        final TIMValueCallBack<TIMGroupMemberSucc> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Group group = groups.get(groupId);
                if (group == null) {
                    callback.onError(ERR_GROUP_NOT_FOUND, "no group " + groupId);
                    return;
                }
                List<TIMGroupMemberInfo> members = new ArrayList<>();
                for (int i = 0; i < group.members.size(); i++) {
                    // Only All and Owner exist here, and the owner is taken to be the first entry
                    // of the member list, not read from a stored role.
                    if (filter != TIMGroupMemberRoleFilter.Owner || i == 0) {
                        members.add(new TIMGroupMemberInfo(group.members.get(i)));
                    }
                }
                callback.onSuccess(new TIMGroupMemberSucc(members));
            }
        });
    }

    public void modifyMemberInfo(final ModifyMemberInfoParam param, final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Group group = groups.get(param.groupId);
                if (group == null) {
                    callback.onError(ERR_GROUP_NOT_FOUND, "no group " + param.groupId);
                    return;
                }
                if (!group.members.contains(TIMManager.getInstance().getLoginUser())
                        || !group.members.contains(param.identifier)) {
                    callback.onError(ERR_NOT_MEMBER, "not a member of " + param.groupId);
                    return;
                }
                if (param.silence >= 0) {
                    group.mutedUntil.put(param.identifier, System.currentTimeMillis() + param.silence * 1000);
                }
                callback.onSuccess();
                groupTips(TIMGroupTipsType.ModifyMemberInfo);
            }
        });
    }
}
