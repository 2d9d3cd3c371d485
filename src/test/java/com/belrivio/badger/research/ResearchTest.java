package com.belrivio.badger.research;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.BuildingStart;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.ui.trio.component.TrioComponent;

import host.console.Screen;
import host.device.Device;
import host.server.GameServerStandIn;

import org.junit.Test;

/** The academy: a research's effect shown before it starts, and the research queued with its cost spent; sped up for gems, or cancelled. */
public class ResearchTest extends BuildingStart {

    @Test
    public void studyFertilizer() throws Exception {
        Device device = startAt(CityBuildingType.ACADEMY, 1201, BuildingActionType.STUDY);
        AcademyBuilding fertilizer = AcademyBuilding.getById(100001);
        device.tap(Screen.find(device.stage(), TrioComponent.componentName(fertilizer.getId())));
        // The half second lets the detail panel show the tapped research before its effect text is
        // read.
        device.waitSeconds(0.5f);
        // the first level's effect, from the research data
        assertEquals(fertilizer.getDescriptionText(), Screen.textOf(Screen.find(device.stage(), "nextEffect")));
        device.tap(Screen.find(device.stage(), "startButton"));
        // This wait only paces the test, since the loop below asserts the outcome; the extra
        // second lets the client's copy of the state catch up.
        device.waitUntil(() -> serverState().getResearch().getStudy().isInProgress());
        device.waitSeconds(1f);

        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertTrue(state.getResearch().getStudy().isInProgress());
            assertEquals(fertilizer.getId(), state.getResearch().getStudy().getResearchId());
            assertEquals(1000 - fertilizer.getCost().food, state.getInventory().getResource(ResourceType.FOOD));
        }
    }

    /** Starts fertilizer's research from the academy. */
    private Device studyStarted() throws Exception {
        Device device = startAt(CityBuildingType.ACADEMY, 1201, BuildingActionType.STUDY);
        tap(device, TrioComponent.componentName(100001));
        tap(device, "startButton");
        return device;
    }

    /** Food the new player lacks (bought for gold at the research's start). */
    private int foodShort;

    /**
     * With foodShort at its default 0 the subtraction takes nothing, so only the test that sets
     * the field starts short of food.
     */
    @Override
    protected void prepare(GameServerStandIn.Player player) {
        super.prepare(player);
        player.state.getInventory().consumeResources(new Resources(foodShort, 0, 0, 0, 0));
    }

    @Test
    public void theResearchIsSpedUpForGems() throws Exception {
        // Set before studyStarted so that prepare sees it: 1000 less 850 leaves 150 food.
        foodShort = 850;
        Device device = studyStarted();
        // 150 food lack, bought for 1 gem after asking
        assertEquals("Spend 1 gold to start Research?", Screen.textOf(find(device, "message")));
        tap(device, "confirm");
        tap(device, "Speed up");
        // The price comes from the client's remaining time just before shortening, so the cash
        // total below assumes the server charges that same time price.
        int price = ResourceBundle.getTimePrice(GameContext.getSession().getPlayer().getResearch().getStudy().getRemainingTime());
        tap(device, "shortenButton");
        tap(device, "confirm");
        device.waitUntil(() -> serverState().getResearch().getStudy().isFinished());

        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertTrue(state.getResearch().getStudy().isFinished());
            // From 50 cash: 1 for the missing food, then the speed-up price.
            assertEquals(50 - 1 - price, state.getInventory().getCash());
        }
    }

    @Test
    public void aFinishedResearchIsCollectedWithItsExperienceOnce() throws Exception {
        Device device = studyStarted();
        // Experience is read from the server before the research finishes, so the check below sees
        // exactly one research's worth.
        int exp = serverState().getGame().getExp();
        tap(device, "Speed up");
        tap(device, "shortenButton");
        tap(device, "confirm");
        device.waitUntil(() -> serverState().getResearch().getStudy().isFinished());
        device.waitSeconds(1f);
        // the finished research is collected with a tap on the academy
        tapUncovered(device, Screen.find(device.stage(), CityBuildingActor.buildingKey(CityField.findByBuildingType(CityBuildingType.ACADEMY))));
        // Collecting ends the in-progress study; the second wait lets the client receive the
        // result.
        device.waitUntil(() -> !serverState().getResearch().getStudy().isInProgress());
        device.waitSeconds(1f);

        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertEquals(1, state.getResearch().getResearchLevel(AcademyBuilding.getById(100001).getType()));
            // Level 1 and a single xp gain mean the research was counted once.
            assertEquals(exp + AcademyBuilding.getById(100001).getXp(), state.getGame().getExp());
        }
    }

    @Test
    public void aCancelledResearchGivesHalfItsFoodBack() throws Exception {
        Device device = studyStarted();
        // Cancelling is offered from the academy's general info, not from the study list.
        openBuilding(device, CityBuildingType.ACADEMY, BuildingActionType.GENERAL_INFO);
        tap(device, "cancelAction");
        tap(device, "confirm");
        device.waitUntil(() -> !serverState().getResearch().getStudy().isInProgress());

        for (PlayerState state : new PlayerState[]{serverState(), GameContext.getSession().getPlayer()}) {
            assertTrue(!state.getResearch().getStudy().isInProgress());
            // The expectation uses integer division: a food cost of 301 would give 1000 - 150 =
            // 850.
            assertEquals(1000 - AcademyBuilding.getById(100001).getCost().food / 2, state.getInventory().getResource(ResourceType.FOOD));
        }
    }
}
