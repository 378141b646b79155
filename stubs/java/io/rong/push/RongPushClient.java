// Stand-in for the instant-messaging SDK's vendor push registration (io.rong.push.RongPushClient).
// No vendor push service can be had: both registrations are no-ops that return.
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public static void registerHWPush(Context context) {
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
    }
}
