// Stand-in for the push SDK's entry (cn.jpush.android.api.JPushInterface). No push server can be had:
// init gives this install a registration id, kept in the app's SharedPreferences so it stays the same.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_RID = "registration_id";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Set at once here; JPush gets the id from its server later.
     */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains(KEY_RID)) {
            String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_RID, rid).commit();
            if (debugMode) Log.d("JPush", "registered " + rid);
        }
    }

    /** The id init gave this install, or "" before init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RID, "");
    }
}
