/*
 * Stores and reads the user's session data and settings as key-value pairs in one private
 * SharedPreferences file. Generic put, get and remove methods do the work, and the typed setters
 * and getters (show flag, user ID, name, logo, phone, token) fix the keys. Every write uses
 * commit, so it is written synchronously and returns whether it succeeded.
 */
package com.oblatix.petdog.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.ui.BaseApplication;

public class SPUtil {

	private static String FILE_NAME = "CoDrivermyConfig";
	/**
	 * Taken from BaseApplication when the class is first loaded, so the application instance must
	 * already exist before any method here is called.
	 */
	private static Context context = BaseApplication.getInstance();

	//存字符串
	public static boolean putString( String key,  String value) {
		// Empty values are rejected instead of being stored, so setting an empty string leaves the
		// earlier value in place. To clear a key, use remove.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
			return false;
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public static String getString( String key) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		// Returns null when the key was never stored.
		return settings.getString(key, null);
	}

	// 存int
	public static boolean putInt( String key, int value) {
		if (TextUtils.isEmpty(key))
			return false;
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static int getInt(String key) {
		int flag = 0;
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			// A missing key and an empty key name both give 0, so 0 cannot tell an unset value
			// from a stored zero.
			flag = settings.getInt(key, 0);
		}
		return flag;
	}

	// boolean值
	public static boolean putBoolean( String key, boolean value) {
		if (TextUtils.isEmpty(key))
			return false;
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static boolean getBoolean( String key) {
		boolean flag = false;
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			flag = settings.getBoolean(key, false);
		}
		return flag;
	}

	// 删除
	public static boolean remove( String key) {
		boolean flag = false;
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			flag = editor.remove(key).commit();
		}
		return flag;
	}

	// 显示标记
	public static final String KEY_SHOW_FLAG = "show_flag2";

	public static void setShowFlag( boolean showFlag) {
		putBoolean(KEY_SHOW_FLAG, showFlag);
	}

	public static boolean getShowFlag() {
		return getBoolean(KEY_SHOW_FLAG);
	}

	// 用户ID
	public static final String KEY_USERID = "userid";

	public static void setUserid( String userid) {
		putString(KEY_USERID, userid);
	}

	public static String getUserid() {
		return getString(KEY_USERID);
	}

	// 用户名
	public static final String KEY_USERNAME = "username";

	public static void setUsername( String username) {
		putString(KEY_USERNAME, username);
	}

	public static String getUsername() {
		return getString(KEY_USERNAME);
	}

	// 用户头像
	public static final String KEY_USERLOGO = "userlogo";

	public static void setUserLogo( String userLogo) {
		// The logo goes through BaseProtocol.getTruePath before it is stored, so getUserLogo
		// returns the converted value and not the argument.
		putString(KEY_USERLOGO, BaseProtocol.getTruePath(userLogo));
	}

	public static String getUserLogo() {
		return getString(KEY_USERLOGO);
	}

	// 手机号
	public static final String KEY_PHONE = "phone";

	public static void setPhone( String phone) {
		putString(KEY_PHONE, phone);
	}

	public static String getPhone() {
		return getString(KEY_PHONE);
	}

	// 清除用户ID
	public static void clearUserid() {
		// Only the user ID is removed; the username, logo, phone and token stay.
		remove(KEY_USERID);
	}

	// token令牌
	public static final String KEY_TOKEN = "token";
	
	public static void setToken( String token) {
		putString(KEY_TOKEN, token);
	}
	
	public static void clearToken() {
		remove(KEY_TOKEN);
	}
	
	public static String getToken() {
		return getString(KEY_TOKEN);
	}

}
