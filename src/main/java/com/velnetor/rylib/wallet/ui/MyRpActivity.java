package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnetor.rylib.R;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 我的红包: the wallet server offers no red-packet list, so it shows that there is none.
 */
public class MyRpActivity extends BaseActivity {

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, MyRpActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_my_rp;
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
        titleBar.setTitle(getString(R.string.my_rp_title));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
