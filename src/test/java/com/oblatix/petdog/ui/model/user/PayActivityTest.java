/*
 * Follows a dog adoption order from the dog's pictures screen to the Mine orders list, against
 * PetServer. A dog is looked up with the same list request the app uses. Its PhotoActivity is
 * opened the way a click in the group feed opens it, and the request button leads to a contact
 * form popup. The form starts PayActivity, where Alipay is chosen and the server reports the order
 * unpaid. That order must then appear under 未支付 with the contact and memo entered. Activities
 * started through start are kept in a list and destroyed after each test.
 */
package com.oblatix.petdog.ui.model.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oblatix.petdog.R;
import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.TestUsers;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.impl.Pro26DogList;
import com.oblatix.petdog.server.PetServer;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.PhotoActivity;
import com.oblatix.petdog.ui.fragment.GroupFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	/**
	 * Every controller built through start, so tearDown can pause, stop and destroy each in turn.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		PetServer.start();
		// Each test begins with the server up and a freshly registered user.
		TestUsers.register("领养人");
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c;
	}

	/** One of the server's dogs in city 110100, as the dog lists (Pro26DogList) read it. */
	static DogInfo dog(int onsaleflag, String id) throws Exception {
		// Synchronous request for city 110100 with the given on-sale flag. The reply is parsed
		// with the response class the lists use, and the dog with a matching id is returned.
		JSONObject reply = NetworkUtil.getInstance().requestSync(new Pro26DogList(110100, "0", onsaleflag));
		for (DogInfo d : new Gson().fromJson(reply.toString(), Pro26DogList.Pro26DogListResp.class).data) {
			if (d.id.equals(id)) {
				return d;
			}
		}
		// Reached when the server's list holds no dog with that id, which fails the test.
		throw new AssertionError("no dog " + id);
	}

	/** The pictures screen a click on this dog opens from the given screen. */
	static PhotoActivity browse(Activity from, DogInfo dog) {
		// Cleared first so the intent read below is the one dogBrowser starts, not an earlier one
		// left in the queue.
		shadowOf(from).clearNextStartedActivities();
		GroupFragment.dogBrowser(from, dog);
		return Robolectric.buildActivity(PhotoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static String text(Activity act, int id) {
		// The decor view is searched, so any view in the activity's window can be found by id.
		return text(act.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String lastToast() {
		// Idling the main looper first runs any posted toast, so the latest one is the one read.
		shadowOf(Looper.getMainLooper()).idle();
		return TestSupport.toastText();
	}

	@Test
	public void orderingADogLeavesItUnpaid() throws Exception {
		ActivityController<MainActivity> main = start(MainActivity.class, null);
		// The order flow starts only once a location is known and the order flag has been cleared.
		TestSupport.waitFor(() -> BaseApplication.addressInfo != null && !BaseApplication.nowAllowedOrderFlag);
		View mine = MainActivity.getMineFragment().getView();
		PhotoActivity photo = browse(main.get(), dog(1, "2"));
		photo.findViewById(R.id.requestTv).performClick();
		// Tapping the request button shows this dialog, and the contact form is the latest popup
		// window.
		assertEquals("请填写联系信息并提交领养申请,我们会尽快与您联系。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// the contact form, filled from the phone's location
		View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("支付全款￥300.0", text(form, R.id.priceTv));
		// Both address fields are filled from the located area before the user types.
		assertEquals("北京市东城区", text(form, R.id.selectAddrTv));
		assertEquals("北京市东城区", text(form, R.id.addressEdit));
		form.findViewById(R.id.okBtn).performClick();
		// A first submit with no name is refused with this toast and the form stays open.
		assertEquals("请输入联系人称呼", lastToast());
		((EditText) form.findViewById(R.id.nameEdit)).setText("张先生");
		((EditText) form.findViewById(R.id.phoneEdit)).setText("13912345678");
		((EditText) form.findViewById(R.id.customermemoEdit)).setText("周末送到");
		form.findViewById(R.id.okBtn).performClick();

		// Submitting the filled form starts PayActivity from the pictures screen, and that intent
		// is built here.
		ActivityController<PayActivity> payc = start(PayActivity.class, shadowOf(photo).getNextStartedActivity());
		PayActivity pay = payc.get();
		// WeChat Pay is reported unsupported as soon as the pay screen opens.
		assertEquals("您的手机暂不支持微信支付", lastToast());
		assertEquals("支付全款￥300.0", text(pay, R.id.payPriceTv));
		assertEquals("年龄:4月", text(pay, R.id.dogAgeTv));
		pay.findViewById(R.id.payBtn).performClick();
		// Pressing pay with no method chosen is refused.
		assertEquals("请选择支付类型", lastToast());
		// Toast count taken before paying, so the check below can prove a single toast follows.
		int shown = ShadowToast.shownToastCount();
		pay.findViewById(R.id.zfbLayout).performClick();
		pay.findViewById(R.id.payBtn).performClick();
		// An order id appears once the order has been created on the server.
		TestSupport.waitFor(() -> pay.orderId != null);
		// back from the Alipay client, which answered unpaid: no toast but the server's answer
		payc.pause().resume();
		TestSupport.waitFor(() -> BaseApplication.nowAllowedOrderFlag);
		assertEquals("支付失败,遇到问题请联系客服", lastToast());
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		// The Mine badge is still hidden right after the answer and shows only after 200 ms of
		// main-looper time.
		assertEquals(View.GONE, mine.findViewById(R.id.badgeTv).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.badgeTv).getVisibility());

		// Mine's orders list it unpaid, with the contact given
		shadowOf(main.get()).clearNextStartedActivities();
		mine.findViewById(R.id.orderLLayout).performClick();
		View row = MyOrderActivityTest.row(start(MyOrderActivity.class, shadowOf(main.get()).getNextStartedActivity()).get(), "未支付");
		// The order number is zero-padded to six digits, so an orderId of "42" is shown as
		// 订单编号:000042.
		assertEquals(String.format("订单编号:%06d", Integer.parseInt(pay.orderId)), text(row, R.id.orderidTv));
		// An unpaid row still offers the full payment button.
		assertEquals("支付全款", text(row, R.id.payBtn));
		assertEquals("收货人姓名:张先生", text(row, R.id.goodNameTv));
		assertEquals("备注:周末送到", text(row, R.id.memoTv));
	}
}
