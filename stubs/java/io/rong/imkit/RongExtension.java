// Stand-in for the instant-messaging SDK's input extension (io.rong.imkit.RongExtension): what a
// plugin's onClick gets, the conversation the input bar belongs to.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * A plain holder here, whereas the SDK's RongExtension is the input bar view itself.
 */
public class RongExtension {
    private final Context context;
    private final Conversation.ConversationType conversationType;
    private final String targetId;

    public RongExtension(Context context, Conversation.ConversationType conversationType, String targetId) {
        this.context = context;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Context getContext() {
        return context;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Sends a text notice into this conversation (what the plugins do without media or call services). */
    public void sendNotice(String text) {
        RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text));
    }
}
