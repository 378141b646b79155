package com.velnetor.rylib.wallet.ui;

import android.os.Bundle;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * A wallet screen the server offers no call for: its layout and title, and back.
 */
abstract class PlainWalletActivity extends BaseActivity {

    /**
     * Called from initData, after the layout is set, so resources and getString can be used.
     */
    protected abstract String getTitleText();

    @Override
    public void initView() {
        // The layout must hold a TitleBar with id titleBar, or initListener fails.
        titleBar = (TitleBar) findViewById(R.id.titleBar);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getTitleText());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
