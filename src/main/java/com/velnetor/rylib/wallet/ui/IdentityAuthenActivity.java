/*
 * Checks that a name and an ID number were both entered, then hands them to SetPayPwdActivity with
 * key 4. The pay-password step finishes the flow there. This screen does no format check of its
 * own and makes no server call. The "fromKey" extra is written by intent().
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 实名认证: takes name and ID number and goes on to set the pay password with them
 * (SetPayPwdActivity key 4, which saves all three).
 */
public class IdentityAuthenActivity extends BaseActivity {
    private ClearEditText cet_name;
    private ClearEditText cet_idCardNum;
    private Button        btn_next;

    /**
     * Puts the caller's key under the extra "fromKey"; initData here sets only the title from its
     * bundle.
     */
    public static void intent(Activity activity, int fromKey) {
        Intent intent = new Intent(activity, IdentityAuthenActivity.class);
        intent.putExtra("fromKey", fromKey);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_identity_authen;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cet_name = (ClearEditText) findViewById(R.id.cet_name);
        cet_idCardNum = (ClearEditText) findViewById(R.id.cet_idCardNum);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("实名认证");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            // Both fields are trimmed before the checks, so input made only of spaces counts as
            // empty.
            String name = cet_name.getText().toString().trim();
            String idCardNum = cet_idCardNum.getText().toString().trim();
            // The name is checked first, so when both fields are empty only the name error is
            // shown.
            if (StringUtil.isEmpty(name)) {
                ToastUtil.showToast(context, getString(R.string.name_error));
            } else if (StringUtil.isEmpty(idCardNum)) {
                ToastUtil.showToast(context, getString(R.string.id_card_error));
            } else {
                // Passes the name, the ID number and key 4 on; this activity stays in the back
                // stack because finish() is not called.
                SetPayPwdActivity.intent(this, name, idCardNum, 4);
            }
        }
    }
}
