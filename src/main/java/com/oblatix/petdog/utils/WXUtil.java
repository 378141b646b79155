package com.oblatix.petdog.utils;

import com.oblatix.petdog.ui.BaseApplication;

import java.security.MessageDigest;

public class WXUtil {
	private static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
	private static final String API_KEY = "YOUR_WX_API_KEY";

	/** Lower-case hex MD5 of the UTF-8 bytes of s, or null on failure. */
	public static String getMD5(String s) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				// The & 0xff stops negative bytes from sign-extending, and %02x keeps the leading
				// zero. Byte -1 gives "ff" and byte 5 gives "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sign of the pay request PayActivity sends: its fields in key order, then the merchant key,
	 * MD5 in upper case.
	 */
	public static String getSign(String prepayId, String timeStamp, String nonceStr) {
		// The fields are in ascending key order with key appended last. Any change to the order or
		// a value changes the sign.
		String str = "appid=" + BaseApplication.APPID_WX + "&noncestr=" + nonceStr
				+ "&package=" + BaseApplication.getInstance().getPackageName() + "&partnerid=" + PARTNER_ID
				+ "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + API_KEY;
		// The result is upper-case hex.
		return getMD5(str).toUpperCase();
	}
}
