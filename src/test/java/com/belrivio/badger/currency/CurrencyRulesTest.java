package com.belrivio.badger.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.PlayerWallet;
import com.belrivio.badger.common.serialization.Json2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Gold bought in the shop and gold given free, and which share a purchase spends first.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyRulesTest {

    private PlayerWallet wallet;

    @Before
    public void setUp() throws Exception {
        // the wallet's crafting job reads its tables from the assets
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        PlayerState player = Json2.fromJson("{\"_id\": 7, \"t\": 1000,"
                + " \"it\": {\"cash\": 0, \"res\": {}, \"item\": {}}}", PlayerState.class);
        wallet = player.getInventory();
        wallet.setState(player);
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
