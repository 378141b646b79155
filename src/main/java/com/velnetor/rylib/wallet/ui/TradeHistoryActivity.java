package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;

import com.velnetor.rylib.R;

/**
 * 交易明细: the wallet server offers no trade list, so it shows that there is none.
 */
public class TradeHistoryActivity extends PlainWalletActivity {

    /**
     * No extras; the screen has only its layout, its title and the back arrow, and loads no
     * trades.
     */
    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, TradeHistoryActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_trade_history;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.trade_detail_title);
    }
}
