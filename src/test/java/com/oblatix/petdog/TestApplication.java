package com.oblatix.petdog;

import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.SPUtil;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app as the tests start it: BaseApplication, after clearing what an earlier test left in this
 * JVM's statics (a real process starts without them): the Picasso singleton, the session and push id, SPUtil's
 * context (else it keeps the first test's preferences) and the error toast's 10 s throttle. A thread
 * that an earlier test left parked in a preferences commit is woken: Robolectric drops the queued
 * write at each test's end, so that commit would never return, and the X5 SDK's handler thread holds
 * its config's lock there, which the app's start (initX5) needs.
 */
public class TestApplication extends BaseApplication {
	@Override
	public void onCreate() {
		try {
			Field singleton = Picasso.class.getDeclaredField("singleton");
			singleton.setAccessible(true);
			// Cleared so Picasso builds a new singleton on this test's application.
			singleton.set(null, null);
			Field context = SPUtil.class.getDeclaredField("context");
			context.setAccessible(true);
			// Points SPUtil at this test's application, so it reads this test's preferences.
			context.set(null, this);
			Field lastTime = BaseApplication.class.getDeclaredField("lastTime");
			lastTime.setAccessible(true);
			// Reset to 0 so this test's first error toast is not throttled.
			lastTime.set(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals("android.app.SharedPreferencesImpl$EditorImpl")
						&& frame.getMethodName().equals("commit") && thread.getState() == Thread.State.WAITING) {
					// Lets the stuck commit return, so the X5 config lock is free before initX5.
					thread.interrupt();
				}
			}
		}
		// Session statics are cleared before super.onCreate, as in a freshly started process.
		userid = null;
		curUserInfo = null;
		addressInfo = null;
		rid = null;
		super.onCreate();
	}
}
