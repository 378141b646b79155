// Stand-in for the instant-messaging SDK's client (io.rong.imlib.RongIMClient). No IM server can be
// had: the connection is local and the conversations and messages are kept in memory for this process.
package io.rong.imlib;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Server-side errors; this local stand-in produces none. */
    public enum ErrorCode {}

    /** Told of every kept incoming message (the IM kit counts unread messages from it). */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<String, List<Message>>();
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Starts this process's client empty and disconnected. */
    public static void init(Context context) {
        synchronized (instance) {
            instance.status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            instance.currentUserId = null;
            instance.conversations.clear();
            instance.messages.clear();
            instance.lastMessageId = 0;
        }
        statusListener = null;
        receiveListener = null;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * An empty token is refused (onTokenIncorrect); any other token connects at once and reports
     * the current user's id (see setCurrentUserId), as no server is there to read the token.
     */
    public static void connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(instance.getCurrentUserId());
    }

    /**
     * Same as disconnect here; in the SDK, logout also stops push delivery, which disconnect
     * keeps.
     */
    public void logout() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) statusListener.onChanged(newStatus);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Set by the IM kit from the current user's info (RongIM.setCurrentUserInfo). */
    public synchronized void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private Conversation obtain(Conversation.ConversationType type, String targetId) {
        Conversation conv = conversations.get(key(type, targetId));
        if (conv == null) {
            conv = new Conversation(type, targetId);
            conversations.put(key(type, targetId), conv);
        }
        return conv;
    }

    /** Conversations of the given types, the pinned ones first, then the latest message first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation conv : conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(conv.getConversationType())) list.add(conv);
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /** Up to count kept messages of the conversation, the newest first. */
    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> kept = messages.get(key(type, targetId));
        List<Message> list = new ArrayList<Message>();
        if (kept != null) {
            for (int i = kept.size() - 1; i >= 0 && list.size() < count; i--) list.add(kept.get(i));
        }
        return list;
    }

    /** Pins (or unpins) the conversation, creating it when it has no message yet. */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        synchronized (this) {
            obtain(type, targetId).setTop(isTop);
        }
        if (callback != null) callback.onSuccess(true);
    }

    public synchronized void removeConversation(Conversation.ConversationType type, String targetId) {
        conversations.remove(key(type, targetId));
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conv = conversations.get(key(type, targetId));
        if (conv != null) conv.setUnreadMessageCount(0);
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conv : getConversationList(types)) count += conv.getUnreadMessageCount();
        return count;
    }

    private synchronized Message keep(Conversation.ConversationType type, String targetId, String senderId,
                                      MessageContent content, long sentTime, boolean unread) {
        Message message = new Message(++lastMessageId, type, targetId, senderId, content, sentTime);
        List<Message> kept = messages.get(key(type, targetId));
        if (kept == null) {
            kept = new ArrayList<Message>();
            messages.put(key(type, targetId), kept);
        }
        kept.add(message);
        Conversation conv = obtain(type, targetId);
        if (conv.getLatestMessage() == null || sentTime >= conv.getSentTime()) conv.setLatestMessage(message);
        if (unread) conv.setUnreadMessageCount(conv.getUnreadMessageCount() + 1);
        return message;
    }

    /** Sends as the current user: the message is kept in the conversation with targetId. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        return keep(type, targetId, getCurrentUserId(), content, System.currentTimeMillis(), false);
    }

    /**
     * Test-only (no IM server is there to do it): another login of this user takes the connection,
     * so this client is kicked offline and the status listener hears it.
     */
    public static void kickedByOtherClient() {
        instance.setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    /**
     * Test-only (no IM server delivers here): keeps a message from senderId, sent at sentTime, as
     * unread in the private conversation with that sender and tells the receive listener.
     */
    public static Message receiveMessage(String senderId, MessageContent content, long sentTime) {
        Message message = instance.keep(Conversation.ConversationType.PRIVATE, senderId, senderId, content, sentTime, true);
        if (receiveListener != null) receiveListener.onReceived(message, 0);
        return message;
    }
}
