/*
 * Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk), which no registry serves and whose service
 * can't be had here: an in-process replacement. 
 * TIMFriendshipManager: profiles are made on
 * first request and then kept in a local cache (queryUserProfile reads only that cache, so it returns
 * null for users never fetched). Friend lists are kept per user; the app adds none: they, and the
 * profiles of the service's own accounts, come from the service's state (IMService).
 */
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    final Map<String, TIMUserProfile> profiles = new HashMap<>();
    final Map<String, List<TIMFriend>> friends = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getFriendList(final TIMValueCallBack<List<TIMFriend>> callback) {
        final String user = TIMManager.getInstance().getLoginUser();
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (user.isEmpty()) {
                    callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                List<TIMFriend> list = friends.get(user);
                callback.onSuccess(list == null ? new ArrayList<TIMFriend>() : new ArrayList<>(list));
            }
        });
    }

    /**
     * forceUpdate is ignored and no server is asked. The real SDK fetches profiles from the server
     * when it is true.
     */
    public void getUsersProfile(final List<String> identifiers, boolean forceUpdate,
                                final TIMValueCallBack<List<TIMUserProfile>> callback) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (identifiers == null) {
                    callback.onError(TIMManager.ERR_INVALID_PARAMETERS, "no identifiers");
                    return;
                }
                List<TIMUserProfile> result = new ArrayList<>();
                for (String id : identifiers) {
                    if (id == null || id.isEmpty()) continue;
                    TIMUserProfile profile = profiles.get(id);
                    if (profile == null) {
                        profile = new TIMUserProfile(id);
                        profiles.put(id, profile);
                    }
                    result.add(profile);
                }
                callback.onSuccess(result);
            }
        });
    }

    public TIMUserProfile queryUserProfile(String identifier) {
        return profiles.get(identifier);
    }
}
