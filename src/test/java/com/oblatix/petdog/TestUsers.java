package com.oblatix.petdog;

import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.impl.Pro10ValidatePhone;
import com.oblatix.petdog.protocol.impl.Pro11UserRegister;
import com.oblatix.petdog.protocol.impl.Pro12UserInfoUpdate;
import com.oblatix.petdog.server.PetServer;

import org.json.JSONObject;

import java.util.Random;

/** A user of a test's own, for tests that change a user (the server's state lives for the whole JVM). */
public final class TestUsers {
	private static final Random random = new Random();

	private TestUsers() {
	}

	/** Registers a new user through the app's protocols, names it and leaves it logged in; returns its id. */
	public static String register(String name) throws Exception {
		NetworkUtil net = NetworkUtil.getInstance();
		String phone;
		do {
			phone = String.format("137%08d", random.nextInt(100000000));
		} while (net.requestSync(new Pro10ValidatePhone(1, phone)).getInt("code") != 0);
		JSONObject reply = net.requestSync(new Pro11UserRegister(PetServer.checksum(phone, 1), phone, "123456"));
		String userid = reply.getString("userid");
		TestSupport.loggedInAs(userid);
		net.requestSync(new Pro12UserInfoUpdate(name, 1, "2000-01-01", null));
		return userid;
	}
}
