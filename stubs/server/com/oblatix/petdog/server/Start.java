package com.oblatix.petdog.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.model.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (not a test): does the host's part under Robolectric. Starts the server stand-in,
 * launches the launcher activity, logs in first when -Dphone and -Dpassword are given, follows
 * each activity the app starts until it rests, then prints the resting screen's texts and writes
 * its screenshot to target/start-NAME.png.
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dphone=... -Dpassword=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BaseApplication.class)
public class Start {

    @Test
    public void start() throws Exception {
        PetServer.start();
        Activity act = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        String phone = System.getProperty("phone");
        String password = System.getProperty("password");
        if (phone != null && password != null) {
            ((EditText) act.findViewById(R.id.phoneEdit)).setText(phone);
            ((EditText) act.findViewById(R.id.pwdEdit)).setText(password);
            act.findViewById(R.id.loginBtn).performClick();
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // At rest: 40 rounds (4 s of request time, 20 s of app time) without a new activity.
        for (int quiet = 0; quiet < 40; quiet++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                act = Robolectric.buildActivity(cls, next).setup().get();
                quiet = -1;
            }
        }
        System.out.println("== resting screen: " + act.getClass().getName());
        View decor = act.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-" + act.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getPath());
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
