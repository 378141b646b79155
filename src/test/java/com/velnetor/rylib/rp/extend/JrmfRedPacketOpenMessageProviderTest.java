package com.velnetor.rylib.rp.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class JrmfRedPacketOpenMessageProviderTest {

    /** The summary the IM shows, through the template the app registered. */
    private static String summary(String sendId, String openId, String isGetDone) {
        CharSequence text = RongIM.getContentSummary(
                JrmfRedPacketOpenedMessage.obtain(sendId, openId, "Bob", "Cat", isGetDone));
        return text == null ? null : text.toString();
    }

    @Test
    public void summaryTellsOpenerAndSenderApart() {
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("me", "Ann", null));
        assertEquals("你领取了自己的红包", summary("me", "me", "0"));
        assertEquals("你领取了自己的红包，你的红包已被领完", summary("me", "me", "1"));
        // someone else's packet: the sender's cached name, else the nickname the message carries
        assertEquals("你领取了Bob的红包", summary("bob", "me", "1"));
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("bob", "鲍勃", null));
        assertEquals("你领取了鲍勃的红包", summary("bob", "me", "0"));
        assertEquals("Cat领取了你的红包", summary("me", "cat", null));
        assertEquals("Cat领取了你的红包，你的红包已被领完", summary("me", "cat", "1"));
        assertNull(summary("bob", "cat", "1"));
        assertNull(summary("me", "", "1"));
    }
}
