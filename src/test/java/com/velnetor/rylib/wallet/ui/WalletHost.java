package com.velnetor.rylib.wallet.ui;

import static com.oblatix.petdog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnetor.rylib.server.WalletServer;

import org.robolectric.Robolectric;

/** The wallet tests' host side: opening the wallet as a host app does, and following its screens. */
final class WalletHost {
    private WalletHost() {
    }

    /** MyWalletActivity.intent from a host activity for this user, the started intent built, its data loaded. */
    static MyWalletActivity openWallet(String userId) {
        WalletServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is "token-" plus the user id; RechargeActivityTest passes the same token to
        // HttpManager.
        MyWalletActivity.intent(host, userId, "token-" + userId, "Ann", "");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // tv_change stays empty until the server's balance has arrived.
        waitFor(() -> wallet.tv_change.length() > 0);
        return wallet;
    }

    /** Clicks the view and builds the screen of that class it starts. */
    static <T extends Activity> T follow(Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once when the click starts a different screen from the one expected.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Clicks a debounced view (NoDoubleClickUtils) once its one second has passed. */
    static void tap(View view) throws InterruptedException {
        // 1100 ms clears the one-second debounce window with 100 ms to spare, so the click is not
        // dropped.
        Thread.sleep(1100);
        view.performClick();
    }
}
