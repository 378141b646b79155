package com.oblatix.petdog;

import com.oblatix.petdog.ui.BaseApplication;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app as the tests start it: BaseApplication, after clearing what an earlier test left in this
 * JVM's statics (a real process starts without them): the Picasso singleton and the session.
 */
public class TestApplication extends BaseApplication {
	@Override
	public void onCreate() {
		try {
			Field singleton = Picasso.class.getDeclaredField("singleton");
			singleton.setAccessible(true);
			singleton.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		userid = null;
		curUserInfo = null;
		addressInfo = null;
		super.onCreate();
	}
}
