/*
 * Picks which of two rows to show from the cached "isHasPwd" flag. The set row opens
 * SetPayPwdActivity with key 2. The update row first asks for the old password through
 * PwdCheckActivity with key 3.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.SPManager;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 安全设置: sets the pay password while none is stored ("isHasPwd" 0), else changes it.
 */
public class SecureSettingActivity extends BaseActivity {
    // 设置支付密码
    RelativeLayout rl_set_pwd;
    // 修改支付密码
    RelativeLayout rl_update_pwd;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, SecureSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_secure_setting;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        rl_set_pwd = (RelativeLayout) findViewById(R.id.rl_set_pwd);
        rl_update_pwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        rl_set_pwd.setOnClickListener(this);
        rl_update_pwd.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("安全设置");
        refresh();
    }

    public void refresh() {
        // Only a stored 0 means that there is no password; a missing key gives the default -1, and
        // -1 != 0 also counts as having one.
        boolean hasPwd = SPManager.getInstance().getInt(context, "isHasPwd", -1) != 0;
        // The two visibilities always come from the same flag, so exactly one of the two rows is
        // shown.
        rl_set_pwd.setVisibility(hasPwd ? View.GONE : View.VISIBLE);
        rl_update_pwd.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_set_pwd) {
            // Setting a first password needs no old one, so this goes straight to
            // SetPayPwdActivity.
            SetPayPwdActivity.intent(this, 2);
        } else if (id == R.id.rl_update_pwd) {
            PwdCheckActivity.intent(this, 3);
        }
    }
}
