/*
 * Opens the wallet for its own user id through WalletHost, which returns once the balance text is
 * filled. It then checks the balance format, the card count and the red-packet row built from the
 * server's answer.
 */
package com.velnetor.rylib.wallet.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Test
    public void walletShowsTheServersBalanceAndCards() {
        MyWalletActivity wallet = WalletHost.openWallet("wallet-show");
        // wallet.json: 100.00 and two cards, red packets supported
        assertEquals("¥ 100.00", wallet.tv_change.getText().toString());
        assertEquals("2张", wallet.tv_cardNum.getText().toString());
        assertEquals(View.VISIBLE, wallet.rl_my_rp.getVisibility());
    }
}
