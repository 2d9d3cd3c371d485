package com.belrivio.badger.wall;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.RulesPlayer;
import com.belrivio.badger.common.serialization.JsonSerializer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wall's rows: each row takes up to the formation's count of its type, from what earlier rows left; and the repair's cost. */
@RunWith(RobolectricTestRunner.class)
public class WallRulesTest {

    /** A player with a wall of the given level, troops of the tier 0 footmen and archers, and the wall's health. */
    private static PlayerState player(int wallLevel, int footmen, int archers, int health) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        PlayerState player = JsonSerializer.fromJson("{\"_id\": 7, \"t\": 1000,"
                + " \"city\": {\"bldg\": {\"60000\": 1001, \"61012\": " + (2200 + wallLevel) + "}, \"rb\": {}, \"cstr\": {}, \"ibuf\": {}},"
                + " \"ar\": {\"hero\": {}, \"tra\": {}, \"trp\": {\"70000\": " + footmen + ", \"70100\": " + archers + "}},"
                + " \"def\": {\"t\": {}, \"rt\": [], \"m\": {}, \"w\": " + health + "},"
                + " \"pc\": {\"pc\": {}, \"fc\": {}}}", PlayerState.class);
        player.getCity().setState(player);
        player.getArmy().setState(player);
        player.getDefense().setState(player);
        player.getPolicies().setState(player);
        return player;
    }

    @Test
    public void aTypeInTwoRowsFillsTheSecondWithWhatTheFirstLeft() throws Exception {
        // level 5: rows footman, archer, cavalry, armored, ballista, footman, 250 each
        PlayerState player = player(5, 400, 30, 100);
        ArrayList<TroopStack> rows = player.getDefense().buildReinforcements();
        // the cavalry, armored and ballista rows have no troops and are left out
        assertEquals(3, rows.size());
        assertEquals(TroopType.FOOTMAN, rows.get(0).getTroopType().getType());
        assertEquals(250, rows.get(0).getCount());
        assertEquals(30, rows.get(1).getCount());
        assertEquals(TroopType.FOOTMAN, rows.get(2).getTroopType().getType());
        assertEquals(150, rows.get(2).getCount());
        assertEquals(430, player.getDefense().getTroopCount());
        assertEquals(6, player.getDefense().getRowCount());
    }

    @Test
    public void theRepairCostsTheWallsLevelScaledByTheMissingHealthRoundedUp() throws Exception {
        assertEquals(0, player(5, 0, 0, 100).getDefense().getRepairPercent());
        // 5 * 30 / 100 = 1.5, rounded up
        assertEquals(2, player(5, 0, 0, 70).getDefense().getRepairPercent());
        assertEquals(5, player(5, 0, 0, 0).getDefense().getRepairPercent());
    }

    @Test
    public void theWallHoldsItsSecondEffectInTrapsAndNoneWhenTornDown() throws Exception {
        PlayerState player = player(2, 0, 0, 100);
        assertEquals(1000, player.getDefense().getWallCapacity());
        RulesPlayer.keepLog();
        player.getCity().removeBuilding(61012);
        assertEquals(0, player.getDefense().getWallCapacity());
    }
}
