/*
 * Checks the text the IM builds for a "packet opened" notice, using the message provider the app
 * registered with RongIM. summary builds such a message with fixed names, "Bob" for the sender and
 * "Cat" for the opener, and returns the IM's summary. The wording depends on whether the current
 * user is the sender or the opener, and the "all claimed" suffix depends on isGetDone. The second
 * test binds one recycled row to two notices in turn.
 */
package com.velnetor.rylib.rp.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class JrmfRedPacketOpenMessageProviderTest {

    /** The summary the IM shows, through the template the app registered. */
    private static String summary(String sendId, String openId, String isGetDone) {
        // RongIM picks the template registered for this message type, so this exercises the app's
        // provider, not a direct call.
        CharSequence text = RongIM.getContentSummary(
                JrmfRedPacketOpenedMessage.obtain(sendId, openId, "Bob", "Cat", isGetDone));
        return text == null ? null : text.toString();
    }

    @Test
    public void summaryTellsOpenerAndSenderApart() {
        // The current user is "me", so a sendId or openId of "me" selects the "you" wording.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("me", "Ann", null));
        assertEquals("你领取了自己的红包", summary("me", "me", "0"));
        // isGetDone "1" adds the suffix, but only when the current user is the sender: the
        // bob/me/"1" case below gets none.
        assertEquals("你领取了自己的红包，你的红包已被领完", summary("me", "me", "1"));
        // someone else's packet: the sender's cached name, else the nickname the message carries
        assertEquals("你领取了Bob的红包", summary("bob", "me", "1"));
        // Once bob is cached as 鲍勃, the cached name replaces the "Bob" the message carries.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("bob", "鲍勃", null));
        assertEquals("你领取了鲍勃的红包", summary("bob", "me", "0"));
        // A null isGetDone behaves like "0": no suffix.
        assertEquals("Cat领取了你的红包", summary("me", "cat", null));
        assertEquals("Cat领取了你的红包，你的红包已被领完", summary("me", "cat", "1"));
        // Neither party is the current user, so there is no summary at all.
        assertNull(summary("bob", "cat", "1"));
        // An empty openId also gives null, even though the current user sent the packet.
        assertNull(summary("me", "", "1"));
    }

    @Test
    public void aRecycledNoticeRowShowsNothingOfItsLastMessageForSomeoneElsesPacket() {
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("me", "Ann", null));
        JrmfRedPacketOpenedMessage mine = JrmfRedPacketOpenedMessage.obtain("me", "cat", "Ann", "Cat", "0");
        JrmfRedPacketOpenedMessage others = JrmfRedPacketOpenedMessage.obtain("bob", "cat", "Bob", "Cat", "1");
        // the row the IM made for one notice, bound again for the next one in the list
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(mine);
        // A null parent, as a list adapter may pass; the row's text view is looked up once and
        // reused across both binds.
        View row = provider.newView(RuntimeEnvironment.getApplication(), null);
        TextView text = row.findViewById(R.id.packet_message);
        provider.bindView(row, 0, mine, null);
        assertEquals("Cat领取了你的红包", text.getText().toString());
        provider.bindView(row, 1, others, null);
        // Binding a notice for someone else's packet clears the text to "", rather than leaving
        // "Cat领取了你的红包" from the previous bind.
        assertEquals("", text.getText().toString());
    }
}
