/*
 * Shows the wallet home screen: it reads the user id, token, name and icon from the launching
 * extras, asks the wallet service for the balance and card count, and opens a separate wallet
 * screen for each entry row. initView must find the views before initListener and initData use
 * them. The balance and card count go both to the label views and to SPManager, together with the
 * password flag that onDestroy resets to -1. A successful load sets hasLoadData, which stops
 * onStart from requesting again.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.util.SPManager;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.diaplay.DialogDisplay;
import com.velnetor.rylib.wallet.http.HttpManager;
import com.velnetor.rylib.wallet.http.model.WalletModel;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * 钱包界面
 */
public class MyWalletActivity extends BaseActivity {
    private TitleBar titleBar;
    // 钱包余额
    TextView      tv_change;
    // 银行卡张数
    TextView      tv_cardNum;
    // 充值
    private LinearLayout ll_recharge;
    // 取现
    private LinearLayout ll_getDeposit;
    // 我的账户
    private RelativeLayout rl_accountInfo;
    // 我的红包
    RelativeLayout rl_my_rp;
    // 我的银行卡
    private RelativeLayout rl_mybank;
    // 账单明细
    private RelativeLayout rl_tradeDetail;
    // 安全设置
    private RelativeLayout rl_secureSetting;


    // 用户昵称
    private String userName = "";
    // 用户头像
    private String userIcon = "";
    /**
     * Set only after a response that passes isSuccess; a failure or a null response leaves it
     * false, so the next onStart retries.
     */
    boolean           hasLoadData  = false;


    /**
     * Packs the four values under the same keys initData reads back; if a key name differs, that
     * value is read as null on the wallet screen.
     */
    public static void intent(Activity activity, String userId, String thirdToken, String userName, String
            userIcon) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("thirdToken", thirdToken);
        bundle.putString("userName", userName);
        bundle.putString("userIcon", userIcon);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 请求钱包信息接口
     */
    private void loadHttpData(String userName, String userIcon) {
        // userId and thirdToken are fields that initData fills, so this request needs them set
        // first. Both callbacks close the loading dialog even on the onStart path, which opens
        // none.
        HttpManager.wallet(userId, thirdToken, userName, userIcon, new ModelHttpCallBack<WalletModel>() {
            @Override
            public void onFail(String msg) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }


            @Override
            public void onSuccess(WalletModel walletModel) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (walletModel == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (walletModel.isSuccess()) {
                    // The server's password flag is stored under isHasPwd, the same key that
                    // onDestroy resets to -1 when the screen goes away.
                    SPManager.getInstance().putInt(context, "isHasPwd", walletModel.isHasPwd);
                    // For example, a balance of "12.50" and 2 cards display as "¥ 12.50" and "2张".
                    tv_change.setText("¥ " + walletModel.balance);
                    tv_cardNum.setText(walletModel.userCardCount + "张");
                    SPManager.getInstance().putString(context, "balance", walletModel.balance);
                    SPManager.getInstance().putInt(context, "userCardCount", walletModel.userCardCount);
                    // 是否支持红包
                    if (1 == walletModel.isSupportRedEnvelope) {
                        rl_my_rp.setVisibility(View.VISIBLE);
                    }
                    hasLoadData = true;
                } else {
                    ToastUtil.showToast(context, walletModel.respmsg);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_my_wallet;
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle(getString(R.string.my_wallet_title));
        // All four come with the extras that intent(...) puts; userId and thirdToken then serve
        // every later wallet screen.
        if (bundle != null) {
            userId = bundle.getString("userId");
            thirdToken = bundle.getString("thirdToken");
            userName = bundle.getString("userName");
            userIcon = bundle.getString("userIcon");
        }
        // Opens the loading dialog that either callback in loadHttpData closes.
        DialogDisplay.getInstance().dialogLoading(context, "加载中...");
        loadHttpData(userName, userIcon);
    }

    @Override
    public void initListener() {
        // Every listener is this activity, so all clicks go through onClick, which dispatches on
        // the view id.
        titleBar.getIvBack().setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        ll_getDeposit.setOnClickListener(this);
        rl_accountInfo.setOnClickListener(this);
        rl_mybank.setOnClickListener(this);
        rl_tradeDetail.setOnClickListener(this);
        rl_secureSetting.setOnClickListener(this);
        rl_my_rp.setOnClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_wallet_recharge);
        ll_getDeposit = (LinearLayout) findViewById(R.id.ll_getDeposit);
        rl_accountInfo = (RelativeLayout) findViewById(R.id.rl_accountInfo);
        rl_mybank = (RelativeLayout) findViewById(R.id.rl_mybank);
        rl_tradeDetail = (RelativeLayout) findViewById(R.id.rl_tradeDetail);
        rl_secureSetting = (RelativeLayout) findViewById(R.id.rl_secureSetting);
        rl_my_rp = (RelativeLayout) findViewById(R.id.rl_my_rp);

        tv_cardNum = (TextView) findViewById(R.id.tv_cardNum);
        tv_change = (TextView) findViewById(R.id.tv_change);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matches on R.id.iv_back, so the title bar's back view must carry that id.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_wallet_recharge) {
            //充值
            RechargeActivity.intent(this);
        } else if (id == R.id.ll_getDeposit) {
            //取现
            GetDepositActivity.intent(this);
        } else if (id == R.id.rl_accountInfo) {
            //我的账户
            AccountInfoActivity.intent(this);
        } else if (id == R.id.rl_mybank) {
            // 我的银行卡
            BankSettingActivity.intent(this);
        } else if (id == R.id.rl_tradeDetail) {
            //交易明细
            TradeHistoryActivity.intent(this);
        } else if (id == R.id.rl_secureSetting) {
            //安全设置
            SecureSettingActivity.intent(this);
        } else if (id == R.id.rl_my_rp) {
            //我的红包
            MyRpActivity.intent(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the token held by the activity and resets the stored password flag to -1 once the
        // screen is destroyed.
        thirdToken = "";
        SPManager.getInstance().putInt(context, "isHasPwd", -1);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the request each time the screen comes back into view, until one load has
        // succeeded.
        if (!hasLoadData) {
            refresh();
        }
    }

    /**
     * Reloads with the name and icon read in initData; this path shows no loading dialog.
     */
    public void refresh() {
        loadHttpData(userName, userIcon);
    }
}
