package com.belrivio.badger.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.event.LogEvent;
import com.belrivio.badger.common.model.player.BankDeposit;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.RulesPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * A running bank deposit: it pays out only once matured, and cancelling returns the sum put in.
 */
public class BankRulesTest {

    private PlayerState player;
    private BankDeposit bank;
    private List<LogEvent> logged;

    @Before
    public void setUp() throws Exception {
        // 20000 gold deposited for 7 days at 10%, ending at time 5000
        player = RulesPlayer.of("bn", "{\"a\": 20000, \"r\": 22000, \"e\": 5000, \"d\": 7, \"i\": 10}");
        bank = player.getBank();
        // the bank's log goes to the server with the request; here it is only kept
        logged = RulesPlayer.keepLog();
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
