/*
 * Keeps one shared WalletRefresher instance. Its refreshAll asks ActivityStack for each of four
 * wallet screens and calls refresh on those it finds. Call it after wallet data changes so any
 * open recharge, withdrawal, wallet or bank card screen redraws.
 */
package com.velnetor.rylib.wallet.refresh;

import com.velnetor.rylib.diaplay.DialogDisplay;
import com.velnetor.rylib.wallet.ui.BankSettingActivity;
import com.velnetor.rylib.wallet.ui.GetDepositActivity;
import com.velnetor.rylib.wallet.ui.MyWalletActivity;
import com.velnetor.rylib.wallet.ui.RechargeActivity;

public class WalletRefresher {
    private static WalletRefresher instance = null;

    private WalletRefresher() {
    }

    public static WalletRefresher getInstance() {

        // The null check and the creation run under one lock, on the DialogDisplay class object,
        // so two threads cannot each build an instance.
        synchronized (DialogDisplay.class) {
            if (instance == null)
                instance = new WalletRefresher();
        }

        return instance;
    }

    /**
     * 刷新界面
     */
    public void refreshAll() {
        //刷新"充值页面"
        RechargeActivity rechargeActivity = ActivityStack.getInstance().getActivity(RechargeActivity.class);
        if (rechargeActivity != null) {
            rechargeActivity.refresh();
        }
        //刷新"提现页面"
        GetDepositActivity getDepositActivity = ActivityStack.getInstance().getActivity(GetDepositActivity.class);
        if (getDepositActivity != null) {
            getDepositActivity.refresh();
        }
        //刷新"钱包页面"
        MyWalletActivity myWalletActivity = ActivityStack.getInstance().getActivity(MyWalletActivity.class);
        if (myWalletActivity != null) {
            myWalletActivity.refresh();
        }
        //刷新"绑定银行卡页面"
        BankSettingActivity bankSettingActivity = ActivityStack.getInstance().getActivity(BankSettingActivity.class);
        if (bankSettingActivity != null) {
            bankSettingActivity.refresh();
        }
    }
}
