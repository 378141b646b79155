package com.oblatix.petdog;

import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.impl.Pro10ValidatePhone;
import com.oblatix.petdog.protocol.impl.Pro11UserRegister;
import com.oblatix.petdog.protocol.impl.Pro12UserInfoUpdate;
import com.oblatix.petdog.server.PetServer;

import java.util.Random;

/** A user of a test's own, for tests that change a user (the server's state lives for the whole JVM). */
public final class TestUsers {
	private static final Random random = new Random();

	private TestUsers() {
	}

	/** A phone number no one has registered yet in this JVM. */
	public static String freshPhone() throws Exception {
		String phone;
		do {
			// 137 followed by eight random digits, zero-padded: 42 gives 13700000042.
			phone = String.format("137%08d", random.nextInt(100000000));
		} while (NetworkUtil.getInstance().requestSync(new Pro10ValidatePhone(1, phone)).getInt("code") != 0);
		return phone;
	}

	/** Registers the phone through the app's protocols with the SMS code; returns the new user's id. */
	public static String register(String phone, String secret) throws Exception {
		// The validation call comes first, so the server holds the SMS code that
		// PetServer.checksum yields.
		NetworkUtil.getInstance().requestSync(new Pro10ValidatePhone(1, phone));
		return NetworkUtil.getInstance().requestSync(
				new Pro11UserRegister(PetServer.checksum(phone, 1), phone, secret)).getString("userid");
	}

	/** Registers a new user, names it and leaves it logged in; returns its id. */
	public static String register(String name) throws Exception {
		String userid = register(freshPhone(), "123456");
		// Logged in before the update, which is then sent as this user.
		TestSupport.loggedInAs(userid);
		NetworkUtil.getInstance().requestSync(new Pro12UserInfoUpdate(name, 1, "2000-01-01", null));
		return userid;
	}
}
