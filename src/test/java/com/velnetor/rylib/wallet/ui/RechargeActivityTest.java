/*
 * Walks one recharge from start to end against WalletServer. A trade password is set first, then
 * the recharge screen is opened from the wallet. The test checks the amount limit for the default
 * card and for a picked card, then enters a wrong password. Next it enters the right one while the
 * payment is still unpaid, then marks the user paid and confirms. Each step relies on the server
 * state the previous one left, so the order cannot change. askPassword waits for a new password
 * dialog each time rather than for any dialog.
 */
package com.velnetor.rylib.wallet.ui;

import static com.oblatix.petdog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.diaplay.InputPwdDialogFragment;
import com.velnetor.rylib.diaplay.PayPasswordView;
import com.velnetor.rylib.server.WalletServer;
import com.velnetor.rylib.wallet.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    /**
     * The same id names the user for HttpManager, the wallet screen and markPaid; the token is
     * always "token-" plus the id, as WalletHost builds it.
     */
    private static final String USER = "wallet-recharge";

    @Test
    public void rechargeReachesTheAnswerOfPasswordAndPayment() throws Exception {
        MyWalletActivity wallet = WalletHost.openWallet(USER);
        // Holds the callback's model, so the test can wait until the server has stored the
        // password.
        List<BaseModel> set = new ArrayList<>();
        // 123456 is the password the second and third dialogs are given; the first dialog's 111111
        // must differ from it.
        HttpManager.setTradePwd(USER, "token-" + USER, "123456", new ModelHttpCallBack<BaseModel>() {
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onSuccess(BaseModel model) {
                set.add(model);
            }
        });
        waitFor(() -> !set.isEmpty());

        RechargeActivity recharge = WalletHost.follow(wallet, R.id.ll_wallet_recharge, RechargeActivity.class);
        // The card list loads asynchronously; the limit checks below need it.
        waitFor(() -> recharge.accountList != null);
        recharge.cet_money.setText("30000");
        WalletHost.tap(recharge.findViewById(R.id.btn_next));
        // 30000 is over the default card's limit, so a toast appears and no password dialog opens.
        assertEquals("充值金额超限", ShadowToast.getTextOfLatestToast());
        // the picker lists the cards last first; its second row is the first card
        recharge.ll_bankCard.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_paytype_container))
                .getChildAt(1).findViewById(R.id.rl_pay_type).performClick();
        assertEquals("招商银行", recharge.tv_cardName.getText().toString());
        // the picked card's limit (5000.00) is checked, not the first card's, and nothing is sent
        recharge.cet_money.setText("6000");
        // Counting toasts shows that exactly one new toast appears, so the check does not pass on
        // the earlier identical text.
        int toasts = ShadowToast.shownToastCount();
        WalletHost.tap(recharge.findViewById(R.id.btn_next));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("充值金额超限", ShadowToast.getTextOfLatestToast());
        // Still null: the over-limit amount never reached the password step.
        assertNull(recharge.dialogFragment);
        recharge.cet_money.setText("50");

        InputPwdDialogFragment pwd = askPassword(recharge);
        PayPasswordView first = pwd.getPayPasswordView();
        first.setText("111111");
        // A wrong password keeps the dialog open but gives it a fresh PayPasswordView, and the
        // toast counts one wrong try.
        waitFor(() -> pwd.isAdded() && pwd.getPayPasswordView() != first);
        assertEquals("1次支付密码错误", ShadowToast.getTextOfLatestToast());

        pwd.getPayPasswordView().setText("123456");
        // Right password but unpaid: the screen shows the server's 2006 answer instead of a
        // balance.
        waitFor(() -> "2006:充值未到账".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh wallet screen reloads the balance, which is still 100.00 after the failed
        // payment.
        assertEquals("¥ 100.00", WalletHost.openWallet(USER).tv_change.getText().toString());

        InputPwdDialogFragment again = askPassword(recharge);
        // Marked paid before the password goes in, so this payment settles.
        WalletServer.markPaid(USER);
        again.getPayPasswordView().setText("123456");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        // 100.00 + 50.00 gives the 150.00 balance.
        assertEquals("充入钱包金额:50.00\n钱包余额:150.00", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        done.findViewById(R.id.tv_right).performClick();
        // Confirming the result dialog closes the recharge screen.
        assertTrue(recharge.isFinishing());
    }

    /** Next: the server's request code opens the password dialog. */
    private static InputPwdDialogFragment askPassword(RechargeActivity recharge) throws InterruptedException {
        // The field can still hold the last dialog, so the wait needs a different, non-null one.
        InputPwdDialogFragment before = recharge.dialogFragment;
        WalletHost.tap(recharge.findViewById(R.id.btn_next));
        // Also waits for the dialog's view to be created, since the caller types into it at once.
        waitFor(() -> recharge.dialogFragment != before && recharge.dialogFragment != null
                && recharge.dialogFragment.getPayPasswordView() != null);
        return recharge.dialogFragment;
    }
}
