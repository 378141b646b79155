/*
 * Lists the bound bank cards as plain text rows. initView connects a ListView to a string
 * ArrayAdapter and sets an empty view, and initData sets the title and calls refresh. refresh asks
 * chargeInfo for the cards and replaces the adapter's rows with one line per card. initData uses
 * titleBar and refresh uses adapter, so both need initView to have run first. The empty view shows
 * whenever there are no rows, which is the case before the first answer arrives.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelsHttpCallBack;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.wallet.http.HttpManager;
import com.velnetor.rylib.wallet.http.model.AccountModel;
import com.velnetor.rylib.wallet.widget.TitleBar;

import java.util.List;

/**
 * 我的银行卡: lists the bound cards.
 */
public class BankSettingActivity extends BaseActivity {
    ListView listView;
    ArrayAdapter<String> adapter;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, BankSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_bank_setting;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.my_bank_title));
        refresh();
    }

    public void refresh() {
        HttpManager.chargeInfo(userId, thirdToken, new ModelsHttpCallBack<AccountModel>() {
            @Override
            public void onFail(String msg) {
                // A network error and a non-success respcode both show the same generic text; the
                // server's msg is not shown, and the rows already listed stay.
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(List<AccountModel> list, String msg) {
                // Clearing first makes a repeated refresh replace the rows instead of adding to
                // them; ArrayAdapter tells the list of each change.
                adapter.clear();
                if (list != null) {
                    for (AccountModel model : list) {
                        // The format resource takes the bank name and the card description, in
                        // that order, as its two arguments.
                        adapter.add(String.format(getString(R.string.cardname_card_des), model.bankName, model.bankCardNoDesc));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only a click on the view with id iv_back closes the screen; other views are ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
