package com.velnetor.rylib.wallet.ui;

import android.os.Bundle;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 添加银行卡 (second step): the wallet server offers no call to bind a card.
 */
public class AddCardSecondActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_add_card_second;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("添加银行卡");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
