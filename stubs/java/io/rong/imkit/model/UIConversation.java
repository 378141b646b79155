// Stand-in for the instant-messaging SDK's displayed conversation (io.rong.imkit.model.UIConversation):
// a row of the conversation list, read from a kept Conversation and the user cache.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    /** Sender of the latest message (null without one). */
    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    /** The target's cached name, else its id. */
    public String getUIConversationTitle() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
    }

    /** The target's cached portrait, or null. */
    public Uri getIconUrl() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return info == null ? null : info.getPortraitUri();
    }

    public CharSequence getConversationContent() {
        return conversation.getLatestMessage() == null ? "" : RongIM.getContentSummary(conversation.getLatestMessage().getContent());
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public boolean isTop() {
        return conversation.isTop();
    }
}
