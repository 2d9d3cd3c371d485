package com.belrivio.badger.city;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.belrivio.badger.screen.stack.PlainViewController;

import host.console.Screen;
import host.device.Device;

import org.junit.Test;

/** Opens each menu and panel the city's HUD offers, and closes it again. */
public class HudMenuTest extends CityPlay {

    /** The menu bar's entries (one a queue type), the panels of the HUD's top bar and the city's side buttons, with what each shows. */
    private static final String[][] OPENS = {
            {"itemButton", "homeButton"}, {"questButton", "homeButton"},
            {"mailButton", "mailListView"}, {"allianceButton", "joinButton"},
            {"resourceStateButton", "silverButton"}, {"cashButton", "homeButton"}, {"vipButton", "homeButton"},
            {"portraitGroup", "achievementScore"}, {"mightButton", "playerDetail"}, {"chatFrame", "chatRoom"},
            {"dailyQuestButton", "dailyQuestListViewController"}, {"rankingButton", "leaderBoardListView"},
            {"calendarButton", "dailyRewardViewController"},
    };

    @Test
    public void theMenuBarHasItsEntriesAndEachPanelOpens() throws Exception {
        Device device = startInCityQuietly();
        for (String entry : new String[] {"Items", "Quests", "Mail", "Alliance"}) {
            assertNotNull(entry + " is not in the menu bar", Screen.find(device.stage(), entry));
        }
        StringBuilder failed = new StringBuilder();
        for (String[] open : OPENS) {
            tap(device, open[0]);
            if (!device.waitUntil(() -> Screen.find(device.stage(), open[1]) != null)) {
                failed.append(open[0]).append(" did not show ").append(open[1]).append("; ");
            }
            closeScreen(device);
            // a screen opened over another (the might button's details over the profile) closes one at a time
            for (int i = 0; i < 2 && Screen.find(device.stage(), "menuLayout") == null; i++) {
                closeScreen(device);
            }
        }
        assertTrue(failed.toString(), failed.length() == 0);
    }

    @Test
    public void aScreenWithoutALayoutFileOpensFullScreenAndCloses() throws Exception {
        Device device = startInCityQuietly();
        BadgerStage stage = (BadgerStage) device.stage();
        PlainViewController plain = new PlainViewController();
        assertTrue(stage.show(plain));
        assertTrue(plain.getView().getWidth() == stage.getWidth() && stage.peekController() == plain);
        stage.popController();
        assertTrue(stage.peekController() != plain);
    }

    /** Closes what the entry opened: its close, home or back button, else the back key. */
    private static void closeScreen(Device device) {
        for (String name : new String[] {"close", "homeButton", "backButton", "confirm"}) {
            Actor actor = Screen.find(device.stage(), name);
            if (actor != null) {
                device.tap(actor);
                device.waitSeconds(0.5f);
                return;
            }
        }
        device.back();
        device.waitSeconds(0.5f);
    }

    private static int visibleActors(Group group) {
        int count = 0;
        for (Actor actor : group.getChildren()) {
            if (actor.isVisible()) {
                count++;
                if (actor instanceof Group) {
                    count += visibleActors((Group) actor);
                }
            }
        }
        return count;
    }
}
