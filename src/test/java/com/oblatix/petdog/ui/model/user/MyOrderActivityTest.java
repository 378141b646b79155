/*
 * Tests the order list against the test server, using PayActivityTest's helpers. An unpaid order
 * is placed directly with Pro08Order. The first test checks that BaseApplication then blocks a
 * request on another dog with a dialog leading to MyOrderActivity, and exercises the row's panels
 * and dog link. The second pays the deposit and then the balance from the list, with PayTask set
 * to report success and the server marked paid. Every activity built through start or
 * payFromTheList is kept in started and torn down after the test, and PayTask's flag is reset.
 */
package com.oblatix.petdog.ui.model.user;

import static com.oblatix.petdog.ui.model.user.PayActivityTest.dog;
import static com.oblatix.petdog.ui.model.user.PayActivityTest.lastToast;
import static com.oblatix.petdog.ui.model.user.PayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.TestUsers;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.bean.ContactInfo;
import com.oblatix.petdog.protocol.impl.Pro08Order;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.PhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
	/**
	 * Holds each controller built in a test so tearDown can destroy them all.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		PetServer.start();
		TestUsers.register("领养人");
	}

	@After
	public void tearDown() {
		// The paid flag is set statically on PayTask, so it is cleared here even if a test failed
		// with it on.
		PayTask.setPaidForTest(false);
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
	}

	/** The first (newest) order row, once the list shows it with this status. */
	static View row(MyOrderActivity act, String status) {
		ListView list = act.findViewById(R.id.refreshListview);
		// The same first row is polled until its status text matches, which also covers the list
		// refreshing after a payment.
		TestSupport.waitFor(() -> firstRow(list) != null && text(firstRow(list), R.id.statusTv).equals(status));
		return firstRow(list);
	}

	/** The list's child that shows the first order, after the header row. */
	private static View firstRow(ListView list) {
		// Subtracting getFirstVisiblePosition turns the first order's position into a child index:
		// one header with first visible 0 gives child 1, and if the header has scrolled off (first
		// visible 1) it gives child 0.
		return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/**
	 * Builds and sets up the activity, keeping its controller for tearDown; a null intent gives
	 * Robolectric's default launch intent.
	 */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	/** An order made as PayActivity makes it (payFirst), not paid. */
	private static void unpaidOrder(String dogid) throws Exception {
		// This address is the one the order row later shows in its delivery panel.
		ContactInfo contact = new ContactInfo(110105, "朝阳区建国路1号", "李女士", "13700000000");
		NetworkUtil.getInstance().requestSync(new Pro08Order(contact, "请先电话联系", dogid, 2));
	}

	@Test
	public void unpaidOrderBlocksANewRequestAndOpensTheOrders() throws Exception {
		unpaidOrder("4");
		// The flag is awaited so BaseApplication knows of the unpaid order before a dog is
		// browsed.
		BaseApplication.hasNeedPayOrder();
		TestSupport.waitFor(() -> BaseApplication.nowAllowedOrderFlag);
		// A plain Activity hosts browse; it is tracked so tearDown destroys it too.
		Activity host = start(Activity.class, null);
		PhotoActivity photo = PayActivityTest.browse(host, dog(2, "3"));
		assertEquals("在线购买", text(photo, R.id.requestTv));
		photo.findViewById(R.id.requestTv).performClick();
		// No popup shows the request form did not open; the dialog appears instead.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("您有未支付的订单"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The dialog's positive button led to the orders screen, built here from the intent the
		// photo screen recorded.
		MyOrderActivity orders = start(MyOrderActivity.class, shadowOf(photo).getNextStartedActivity());
		View row = row(orders, "未支付");
		assertEquals("支付订金", text(row, R.id.payBtn));
		// the detail panels: contact, then payments instead, then closed
		row.findViewById(R.id.goodRBtn).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.goodLLayout).getVisibility());
		assertEquals("收货地址:朝阳区建国路1号", text(row, R.id.goodAddrTv));
		row.findViewById(R.id.payRBtn).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.goodLLayout).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.pay1RLayout).getVisibility());
		// A second tap on payRBtn closes the whole info panel.
		row.findViewById(R.id.payRBtn).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.infoFLayout).getVisibility());
		// the ordered dog's pictures offer no new request
		row.findViewById(R.id.dogLLayout).performClick();
		Intent pictures = shadowOf(orders).getNextStartedActivity();
		// Built through start so this screen is torn down with the rest.
		assertEquals(View.INVISIBLE, start(PhotoActivity.class, pictures).findViewById(R.id.requestTv).getVisibility());
	}

	@Test
	public void depositThenBalancePaidFromTheList() throws Exception {
		unpaidOrder("3");
		MyOrderActivity orders = start(MyOrderActivity.class, null);
		// the deposit is 10% of 4500, the balance what is left
		payFromTheList(row(orders, "未支付"), "支付订金", "支付订金￥450.0");
		// The row is looked up again, waiting for the list to show the next status.
		View row = row(orders, "已支付订金,待支付尾款");
		assertEquals("订金:450.0", text(row, R.id.pay1PriceTv));
		payFromTheList(row, "支付尾款", "支付尾款￥4050.0");
		row = row(orders, "已支付待发货");
		assertEquals("尾款:4050.0", text(row, R.id.pay2PriceTv));
		// Once both parts are paid the pay button is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.payBtn).getVisibility());
	}

	/** Pays the row's order on the screen its pay button opens, Alipay and the server answering paid. */
	private void payFromTheList(View row, String button, String due) {
		assertEquals(button, text(row, R.id.payBtn));
		row.findViewById(R.id.payBtn).performClick();
		// The pay button first opens the row's pay panel; the same click records the PayActivity
		// start read next.
		assertEquals(View.VISIBLE, row.findViewById(R.id.payLLayout).getVisibility());
		ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class,
				shadowOf((Activity) row.getContext()).getNextStartedActivity()).setup();
		started.add(c);
		PayActivity pay = c.get();
		assertEquals(due, text(pay, R.id.payPriceTv));
		// PayTask reports paid only around the button press and is reset right after, so each
		// payment starts unpaid.
		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.zfbLayout).performClick();
		pay.findViewById(R.id.payBtn).performClick();
		TestSupport.waitFor(() -> "支付成功".equals(lastToast()));
		PayTask.setPaidForTest(false);
		// The server is marked paid separately; pause then resume drives PayActivity's onResume,
		// after which it finishes with the second toast.
		PetServer.markPaid(pay.orderId);
		c.pause().resume();
		TestSupport.waitFor(pay::isFinishing);
		assertEquals("支付成功,稍后客服会与您联系", lastToast());
	}
}
