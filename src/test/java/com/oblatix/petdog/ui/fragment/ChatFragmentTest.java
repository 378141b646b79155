/*
 * Checks the chat tab's unread handling. A message from 102 arrives while another tab is showing,
 * and the chat button must then draw a red dot. Opening the chat tab again must show the session
 * list with that conversation, and opening the conversation must clear both the dot and the unread
 * count. redTip draws the button onto a plain Canvas and asks Robolectric's shadow whether a
 * circle was drawn; texts joins a row's text views so it can be compared as one string.
 */
package com.oblatix.petdog.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.ConversationActivity;
import com.oblatix.petdog.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

	/** Whether the tab button draws its red dot. */
	private static boolean redTip(View tab) {
		// Robolectric's canvas records draw calls rather than pixels, so a recorded circle is what
		// marks the dot.
		Canvas canvas = new Canvas();
		tab.draw(canvas);
		return shadowOf(canvas).hasDrawnCircle();
	}

	@Test
	public void incomingMessageShowsConversationAndRedTipUntilOpened() {
		PetServer.start();
		TestSupport.loggedInAs("101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the current user's profile before touching the tabs.
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		View chatTab = main.findViewById(R.id.chat_btn);
		assertFalse(redTip(chatTab));
		// left on the same-city list, then on another tab
		chatTab.performClick();
		// Leaving the city list selected lets the test check that opening the tab after a message
		// selects the session list.
		MainActivity.getChatFragment().getView().findViewById(R.id.rb_city).performClick();
		main.findViewById(R.id.group_btn).performClick();

		// 102 writes, with its user info attached as the app sends it (setMessageAttachedUserInfo)
		TextMessage text = TextMessage.obtain("你好，想看看你家柯基");
		text.setUserInfo(new UserInfo("102", "旺财妈妈", null));
		// The message is handed over as if it came through the IM connection; the idle then runs
		// what it posts to the main thread.
		RongIMClient.receiveMessage("102", text, System.currentTimeMillis());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(redTip(chatTab));

		chatTab.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ChatFragment chat = MainActivity.getChatFragment();
		assertEquals(R.id.rb_session, chat.rg_adopter.getCheckedRadioButtonId());
		ListView list = (ListView) chat.getFragmentManager().findFragmentById(R.id.f_adopter_session).getView();
		assertTrue(list.isShown());
		int pos = 0;
		// Walks the adapter until it reaches the conversation whose target is 102.
		while (!((UIConversation) list.getAdapter().getItem(pos)).getConversationTargetId().equals("102")) {
			pos++;
		}
		View row = list.getAdapter().getView(pos, null, list);
		// The first 16 characters are the name (4), a bar, the message (10) and a bar.
		assertEquals("旺财妈妈|你好，想看看你家柯基|", texts(row).substring(0, 16));
		// The row's last text reads 1, matching the single message received.
		assertTrue(texts(row).endsWith("|1|"));
		// the app's adapter: a tap on the portrait opens that user's profile
		((ViewGroup) row).getChildAt(0).performClick();
		assertEquals("102", shadowOf(main).getNextStartedActivity().getStringExtra("userid"));

		list.performItemClick(row, pos, pos);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The intent is matched through the package manager rather than read as a component, so an
		// intent resolved only by manifest filters still passes.
		assertEquals(ConversationActivity.class.getName(),
				main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		ConversationActivity conv = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		assertEquals("102", ConversationActivity.mTargetId);
		assertFalse(redTip(chatTab));
		assertEquals(0, MainActivity.unReadMsgCount);
	}

	/**
	 * Collects, depth first, every TextView's text followed by a bar; a view that is both a
	 * TextView and a ViewGroup adds its own text and then its children's.
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
