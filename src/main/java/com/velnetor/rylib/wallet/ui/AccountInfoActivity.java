/*
 * Shows the user's name and ID card number, fetched with the inherited userId and thirdToken, and
 * uses one button for two flows. The HTTP callback decides the mode. If both fields come back
 * non-empty, updateUserInfo fills the views and sets isBind, and the button starts the update flow
 * through a pay-password step. Otherwise the button text asks the user to set the info and opens
 * identity authentication.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.SPManager;
import com.velnetor.rylib.diaplay.DialogDisplay;
import com.velnetor.rylib.wallet.http.HttpManager;
import com.velnetor.rylib.wallet.widget.TitleBar;

public class AccountInfoActivity extends BaseActivity {

    Button btn_confirm;
    TextView tv_idCardNum;
    TextView tv_name;

    /**
     * Starts false and becomes true only in updateUserInfo; onClick reads it to pick between the
     * two flows.
     */
    boolean isBind = false;

    public static void intent(Activity activity) {
        Intent intent = new Intent(activity, AccountInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_account_info;
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.account_info_title));
        loadHttpData();
    }

    private void loadHttpData() {
        // The loading dialog is hidden in the callback, which runs whether or not data came back.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...");
        HttpManager.getAccountInfo(userId, thirdToken, (userName, identityCard, userBind) -> {
            DialogDisplay.getInstance().hideDailog();
            // Both fields must be non-empty: a name with an empty ID number still counts as not
            // set.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(identityCard)) {
                updateUserInfo(userName,identityCard);
            } else {
                btn_confirm.setText(getString(R.string.set_user_info));
            }
        });
    }

    private void setAccountInfo() {
        IdentityAuthenActivity.intent(this, 1);
    }


    private void updateAccountInfo() {
        // The default -1 covers a missing "isHasPwd" key. Only a stored 0 opens SetPayPwdActivity.
        // A stored 1 or a missing key (-1) goes to PwdCheckActivity.
        if (SPManager.getInstance().getInt(context, "isHasPwd", -1) == 0) {
            SetPayPwdActivity.intent(context, 1);
        } else {
            PwdCheckActivity.intent(this, 1);
        }
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_idCardNum = (TextView) findViewById(R.id.tv_idCardNum);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            if (isBind) {
                updateAccountInfo();
            } else {
                setAccountInfo();
            }
        }
    }

    /**
     * Switches the screen into update mode. The button is made visible and relabelled, and isBind
     * makes the next click call updateAccountInfo.
     */
    public void updateUserInfo(String name, String idCardNum) {
        tv_name.setText(name);
        tv_idCardNum.setText(idCardNum);

        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setText(getString(R.string.update_user_info));
        isBind = true;
    }
}
