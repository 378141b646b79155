/*
 * Covers BaseProtocol's static helpers: the price owed on a dog or order, post titles, image
 * paths, age text and phone masking. Each value is checked against a fixed example.
 */
package com.oblatix.petdog.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.OrderInfo;
import com.oblatix.petdog.protocol.bean.PayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaseProtocolTest {

	private static DogInfo dog(int onsaleFlag, double price) {
		DogInfo dog = new DogInfo();
		dog.onsaleFlag = onsaleFlag;
		dog.price = price;
		return dog;
	}

	@Test
	public void priceIsFullPriceDepositOrBalance() {
		// onsaleFlag 1 charges the full price; flag 2 charges a deposit of a tenth: 1234.5 gives
		// 123.45.
		assertEquals("支付全款￥1234.5", BaseProtocol.getPriceStr(null, dog(1, 1234.5)));
		assertEquals("支付订金￥123.45", BaseProtocol.getPriceStr(null, dog(2, 1234.5)));
		assertEquals(123.45, BaseProtocol.getPrice(null, dog(2, 1234.5)), 0);

		OrderInfo order = new OrderInfo();
		order.doginfo = dog(2, 1234.5);
		order.payinfo = new ArrayList<PayInfo>();
		// An order with an empty payment list is priced like a bare dog, so the deposit is still
		// due.
		assertEquals("支付订金￥123.45", BaseProtocol.getPriceStr(order, order.doginfo));
		PayInfo deposit = new PayInfo();
		deposit.price = 123.45;
		order.payinfo.add(deposit);
		// After one payment, the balance is the price less what was paid: 1234.5 − 123.45 =
		// 1111.05.
		assertEquals("支付尾款￥1111.05", BaseProtocol.getPriceStr(order, order.doginfo));
		assertEquals(1111.05, BaseProtocol.getPrice(order, order.doginfo), 0);

		// a full-price order that is paid once owes nothing more
		order.doginfo = dog(1, 800);
		// With flag 1 and one payment on the order, 0 is owed whatever that payment was. The text
		// then drops the "支付…" prefix.
		assertEquals(0, BaseProtocol.getPrice(order, order.doginfo), 0);
		assertEquals("￥0.0", BaseProtocol.getPriceStr(order, order.doginfo));
	}

	@Test
	public void titlePathAgeAndPhoneRules() {
		// Leading spaces are trimmed, and the title is cut at the first sentence mark, here the
		// Chinese comma.
		assertEquals("今天天气好", BaseProtocol.parseTitle("  今天天气好，带狗出去玩。"));
		assertEquals("Hi", BaseProtocol.parseTitle("Hi! a.b"));
		// A mark at position 0 does not cut the title, so the text is kept whole.
		assertEquals(".开头", BaseProtocol.parseTitle(".开头"));
		// Blank text falls back to the default title "说说".
		assertEquals("说说", BaseProtocol.parseTitle("   "));

		// Empty gives null; a full http URL is kept; a bare file name gets PATH_IMAGE put before
		// it.
		assertNull(BaseProtocol.getTruePath(""));
		assertEquals("http://x.example/a.jpg", BaseProtocol.getTruePath("http://x.example/a.jpg"));
		assertEquals(BaseProtocol.PATH_IMAGE + "a.jpg", BaseProtocol.getTruePath("a.jpg"));

		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		// 75 days gives 2 months by whole division, 30 stays as days, and a non-numeric age shows
		// as 0 days.
		BaseProtocol.setAge(tv, "75");
		assertEquals("年龄:2月", tv.getText().toString());
		BaseProtocol.setAge(tv, "30");
		assertEquals("年龄:30天", tv.getText().toString());
		BaseProtocol.setAge(tv, "两个月");
		assertEquals("年龄:0天", tv.getText().toString());

		// The middle four of the eleven digits are replaced by asterisks.
		assertEquals("138****5678", BaseProtocol.getNickPhone("13812345678"));
	}
}
