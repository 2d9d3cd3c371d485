package com.belrivio.badger.brew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.player.Brewing;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Json2;
import com.belrivio.badger.listener.EmptyModelListener;
import com.belrivio.badger.common.model.event.EventLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which items a tavern brews, and a brew that gives its beer only once done. */
@RunWith(RobolectricTestRunner.class)
public class BrewRulesTest {
    private PlayerState player;
    private Brewing brewing;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        EventLogger.setListener(new EmptyModelListener());
        // a level 2 tavern, at time 1000
        player = Json2.fromJson("{\"_id\": 7, \"t\": 1000,"
                + " \"g\": {\"lv\": 1, \"name\": \"Lord7\"},"
                + " \"it\": {\"cash\": 0, \"res\": {}, \"item\": {}},"
                + " \"city\": {\"bldg\": {\"60000\": 1001, \"61015\": 2502}, \"rb\": {}, \"cstr\": {}, \"ibuf\": {}},"
                + " \"br\": {}}", PlayerState.class);
        player.getGame().setState(player);
        player.getInventory().setState(player);
        player.getCity().setState(player);
        brewing = player.getBarracks();
        brewing.setState(player);
    }

    private void assertRefused(int itemId, ErrorCode expected) {
        try {
            brewing.validateBeer(itemId);
            fail("item " + itemId + " was accepted");
        } catch (GameException e) {
            assertEquals(expected, e.getErrorCode());
        }
    }

    @Test
    public void onlyBeersUpToTheTavernsLevel() {
        brewing.validateBeer(1);
        brewing.validateBeer(2);
        assertRefused(3, ErrorCode.BREW_NOT_ENOUGH_TAVERN_LEVEL);
        // an item that shortens nothing (the peace shield), and no item at all
        assertRefused(15104, ErrorCode.BREW_INVALID);
        assertRefused(999, ErrorCode.BREW_INVALID);
    }

    @Test
    public void theBeerComesOnlyOnceTheBrewIsDone() {
        // the dark beer brews 1800 seconds
        brewing.start(2);
        assertEquals(2800, brewing.getEndTime());
        player.setTime(2799);
        brewing.collect();
        assertTrue(brewing.isInProgress());
        assertEquals(0, player.getInventory().getItemCount(2));
        player.setTime(2800);
        brewing.collect();
        assertFalse(brewing.isInProgress());
        assertEquals(1, player.getInventory().getItemCount(2));
    }
}
