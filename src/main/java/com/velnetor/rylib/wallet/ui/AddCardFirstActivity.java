package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;

import com.velnetor.rylib.R;

/**
 * 添加银行卡 (first step): the wallet server offers no call to bind a card.
 */
public class AddCardFirstActivity extends PlainWalletActivity {

    /**
     * Starts the first add-card step with no extras; the screen reads none.
     */
    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, AddCardFirstActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_add_card_first;
    }

    @Override
    protected String getTitleText() {
        return "添加银行卡";
    }
}
