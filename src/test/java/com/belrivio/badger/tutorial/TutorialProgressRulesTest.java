/*
 * Tests how ContextPrefs stores first-time tutorial progress in Robolectric-backed Android shared
 * preferences. It covers a player snapshot saved with a stage, the stage read back as an ordinal,
 * clearing, and which funnel events advanceFunnel accepts. setUp builds a new ContextPrefs over
 * the "context" preferences file before each test.
 */
package com.belrivio.badger.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.JsonSerializer;
import com.belrivio.badger.prefs.ContextPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where the first-time tutorial keeps its place on the device: the saved stage only moves
 * forward with its player snapshot, skipping clears it, and each funnel event is reported once.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialProgressRulesTest {

    private ContextPrefs prefs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Wraps the app's private "context" shared preferences as libGDX preferences for
        // ContextPrefs to read and write.
        prefs = new ContextPrefs(new AndroidPreferences(app.getSharedPreferences("context", Context.MODE_PRIVATE)));
    }

    private PlayerState playerAt(int time) throws Exception {
        // Minimal player JSON with id 9 and "t" set to the argument; the first test reads that
        // value back through getCount, for example 100.
        return JsonSerializer.fromJson("{\"_id\": 9, \"t\": " + time + "}", PlayerState.class);
    }

    @Test
    public void theSavedStageOnlyMovesForwardWithItsSnapshot() throws Exception {
        prefs.saveFteUser(playerAt(100), TutorialStage.QUEST_REWARD);
        // A later snapshot at an earlier stage, HOUSE_CONSTRUCT_START, is refused, so both the
        // stage and the snapshot stay as they were first saved.
        prefs.saveFteUser(playerAt(200), TutorialStage.HOUSE_CONSTRUCT_START);

        assertEquals(TutorialStage.QUEST_REWARD.ordinal(), prefs.loadTutorialSaveStep());
        // A getCount of 100 shows the kept snapshot is the first save, not the one with t = 200.
        assertEquals(100, prefs.loadFteUser().getCount());
        assertEquals(9, prefs.loadFteUser().getId());
    }

    @Test
    public void skippingClearsTheSavedStage() throws Exception {
        prefs.saveFteUser(playerAt(100), TutorialStage.FARM_CONSTRUCT_START);

        prefs.clearFteUser();

        // A cleared stage reads back as 0.
        assertEquals(0, prefs.loadTutorialSaveStep());
    }

    @Test
    public void eachFunnelEventIsReportedOnceAndNeverAnEarlierOne() {
        assertTrue(prefs.advanceFunnel(AdjustEvent.HOUSE_CONSTRUCT_START));
        // Reporting the same event a second time returns false.
        assertFalse(prefs.advanceFunnel(AdjustEvent.HOUSE_CONSTRUCT_START));
        // An event earlier than the last one reported is refused too, while a later one such as
        // TUTORIAL_FINISH is accepted even when the stages between are skipped.
        assertFalse(prefs.advanceFunnel(AdjustEvent.ENTER_LOBBY_TUTORIAL));
        assertTrue(prefs.advanceFunnel(AdjustEvent.TUTORIAL_FINISH));
    }
}
