// Stand-in for the instant-messaging SDK's user cache (io.rong.imkit.userInfoCache.RongUserInfoManager):
// answers what RongIM.refreshUserInfoCache / setCurrentUserInfo stored, in memory.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    /**
     * An unknown id gives null here; the SDK instead asks its UserInfoProvider.
     */
    public synchronized UserInfo getUserInfo(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) users.put(userInfo.getUserId(), userInfo);
    }

    public synchronized void clear() {
        users.clear();
    }
}
