/*
 * Checks the same-city user list in the chat tab. User 103's latest area is set to Pudong, and the
 * phone is located in Beijing Dongcheng. The list must then hold 102 but neither 103 nor the
 * current user 101. One row is bound through the adapter to check the name, gender icon, age,
 * signature and time. Tapping that row must open UserInfoActivity for 102, with 102's name cached
 * by the IM kit.
 */
package com.oblatix.petdog.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.protocol.impl.Pro22JGRegister;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

@RunWith(RobolectricTestRunner.class)
public class CityFragmentTest {

	@Test
	public void listsUsersOfMyCityAndOpensTheTappedOne() throws Exception {
		PetServer.start();
		// the server keeps each user's latest area: 103 last used the app in Pudong
		Pro22JGRegister away = new Pro22JGRegister("103-phone");
		// Overriding the request's area id makes the server record Pudong as 103's area.
		away.req.aid = 310115;
		GroupFragmentTest.request("103", away);
		TestSupport.loggedInAs("101");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the IP location (Beijing Dongcheng) gives my city
		TestSupport.waitFor(() -> BaseApplication.addressInfo != null);
		main.findViewById(R.id.chat_btn).performClick();
		ChatFragment chat = MainActivity.getChatFragment();
		chat.getView().findViewById(R.id.rb_city).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		CityFragment city = (CityFragment) chat.getFragmentManager().findFragmentById(R.id.f_adopter_city);
		TestSupport.waitFor(() -> !city.userList.isEmpty());

		int row = -1;
		for (int i = 0; i < city.userList.size(); i++) {
			UserInfo u = city.userList.get(i);
			// The user id is the failure message, naming whichever excluded user got into the
			// list.
			assertFalse(u.id, u.id.equals("103") || u.id.equals("101"));
			if (u.id.equals("102")) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		ListView list = city.refreshListView;
		// Adapter positions count the list's header views, so the data index is shifted by them.
		int pos = row + list.getHeaderViewsCount();
		// A null convertView makes getView build a new row, whatever is on screen.
		View v = list.getAdapter().getView(pos, null, list);
		assertEquals("旺财妈妈", ((TextView) v.findViewById(R.id.user_item_htv_name)).getText().toString());
		assertEquals(R.drawable.ic_user_famale,
				shadowOf(((ImageView) v.findViewById(R.id.user_item_iv_gender)).getDrawable()).getCreatedFromResId());
		// Age is the whole years since the seeded birth date, counted up to today; one day before
		// the birthday it is one less than the difference in years.
		int age = Period.between(LocalDate.of(1990, 7, 8), LocalDate.now()).getYears();
		assertEquals("" + age, ((TextView) v.findViewById(R.id.user_item_htv_age)).getText().toString());
		assertEquals("周末常去公园遛狗", ((TextView) v.findViewById(R.id.user_item_htv_sign)).getText().toString());
		assertFalse(((TextView) v.findViewById(R.id.user_item_htv_time)).getText().toString().isEmpty());

		list.performItemClick(v, pos, list.getAdapter().getItemId(pos));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("102", intent.getStringExtra("userid"));
		// The tap also stores 102's name in the IM kit's user info cache.
		assertEquals("旺财妈妈", RongUserInfoManager.getInstance().getUserInfo("102").getName());
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		TextView name = info.findViewById(R.id.contact_top);
		TestSupport.waitFor(() -> name.getText().toString().equals("旺财妈妈"));
	}
}
