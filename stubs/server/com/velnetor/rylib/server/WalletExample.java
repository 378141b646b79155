package com.velnetor.rylib.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatix.petdog.ui.BaseApplication;
import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.ui.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Example (not a test): opens the wallet as a host app does, MyWalletActivity.intent(...) from the
 * host's activity for a user (-Duser, default "demo") against the wallet stand-in, then prints the
 * screen's visible texts and writes target/wallet.png.
 * mvn -q test -Dtest=WalletExample -Dsurefire.failIfNoSpecifiedTests=false [-Duser=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class WalletExample {

    @Test
    public void openWallet() throws Exception {
        WalletServer.start();
        String user = System.getProperty("user", "demo");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyWalletActivity.intent(host, user, "token-" + user, user, "");
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.tv_change);
        for (int i = 0; i < 100 && balance.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View decor = wallet.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/wallet.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
