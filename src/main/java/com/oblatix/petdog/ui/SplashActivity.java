/*
 * Shows the app name centred in white on a full-screen coloured TextView. After SPLASH_MILLIS (one
 * second) it posts to the shared handler to open MainActivity and finish itself.
 */
package com.oblatix.petdog.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.oblatix.petdog.R;

/**
 * The splash after the login gate: shows the app's name for a moment, then opens MainActivity.
 */
public class SplashActivity extends Activity {
    private static final int SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nameTv = new TextView(this);
        nameTv.setText(R.string.app_name);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        nameTv.setTextColor(Color.WHITE);
        nameTv.setBackgroundColor(0xff2d68ae);
        nameTv.setGravity(Gravity.CENTER);
        setContentView(nameTv);
        BaseApplication.mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user left during the delay, the activity is finishing and MainActivity is
                // not opened.
                if (!isFinishing()) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // Finishing stops back from MainActivity from returning to the splash.
                    finish();
                }
            }
        }, SPLASH_MILLIS);
    }
}
