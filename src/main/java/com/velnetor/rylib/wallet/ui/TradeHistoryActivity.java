package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 交易明细: the wallet server offers no trade list, so it shows that there is none.
 */
public class TradeHistoryActivity extends BaseActivity {

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, TradeHistoryActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_trade_history;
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
        titleBar.setTitle(getString(R.string.trade_detail_title));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
