package com.oblatix.petdog.rong.db;

import android.content.Context;

/**
 * Local data of the IM side: BaseApplication hands it the application context once, after RongIM.init.
 */
public class DBManager {
	private static Context context;

	public static void init(Context ctx) {
		// Keeps the application context, so no activity is held by this static field.
		context = ctx.getApplicationContext();
	}
}
