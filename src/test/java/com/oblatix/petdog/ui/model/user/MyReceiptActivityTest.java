/*
 * Exercises MyReceiptActivity, the delivery contact form, against PetServer. It covers adding a
 * contact and then changing it. It also covers choosing a zone on the area picker popup, taking
 * the zone from the phone's location, and saving before the profile has arrived. Each save closes
 * the screen and refetches the profile into BaseApplication.curUserInfo. Reopening the screen then
 * shows what the server stored. A first save of a contact is toasted as 添加 and any later save as
 * 修改.
 */
package com.oblatix.petdog.ui.model.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.TestUsers;
import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiptActivityTest {

	/**
	 * Reads a TextView or EditText by id as a plain string.
	 */
	private static String text(MyReceiptActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Types the address and taps 完成; returns the toast once the profile came back from the server. */
	private static String save(MyReceiptActivity act, String address) {
		((EditText) act.findViewById(R.id.addrEdit)).setText(address);
		act.findViewById(R.id.activity_right_text).performClick();
		// Waiting on a non-null profile as well as finishing means the toast is read only after
		// the refetched profile has arrived, so the next assertion sees server data.
		TestSupport.waitFor(() -> act.isFinishing() && BaseApplication.curUserInfo != null);
		return TestSupport.toastText();
	}

	@Test
	public void defaultContactIsAddedThenChanged() throws Exception {
		PetServer.start();
		TestUsers.register("收货人");
		BaseApplication.requestUserInfo();
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);

		MyReceiptActivity act = Robolectric.buildActivity(MyReceiptActivity.class).setup().get();
		// No contact is stored yet, so the zone shown comes from the screen's default rather than
		// from a saved contact.
		assertEquals("北京东城", text(act, R.id.zoneTv));
		((EditText) act.findViewById(R.id.nameEdit)).setText("张三");
		((EditText) act.findViewById(R.id.phoneEdit)).setText("13900001111");
		assertEquals("添加收货信息成功", save(act, "东城区和平里1号"));
		// The zone shown as 北京东城 is saved as id 110101.
		assertEquals(110101, (int) BaseApplication.curUserInfo.contactinfo.zoneid);

		act = Robolectric.buildActivity(MyReceiptActivity.class).setup().get();
		// Once saved, the zone is named from the stored id in its full form, 北京市东城区, and the other
		// fields are refilled from the contact.
		assertEquals("北京市东城区", text(act, R.id.zoneTv));
		assertEquals("张三", text(act, R.id.nameEdit));
		assertEquals("13900001111", text(act, R.id.phoneEdit));
		assertEquals("东城区和平里1号", text(act, R.id.addrEdit));
		assertEquals("修改收货信息成功", save(act, "东城区和平里2号"));

		act = Robolectric.buildActivity(MyReceiptActivity.class).setup().get();
		assertEquals("东城区和平里2号", text(act, R.id.addrEdit));
		assertEquals("张三", text(act, R.id.nameEdit));

		// 上海市 / 徐汇区 picked and saved: named on reopening, and the picker opens on it
		act.findViewById(R.id.zoneTv).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Row 1 on the year wheel and row 1 on the day wheel select 上海市 and then 徐汇区, and the zone
		// text updates at once, before any save.
		turn(picker, R.id.np_date_year, 1);
		turn(picker, R.id.np_date_day, 1);
		assertEquals("上海市徐汇区", text(act, R.id.zoneTv));
		assertEquals("修改收货信息成功", save(act, "漕溪北路1号"));
		act = Robolectric.buildActivity(MyReceiptActivity.class).setup().get();
		assertEquals("上海市徐汇区", text(act, R.id.zoneTv));
		act.findViewById(R.id.zoneTv).performClick();
		// Opening the picker again must not move it off the saved zone, so the text stays the
		// same.
		assertEquals("上海市徐汇区", text(act, R.id.zoneTv));
	}

	@Test
	public void aNewContactTakesTheLocatedZoneAndIsAddedBeforeTheProfileIsIn() throws Exception {
		PetServer.start();
		TestUsers.register("定位收货人");
		BaseApplication.requestUserInfo();
		TestSupport.waitFor(() -> BaseApplication.curUserInfo != null);
		// located in 上海市徐汇区, no contact stored: that zone is shown and saved
		BaseApplication.addressInfo = new AddressInfo(310104, "上海市", "上海市", "徐汇区");
		MyReceiptActivity act = Robolectric.buildActivity(MyReceiptActivity.class).setup().get();
		assertEquals("上海市徐汇区", text(act, R.id.zoneTv));
		((EditText) act.findViewById(R.id.nameEdit)).setText("李四");
		((EditText) act.findViewById(R.id.phoneEdit)).setText("13900002222");
		assertEquals("添加收货信息成功", save(act, "漕溪北路2号"));
		assertEquals(310104, (int) BaseApplication.curUserInfo.contactinfo.zoneid);

		// 完成 tapped before the profile has come: the contact is added
		TestUsers.register("未载入收货人");
		// Clearing the profile for a newly registered user makes 完成 run before any contact is
		// known; save still waits for the refetched profile.
		BaseApplication.curUserInfo = null;
		act = Robolectric.buildActivity(MyReceiptActivity.class).setup().get();
		((EditText) act.findViewById(R.id.nameEdit)).setText("王五");
		((EditText) act.findViewById(R.id.phoneEdit)).setText("13900003333");
		assertEquals("添加收货信息成功", save(act, "和平里3号"));
		assertEquals("王五", BaseApplication.curUserInfo.contactinfo.name);
	}

	/** Turns a wheel of the area picker to this row, as a user's swipe does. */
	private static void turn(PopupWindow popup, int wheelId, int value) {
		// The popup's content view holds the wheels, and the popup itself is the value-change
		// listener, as the cast below requires.
		NumberPicker wheel = popup.getContentView().findViewById(wheelId);
		int old = wheel.getValue();
		// NumberPicker.setValue does not notify listeners, so the change is passed to the popup by
		// hand with the old and new rows.
		wheel.setValue(value);
		((NumberPicker.OnValueChangeListener) popup).onValueChange(wheel, old, value);
	}
}
