/*
 * Takes the user's current six-character pay password and passes it to SetPayPwdActivity with key
 * 3, where the new password is set. The only local check is the length; whether the old password
 * is right is left to the later screen's server call.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * Takes the current pay password and goes on to change it (SetPayPwdActivity key 3), which sends
 * it as the valiToken that the server checks.
 */
public class PwdCheckActivity extends BaseActivity {
    private ClearEditText cet_pwd;
    private Button        btn_next;

    public static void intent(Activity activity, int fromKey) {
        Intent intent = new Intent(activity, PwdCheckActivity.class);
        intent.putExtra("fromKey", fromKey);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_pwd_check;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.input_pwd));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            String pwd = cet_pwd.getText().toString().trim();
            // The length is counted after trimming: "123456" passes, while "12345", "1234567" and
            // " 12345 " all show set_pwd_error. Digits are not checked here.
            if (pwd.length() != 6) {
                ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            } else {
                // Uses the (activity, key, password) overload, unlike the name and ID form that
                // IdentityAuthenActivity calls.
                SetPayPwdActivity.intent(this, 3, pwd);
            }
        }
    }
}
