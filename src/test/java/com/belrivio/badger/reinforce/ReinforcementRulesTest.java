/*
 * Builds players from JSON under Robolectric, with Gdx.files pointed at the application's assets.
 * It checks how many reinforcement rows the battle station holds by level, and the removal of a
 * reinforcement by index. player(level) places a station of that level on the station's field, or
 * none at level 0, with three reinforcement rows of 120, 40 and 7 troops.
 */
package com.belrivio.badger.reinforce;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The battle station's rows (one per level's effect value) and sending home the reinforcement of one row. */
@RunWith(RobolectricTestRunner.class)
public class ReinforcementRulesTest {

    private static PlayerState player(int stationLevel) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set on each call, before CityField and the deserialised state are used, so that their
        // file reads go to the application's assets.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        int field = CityField.findByBuildingType(CityBuildingType.BATTLE_STATION).getId();
        // A station's building id is 1700 plus its level, so level 3 gives 1703 on the station's
        // field; level 0 leaves the field out of bldg.
        PlayerState player = JsonSerializer.fromJson("{\"_id\": 7, \"t\": 1000,"
                + " \"city\": {\"bldg\": {\"60000\": 1001" + (stationLevel > 0 ? ", \"" + field + "\": " + (1700 + stationLevel) : "") + "}, \"rb\": {}, \"cstr\": {}, \"ibuf\": {}},"
                + " \"ar\": {\"hero\": {}, \"tra\": {}, \"trp\": {}},"
                + " \"def\": {\"t\": {}, \"rt\": [{\"tid\": 70000, \"cnt\": 120}, {\"tid\": 70100, \"cnt\": 40}, {\"tid\": 70000, \"cnt\": 7}], \"m\": {}, \"w\": 100},"
                + " \"pc\": {\"pc\": {}, \"fc\": {}}}", PlayerState.class);
        player.getCity().setState(player);
        player.getDefense().setState(player);
        return player;
    }

    @Test
    public void aStationHoldsAsManyRowsAsItsLevelsEffectAndNoneUnbuilt() throws Exception {
        // No station yields 0 rows, and a level 3 station yields 3.
        assertEquals(0, player(0).getCity().getBuildingYield(CityBuildingType.BATTLE_STATION));
        assertEquals(3, player(3).getCity().getBuildingYield(CityBuildingType.BATTLE_STATION));
    }

    @Test
    public void sendingARowHomeMovesTheRowsBelowUp() throws Exception {
        PlayerState player = player(3);
        // Index 1 is the 40-troop row: the 120 row stays first, and the 7 row moves up to index 1.
        player.getDefense().removeReinforcement(1);
        assertEquals(2, player.getDefense().getReinforcements().size());
        assertEquals(120, player.getDefense().getReinforcements().get(0).getCount());
        assertEquals(7, player.getDefense().getReinforcements().get(1).getCount());
    }
}
