package com.oblatix.petdog;

import com.oblatix.petdog.ui.BaseApplication;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app as the tests start it: BaseApplication, after clearing the Picasso singleton that an
 * earlier test's onCreate left in this JVM (a real process starts without one).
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
		super.onCreate();
	}
}
