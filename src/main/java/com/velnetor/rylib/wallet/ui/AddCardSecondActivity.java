package com.velnetor.rylib.wallet.ui;

import com.velnetor.rylib.R;

/**
 * 添加银行卡 (second step): the wallet server offers no call to bind a card.
 */
public class AddCardSecondActivity extends PlainWalletActivity {

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_add_card_second;
    }

    @Override
    protected String getTitleText() {
        // Same title as the first step.
        return "添加银行卡";
    }
}
