/*
 * IM message content about one opened packet. obtain copies its five values into a new instance,
 * and the getters read them back unchanged.
 */
package com.velnetor.rylib.rp.extend;

import io.rong.imlib.model.MessageContent;

/**
 * 红包被领取的消息: who sent and who opened the packet, and whether it is now all taken.
 */
public class JrmfRedPacketOpenedMessage extends MessageContent {
    private String sendPacketId;
    private String openPacketId;
    private String sendNickName;
    private String openNickName;
    // "1": 红包已被领完
    private String isGetDone;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public static JrmfRedPacketOpenedMessage obtain(String sendPacketId, String openPacketId, String sendNickName,
                                                    String openNickName, String isGetDone) {
        JrmfRedPacketOpenedMessage message = new JrmfRedPacketOpenedMessage();
        message.sendPacketId = sendPacketId;
        message.openPacketId = openPacketId;
        message.sendNickName = sendNickName;
        message.openNickName = openNickName;
        message.isGetDone = isGetDone;
        return message;
    }

    public String getSendPacketId() {
        return sendPacketId;
    }

    public String getOpenPacketId() {
        return openPacketId;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public String getOpenNickName() {
        return openNickName;
    }

    /**
     * The raw string is returned, and "1" marks a packet that is all taken, so it is compared as
     * text rather than parsed.
     */
    public String getIsGetDone() {
        return isGetDone;
    }
}
