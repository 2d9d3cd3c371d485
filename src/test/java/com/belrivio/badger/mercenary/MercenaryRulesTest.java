/*
 * Unit tests of city and mercenary rules on a PlayerState built from JSON by RulesPlayer, with no
 * device or server. setUp makes a mercenary camp and two houses at time 1000. The first test reads
 * built counts, and the second spends the free hires and then moves the clock eight hours and one
 * second on.
 */
package com.belrivio.badger.mercenary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.MercenaryState;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.RulesPlayer;

import org.junit.Before;
import org.junit.Test;

/** A city's built count (houses counted, the camp read by its level) and the camp's free hires. */
public class MercenaryRulesTest {
    private PlayerState player;
    private MercenaryState mercenaries;

    @Before
    public void setUp() throws Exception {
        // a level 2 mercenary camp and two houses, at time 1000
        player = RulesPlayer.of("city", "{\"bldg\": {\"60000\": 1001},"
                + " \"rb\": {\"62000\": {\"id\": 2801}, \"62001\": {\"id\": 2801}}, \"cstr\": {}, \"ibuf\": {}}");
        // Puts the camp building on the mercenary field; the test below reads its count as 2.
        player.getCity().putBuilding(CityField.findByBuildingType(CityBuildingType.MERCENARY).getId(), Building.fromId(1902));
        mercenaries = player.getMercenaries();
    }

    @Test
    public void housesAreCountedAndTheCampIsReadByItsLevel() {
        assertEquals(2, player.getCity().getBuiltCount(CityBuildingType.HOUSE));
        assertEquals(0, player.getCity().getBuiltCount(CityBuildingType.FARM));
        // For the camp, 2 here is its level, not a number of camps.
        assertEquals(2, player.getCity().getBuiltCount(CityBuildingType.MERCENARY));
        assertEquals(0, player.getCity().getBuiltCount(CityBuildingType.WATCHTOWER));
    }

    @Test
    public void theCampsFreeHiresRunOutAndComeBackAfterEightHours() {
        // Starts with 2 free tickets, and three hires follow, so the last one goes past them.
        assertEquals(2, mercenaries.getFreeTickets());
        mercenaries.hireMercenary(70001);
        mercenaries.hireMercenary(70101);
        mercenaries.hireMercenary(70201);
        // After three hires no ticket is left; 70001, the first hire, is held, while 70201, the
        // third, is not.
        assertFalse(mercenaries.hasFreeTicket());
        assertTrue(mercenaries.hasMercenaryType(70001));
        assertFalse(mercenaries.hasMercenaryType(70201));

        // 1000 + 8 * 3600 + 1 = 29801, one second past eight hours after the setup's time: the
        // tickets are back to 2 and the first hire is gone.
        player.setTime(1000 + 8 * 3600 + 1);
        assertEquals(2, mercenaries.getFreeTickets());
        assertFalse(mercenaries.hasMercenaryType(70001));
    }
}
