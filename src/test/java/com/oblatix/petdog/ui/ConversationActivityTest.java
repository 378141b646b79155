/*
 * Drives the chat screens end to end against the local PetServer and the Rong IM client the tests
 * run with. The tests find views by class and shown text, and read a chat's latest message. One
 * test opens a private chat from a profile, sends a message and then finds the conversation on the
 * chat tab. The other checks that voice and video calls need a reply from the target within 24
 * hours and no ban in the caller's prop.
 */
package com.oblatix.petdog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.server.PetServer;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

	/** The started intent, resolved as the system would, opened as its activity. */
	private static ConversationActivity openConversation() {
		// getNextStartedActivity removes the intent from the queue, so each started conversation
		// can be opened only once. Resolving it through the package manager checks that the
		// manifest maps it to ConversationActivity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
	}

	/** The first view under v that is a TextView (Button, EditText) of this class showing this text (null: any). */
	private static <T extends TextView> T find(View v, Class<T> cls, String text) {
		// Depth-first search in view order that returns the first match. A view that is both a
		// match and a group returns itself before any child is searched.
		if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return cls.cast(v);
		}
		// The instanceof test sits in the loop condition, so a plain view ends the loop at once
		// without a cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), cls, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View root(Activity act) {
		return act.getWindow().getDecorView();
	}

	private static String toastAfterClick(View button) {
		// Resetting first means a count of 0 after the click shows that this click raised no
		// toast, rather than an older one.
		ShadowToast.reset();
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.shownToastCount() == 0 ? null
				: TestSupport.toastText();
	}

	private static String latest(String targetId) {
		// Builds "sender:text" from the newest message in the private chat; it assumes that
		// message is a TextMessage.
		Message m = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 1).get(0);
		return m.getSenderUserId() + ":" + ((TextMessage) m.getContent()).getContent();
	}

	@Test
	public void privateChatFromProfileKeepsTheConversation() {
		PetServer.start();
		TestSupport.loggedInAs("101");
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		// MainActivity loads the logged-in user's profile on other threads, so the test waits for
		// curUserInfo before going on.
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		// Pauses and stops the main screen, as when the profile screen covers it, so the test can
		// resume it later.
		mainController.pause().stop();
		Intent profile = new Intent(main, UserInfoActivity.class).putExtra("userid", "102");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
		View chatBtn = info.findViewById(R.id.chatBtn);
		// The chat button is shown only after the profile of 102 has loaded.
		TestSupport.waitFor(() -> chatBtn.getVisibility() == View.VISIBLE);
		chatBtn.performClick();
		// The click both starts the conversation and closes the profile screen.
		assertTrue(info.isFinishing());

		ConversationActivity conv = openConversation();
		assertEquals("102", ConversationActivity.mTargetId);
		assertNotNull(find(root(conv), TextView.class, "旺财妈妈"));
		find(root(conv), EditText.class, null).setText("你好，可以看看狗狗吗");
		find(root(conv), Button.class, "发送").performClick();
		assertEquals("101:你好，可以看看狗狗吗", latest("102"));
		// Lets delayed main-looper work run for 100 ms so that the sent message appears in the
		// message list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotNull(find(root(conv), TextView.class, "你好，可以看看狗狗吗"));

		// back on the chat tab, the conversation is listed
		conv.finish();
		// Resumes the main screen and switches to the chat tab so that its session list is built.
		mainController.start().resume();
		main.findViewById(R.id.chat_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) MainActivity.getChatFragment().getFragmentManager()
				.findFragmentById(R.id.f_adopter_session).getView();
		View row = null;
		// Every row is checked and the last match for 102 is kept; getView builds that row so its
		// texts can be searched.
		for (int i = 0; i < list.getCount(); i++) {
			if (((UIConversation) list.getAdapter().getItem(i)).getConversationTargetId().equals("102")) {
				row = list.getAdapter().getView(i, null, list);
			}
		}
		assertNotNull(row);
		assertNotNull(find(row, TextView.class, "旺财妈妈"));
		assertNotNull(find(row, TextView.class, "你好，可以看看狗狗吗"));
	}

	@Test
	public void voiceAndVideoNeedARecentReplyAndNoBan() {
		PetServer.start();
		TestSupport.loggedInAs("101");
		// Loads the profile directly instead of through MainActivity, because the ban check later
		// reads curUserInfo.prop.
		BaseApplication.requestUserInfo();
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		// Starting the chat through RongIM sends the intent that openConversation picks up.
		RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "103", "阿黄");
		ConversationActivity conv = openConversation();
		View audio = find(root(conv), Button.class, "语音通话");
		View video = find(root(conv), Button.class, "视频通话");

		// my own message does not count, nor does one of the target's older than 24 h
		find(root(conv), EditText.class, null).setText("在吗");
		find(root(conv), Button.class, "发送").performClick();
		assertEquals("对方回消息后才可语音聊天", toastAfterClick(audio));
		long now = System.currentTimeMillis();
		// A reply from 25 hours ago is outside the 24-hour window, so the calls stay locked.
		RongIMClient.receiveMessage("103", TextMessage.obtain("昨天在"), now - 25 * 3600 * 1000L);
		assertEquals("对方回消息后才可语音聊天", toastAfterClick(audio));
		assertEquals("对方回消息后才可视频聊天", toastAfterClick(video));

		// A reply from 1 hour ago unlocks both calls, and each click then posts a marker message
		// from 101.
		RongIMClient.receiveMessage("103", TextMessage.obtain("在的"), now - 3600 * 1000L);
		assertNull(toastAfterClick(audio));
		assertEquals("101:[语音通话]", latest("103"));
		assertNull(toastAfterClick(video));
		assertEquals("101:[视频通话]", latest("103"));

		// my profile's prop carries the ban
		BaseApplication.curUserInfo.prop = "店,disable";
		assertEquals("您已被限制发起语音聊天", toastAfterClick(audio));
		assertEquals("您已被限制发起视频聊天", toastAfterClick(video));
	}
}
