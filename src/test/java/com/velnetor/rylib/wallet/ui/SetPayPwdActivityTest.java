/*
 * Sets a pay password through the account's identity flow, then checks that a new account screen
 * reads the saved data back. The account screen first offers "完善资料" (complete the profile). The
 * identity screen takes a name and ID number and leads to the password screen. There a mismatched
 * confirmation is refused and a matching one closes both screens. The first account screen is
 * updated in place, and a reopened one shows the saved data and "修改资料" (edit). The edit button
 * then sends the user to the old-password check.
 */
package com.velnetor.rylib.wallet.ui;

import static com.oblatix.petdog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velnetor.rylib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPayPwdActivityTest {

    @Test
    public void payPasswordSetWithIdentityIsStoredAndReadByTheAccount() throws Exception {
        MyWalletActivity wallet = WalletHost.openWallet("wallet-pwd");
        AccountInfoActivity account = WalletHost.follow(wallet, R.id.rl_accountInfo, AccountInfoActivity.class);
        // The button text arrives with the account data, so the test waits for it.
        waitFor(() -> account.btn_confirm.length() > 0);
        assertEquals("完善资料", account.btn_confirm.getText().toString());

        IdentityAuthenActivity identity = WalletHost.follow(account, R.id.btn_confirm, IdentityAuthenActivity.class);
        ((EditText) identity.findViewById(R.id.cet_name)).setText("张三");
        ((EditText) identity.findViewById(R.id.cet_idCardNum)).setText("110101199001011234");
        SetPayPwdActivity set = WalletHost.follow(identity, R.id.btn_next, SetPayPwdActivity.class);
        ((EditText) set.findViewById(R.id.cet_pwd)).setText("123456");
        ((EditText) set.findViewById(R.id.cet_confirm_pwd)).setText("123465");
        // 123456 against 123465 (last two digits swapped) is refused with a mismatch toast; tap
        // waits out the one-second debounce.
        WalletHost.tap(set.findViewById(R.id.btn_confirm));
        assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.cet_confirm_pwd)).setText("123456");
        WalletHost.tap(set.findViewById(R.id.btn_confirm));
        // Finishing waits on the server's answer, so the test waits for it instead of asserting at
        // once.
        waitFor(set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // Success closes the identity screen as well as the password screen.
        assertTrue(identity.isFinishing());
        // The first account screen shows the new name without being reopened.
        assertEquals("张三", account.tv_name.getText().toString());

        // a new account screen reads them back; with a password set, changing goes through the old one
        AccountInfoActivity again = WalletHost.follow(wallet, R.id.rl_accountInfo, AccountInfoActivity.class);
        // A new screen loads asynchronously; waiting for the name ensures the ID and button text
        // are filled too.
        waitFor(() -> again.tv_name.length() > 0);
        assertEquals("张三", again.tv_name.getText().toString());
        assertEquals("110101199001011234", again.tv_idCardNum.getText().toString());
        assertEquals("修改资料", again.btn_confirm.getText().toString());
        again.btn_confirm.performClick();
        // With a password set, the button leads to PwdCheckActivity instead of the identity
        // screen.
        assertEquals(PwdCheckActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
