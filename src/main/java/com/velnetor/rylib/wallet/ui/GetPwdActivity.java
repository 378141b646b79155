package com.velnetor.rylib.wallet.ui;

import com.velnetor.rylib.R;

/**
 * 找回支付密码: the wallet server offers no call to verify the user for it.
 */
public class GetPwdActivity extends PlainWalletActivity {

    @Override
    public int getLayoutId() {
        return R.layout._activity_get_pwd;
    }

    @Override
    protected String getTitleText() {
        // Title comes from a string resource; the screen itself makes no server call.
        return getString(R.string.get_pwd_title);
    }
}
