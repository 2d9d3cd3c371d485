package com.belrivio.badger.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.player.PlayerWallet;
import com.belrivio.badger.common.model.player.RulesPlayer;

import org.junit.Before;
import org.junit.Test;

/**
 * Gold bought in the shop and gold given free, and which share a purchase spends first.
 */
public class CurrencyRulesTest {

    private PlayerWallet wallet;

    @Before
    public void setUp() throws Exception {
        // the wallet's crafting job reads its tables from the assets
        wallet = RulesPlayer.of("it", "{\"cash\": 0, \"res\": {}, \"item\": {}}").getInventory();
    }

    @Test
    public void paidGoldIsSpentFirstAndShortageIsRefused() {
        wallet.addCash(30, true);
        wallet.addFreeCash(70);
        assertEquals(100, wallet.getCash());
        assertEquals(30, wallet.getPaidCash());

        wallet.spendCash(50, false);
        assertEquals(50, wallet.getCash());
        assertEquals(0, wallet.getPaidCash());

        try {
            wallet.spendCash(51, false);
            fail("spending more gold than owned");
        } catch (GameException expected) {
        }
        assertEquals(50, wallet.getCash());
    }
}
