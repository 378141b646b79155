// Stand-in for the instant-messaging SDK's message body base (io.rong.imlib.model.MessageContent).
// Subclasses only add their own fields; the user info is attached when RongIM.setMessageAttachedUserInfo(true).
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
