/*
 * Checks that PayResult splits the payment client's "key={value};…" string into its three parts.
 * It also checks that the app's main handler toasts only the paid and pending statuses.
 */
package com.oblatix.petdog.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatix.petdog.TestSupport;
import com.oblatix.petdog.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

	@Test
	public void parsesTheClientResultString() {
		// Braces are stripped from each value, so an empty "memo={}" gives "" and not null, and
		// the quotes inside result are kept.
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"A1\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("out_trade_no=\"A1\"&success=\"true\"", paid.getResult());
		assertEquals("", paid.getMemo());

		// The fields come in a different order here, so each field must be found by its key and
		// not by its position.
		PayResult cancelled = new PayResult("resultStatus={6001};result={};memo={用户中途取消}");
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("", cancelled.getResult());
		assertEquals("用户中途取消", cancelled.getMemo());
	}

	// posts a raw result as AlipayUtil does; returns the latest toast's text
	private static String handle(String status) {
		// Message code 100001 with the raw string as obj; idling the main looper then runs the
		// handler synchronously.
		BaseApplication.mHander.obtainMessage(100001, "resultStatus={" + status + "};memo={};result={}").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		return TestSupport.toastText();
	}

	@Test
	public void handlerShowsPaidAndPendingButNothingElse() {
		assertEquals("支付成功", handle("9000"));
		assertEquals("支付结果确认中", handle("8000"));
		// A 6001 toast is found by comparing the shown count, since the latest toast text would
		// still be that of the 8000 status.
		int shown = ShadowToast.shownToastCount();
		handle("6001");
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
