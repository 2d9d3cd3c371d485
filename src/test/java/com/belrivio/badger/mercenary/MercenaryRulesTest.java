package com.belrivio.badger.mercenary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.model.BuildingType2;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.player.MercenaryState;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Json2;
import com.belrivio.badger.listener.EmptyModelListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A city's built count (houses counted, the camp read by its level) and the camp's free hires. */
@RunWith(RobolectricTestRunner.class)
public class MercenaryRulesTest {
    private PlayerState player;
    private MercenaryState mercenaries;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        EventLogger.setListener(new EmptyModelListener());
        // a level 2 mercenary camp and two houses, at time 1000
        int camp = CityField.findByBuildingType(BuildingType2.MERCENARY).getId();
        player = Json2.fromJson("{\"_id\": 7, \"t\": 1000, \"g\": {\"lv\": 1, \"name\": \"Lord7\"},"
                + " \"city\": {\"bldg\": {\"60000\": 1001, \"" + camp + "\": 1902},"
                + " \"rb\": {\"62000\": {\"id\": 2801}, \"62001\": {\"id\": 2801}}, \"cstr\": {}, \"ibuf\": {}},"
                + " \"mc\": {}}", PlayerState.class);
        player.getGame().setState(player);
        player.getCity().setState(player);
        mercenaries = player.getMercenaries();
        mercenaries.setState(player);
    }

    @Test
    public void housesAreCountedAndTheCampIsReadByItsLevel() {
        assertEquals(2, player.getCity().getBuiltCount(BuildingType2.HOUSE));
        assertEquals(0, player.getCity().getBuiltCount(BuildingType2.FARM));
        assertEquals(2, player.getCity().getBuiltCount(BuildingType2.MERCENARY));
        assertEquals(0, player.getCity().getBuiltCount(BuildingType2.WATCHTOWER));
    }

    @Test
    public void theCampsFreeHiresRunOutAndComeBackAfterEightHours() {
        assertEquals(2, mercenaries.getFreeTickets());
        mercenaries.hireMercenary(70001);
        mercenaries.hireMercenary(70101);
        mercenaries.hireMercenary(70201);
        assertFalse(mercenaries.hasFreeTicket());
        assertTrue(mercenaries.hasMercenaryType(70001));
        assertFalse(mercenaries.hasMercenaryType(70201));

        player.setTime(1000 + 8 * 3600 + 1);
        assertEquals(2, mercenaries.getFreeTickets());
        assertFalse(mercenaries.hasMercenaryType(70001));
    }
}
