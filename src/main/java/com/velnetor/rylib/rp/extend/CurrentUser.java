/*
 * Looks up display names and portrait URIs in the RongIM user info cache, either for the signed-in
 * user, whose id comes from getUserId, or for a given id. Each lookup returns an empty string
 * instead of null when the cache has no entry or the entry lacks the field.
 */
package com.velnetor.rylib.rp.extend;

import com.velnetor.rylib.common.util.StringUtil;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 当前用户信息
 */

public class CurrentUser {

    /**
     * Looks up cached info for the id from getUserId and returns "" when either the info or its
     * name is missing.
     */
    public static String getName() {
        String name = "";
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(getUserId());
        if (info != null) {
            name = info.getName() != null ? info.getName() : "";
        }
        return name;
    }

    // 通过用户id
    public static String getNameById(String userId) {
        String name = "";
        // An empty id or a null manager instance goes straight to "" before any cache lookup, so
        // an empty id taken from a message never reaches the cache.
        if (StringUtil.isEmpty(userId)) {
            name = "";
        } else if (RongUserInfoManager.getInstance() == null) {
            name = "";
        } else {
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
            if (info != null) {
                name = info.getName() != null ? info.getName() : "";
            }
        }
        return name;
    }

    public static String getUserIcon() {
        String userIcon = "";
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(getUserId());
        if (info != null) {
            // The portrait is a Uri and is returned in its string form; a missing Uri gives "".
            userIcon = info.getPortraitUri() != null ? info.getPortraitUri().toString() : "";
        }
        return userIcon;
    }

    // 通过用户id
    public static String getUserIconById(String userId) {
        String userIcon = "";
        if (StringUtil.isEmpty(userId)) {
            userIcon = "";
        } else if (RongUserInfoManager.getInstance() == null) {
            userIcon = "";
        } else {
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
            if (info != null) {
                userIcon = info.getPortraitUri() != null ? info.getPortraitUri().toString() : "";
            }
        }
        return userIcon;
    }

    public static String getUserId() {
        // Read from the RongIM client singleton on each call; nothing is stored in this class.
        return RongIMClient.getInstance().getCurrentUserId();
    }


}
