package com.oblatix.petdog.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.oblatix.petdog.ui.BaseApplication;

import java.util.Locale;

public class AlipayUtil {

	/**
	 * Pays the order through the Alipay client. The client blocks, so it runs on its own thread; its
	 * raw result string goes to BaseApplication.mHander as what 100001, which shows the outcome.
	 */
	public static void pay(final Activity act, String orderNo, double price, String notifyUrl) {
		// Two decimals with Locale.US so the separator is always a dot, e.g. 9.5 becomes "9.50".
		final String orderInfo = "out_trade_no=\"" + orderNo + "\""
				+ "&total_fee=\"" + String.format(Locale.US, "%.2f", price) + "\""
				+ "&notify_url=\"" + notifyUrl + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(act).pay(orderInfo, true);
				Message msg = new Message();
				msg.what = 100001;
				msg.obj = result;
				// Sent from the worker thread; the message is handled on the thread of that
				// Handler's looper.
				BaseApplication.mHander.sendMessage(msg);
			}
		}).start();
	}
}
