package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;

import com.velnetor.rylib.R;

/**
 * 我的红包: the wallet server offers no red-packet list, so it shows that there is none.
 */
public class MyRpActivity extends PlainWalletActivity {

    /**
     * No extras; the screen has only its layout, its title and the back arrow.
     */
    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, MyRpActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_my_rp;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_rp_title);
    }
}
