/*
 * Shows the withdrawable balance that earlier wallet screens cached in SPManager under "balance".
 * It reads no server and no intent extras, so the amount is only as fresh as the last value stored
 * there.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.SPManager;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 提现界面: shows the balance the wallet screen cached.
 */
public class GetDepositActivity extends BaseActivity {
    // 可提现余额
    TextView tv_all_money;

    /**
     * Starts the screen with no extras, so the bundle that initData receives carries nothing this
     * screen reads.
     */
    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, GetDepositActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_getdeposit;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("提现");
        refresh();
    }

    public void refresh() {
        // Shows the stored string as it is, with no number formatting; with nothing cached, the
        // default makes the text "¥ 0.00".
        tv_all_money.setText("¥ " + SPManager.getInstance().getString(context, "balance", "0.00"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
