/*
 * Stand-in for Rong IM's io.rong.imkit.RongContext, written from this app's calls only
 * (getInstance, getUserInfoFromCache, getGroupInfoFromCache): reads the in-memory caches that
 * RongIM.refresh*InfoCache, RongIMClient.syncGroup and caching providers fill.
 */
package io.rong.imkit;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    private RongContext() {
    }

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return RongStore.get().cachedUser(userId);
    }

    public Group getGroupInfoFromCache(String groupId) {
        return RongStore.get().cachedGroup(groupId);
    }
}
