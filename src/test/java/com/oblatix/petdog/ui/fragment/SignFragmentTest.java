/*
 * Tests the signature wall in the chat tab. A newly registered user sees the existing signatures.
 * An empty submission is refused with a toast, and a typed one is posted. A pull down on the wall
 * reloads it with the new row, and tapping that row opens its writer's profile. Rows are found by
 * their tag, which holds the user name, among the wall's currently laid-out children, so a row off
 * screen is not found.
 */
package com.oblatix.petdog.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.TestUsers;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignFragmentTest {

	/** The wall's row of this user (rows are tagged with the name), as laid out on screen. */
	private static View row(RecyclerView wall, String name) {
		// Advances the looper 100 ms first so pending adapter and layout updates apply before the
		// children are scanned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < wall.getChildCount(); i++) {
			if (name.equals(wall.getChildAt(i).getTag())) {
				return wall.getChildAt(i);
			}
		}
		// Null means no laid-out child carries the name yet, which lets callers use this as a
		// waitFor condition.
		return null;
	}

	private static String sign(View row) {
		return ((TextView) row.findViewById(R.id.tvSign)).getText().toString();
	}

	private static void pullDown(View v) {
		// The three events share one down time t and form one gesture: a press at y=10, a drag to
		// y=400 100 ms later, then a release, a 390-pixel downward pull.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void wallListsSignaturesAndShowsMyNewOne() throws Exception {
		PetServer.start();
		// register returns the new user's id, compared with the profile intent's extra at the end.
		String me = TestUsers.register("签名墙新人");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		main.findViewById(R.id.chat_btn).performClick();
		View chat = MainActivity.getChatFragment().getView();
		chat.findViewById(R.id.rb_sign).performClick();
		// The 700 ms advance lets the wall's delayed first load run before the rows are polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		RecyclerView wall = chat.findViewById(R.id.recyclerview);
		TestSupport.waitFor(() -> row(wall, "小白") != null);
		assertEquals("家有柯基，欢迎交流养狗心得", sign(row(wall, "小白")));
		assertEquals("周末常去公园遛狗", sign(row(wall, "旺财妈妈")));

		TextView addSign = chat.findViewById(R.id.addSignTv);
		EditText edit = chat.findViewById(R.id.signEdit);
		// an empty signature is not sent
		addSign.performClick();
		// The first click opens the edit box and this second one submits it still empty; the
		// asserts show the box closed again after the refusal.
		addSign.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("内容为空,发表签名失败", TestSupport.toastText());
		assertEquals(View.GONE, edit.getVisibility());

		addSign.performClick();
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("新来的，家里有只比熊");
		addSign.performClick();
		// The box closing marks the server's answer as handled, so the toast can be read right
		// after.
		TestSupport.waitFor(() -> edit.getVisibility() == View.GONE);
		assertEquals("发表签名成功", TestSupport.toastText());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		pullDown(wall);
		TestSupport.waitFor(() -> row(wall, "签名墙新人") != null);
		assertEquals("新来的，家里有只比熊", sign(row(wall, "签名墙新人")));
		// The reload keeps the older signatures alongside the new one.
		assertNotNull(row(wall, "小白"));

		// a tap on a signature opens its writer's profile
		row(wall, "签名墙新人").performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(me, profile.getStringExtra("userid"));
	}
}
