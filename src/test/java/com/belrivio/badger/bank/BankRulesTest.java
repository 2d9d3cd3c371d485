package com.belrivio.badger.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.event.EventListener2;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.EventNotice;
import com.belrivio.badger.common.model.event.LogEvent;
import com.belrivio.badger.common.model.player.BankDeposit;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Json2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A running bank deposit: it pays out only once matured, and cancelling returns the sum put in.
 */
@RunWith(RobolectricTestRunner.class)
public class BankRulesTest {

    private PlayerState player;
    private BankDeposit bank;
    private final List<LogEvent> logged = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        // 20000 gold deposited for 7 days at 10%, ending at time 5000
        player = Json2.fromJson("{\"_id\": 7, \"t\": 1000,"
                + " \"it\": {\"cash\": 0, \"res\": {}, \"item\": {}},"
                + " \"bn\": {\"a\": 20000, \"r\": 22000, \"e\": 5000, \"d\": 7, \"i\": 10}}", PlayerState.class);
        player.getInventory().setState(player);
        bank = player.getBuildings();
        bank.setState(player);
        // the bank's log goes to the server with the request; here it is only kept
        EventLogger.setListener(new EventListener2() {
            @Override public void onEvent(LogEvent logEvent) { logged.add(logEvent); }
            @Override public void onNotice(EventNotice eventNotice) { }
        });
    }

    @Test
    public void withdrawWaitsForMaturityThenPaysOnce() {
        try {
            bank.withdraw();
            fail("withdraw before the deposit matured");
        } catch (GameException expected) {
        }
        assertEquals(0, player.getInventory().getCash());
        assertTrue(logged.isEmpty());

        player.setTime(5000);
        bank.withdraw();
        assertEquals(22000, player.getInventory().getCash());
        assertTrue(bank.isEmpty());

        try {
            bank.withdraw();
            fail("second withdraw from an empty bank");
        } catch (GameException expected) {
        }
        assertEquals(22000, player.getInventory().getCash());
    }

    @Test
    public void cancelReturnsOnlyTheDepositedSum() {
        bank.cancel();
        assertEquals(20000, player.getInventory().getCash());
        assertTrue(bank.isEmpty());
        assertEquals(0, bank.getEndTime());
    }
}
