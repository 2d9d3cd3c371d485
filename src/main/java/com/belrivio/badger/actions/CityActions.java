/*
 * Carries out city actions for the player: assigning and clearing hero advisors on resource
 * fields, collecting resources, dismissing reinforcements, repairing the wall, and tracking
 * marches seen by the watchtower. Each action changes the local model first, then sends the
 * request to the server and dispatches a game event where views need it. Observed battle marches
 * live in battleUnits, which resetBattleUnits() empties and WatchtowerUnitsCallback refills from
 * the server response.
 */
package com.belrivio.badger.actions;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.GridPoint;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.common.model.army.MarchType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroValidator;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;

public class CityActions {
    private com.belrivio.badger.actions.GameContext provider;
    /**
     * Wall battle state, rebuilt from the player by updateWall() and set by setWallState().
     */
    private MarchState wallState;
    /**
     * Holds only incoming BATTLE_USER marches; it is package-visible so the watchtower callback
     * can append to it.
     */
    ArrayList<MarchInfo> battleUnits;

    CityActions(com.belrivio.badger.actions.GameContext provider) {
        this.provider = provider;
        wallState = new MarchState();
        battleUnits = new ArrayList<>();
    }

    final PlayerState getModel() {
        return provider.getPlayer();
    }

    void updateWall() {
        wallState.reset(getModel());
    }

    /** True while the watchtower has observed marches heading for the city. */
    public boolean isWatching() {
        return !battleUnits.isEmpty();
    }

    public boolean isWallReady() {
        return wallState.isBattleUser();
    }

    public void setWallState(MarchType mode) {
        wallState.markBattleType(mode);
    }

    public void resetBattleUnits() {
        // The list is cleared before the fetch, so the callback's results are not added to old
        // entries.
        GameClock.reset();
        battleUnits.clear();
        GameContext.getServerApi().fetchObservedMarches(new WatchtowerUnitsCallback(this));
    }

    public void setResourceAdvisor(int fieldId, int heroIndex) {
        Hero hero = getModel().getArmy().getHero(heroIndex);
        if (hero == null) {
            throw ErrorCode.HERO_INVALID_INDEX.toException();
        } else if (getModel().getCity().getResourceBuilding(fieldId).getAdvisorId() != heroIndex) {
            HeroValidator.validateAssignment(getModel(), hero);

            ResourceBuilding resourceStock = getModel().getCity().getResourceBuilding(fieldId);

            // The previous advisor hero's flag is cleared first, so only the new hero stays
            // flagged for this field.
            if (resourceStock.isAdvisorActive()) {
                getModel().getArmy().getHero(resourceStock.getAdvisorId()).setAdvisor(false);
            }

            resourceStock.setAdvisor(hero, getModel().getCount());
            hero.setAdvisor(true);
            GameContext.getServerApi().sendArgs("city/setResourceAdvisor", fieldId, heroIndex);
            GameContext.getEventDispatcher().dispatch(GameEvent.AdvisorUpdated, CityField.getById(fieldId));

            ReportKey reportKey = ReportKey.SUPERVISORS;
            reportKey.setLabel(ReportKey.enumKey(resourceStock.getResourceType().getType().getResource(), hero.getMetaId()));
            reportKey.appendSnapshot(getModel());
            Services.messageSink.sendReportKey(reportKey);
        }
    }

    public void clearResourceAdvisor(int fieldId) {
        ResourceBuilding resourceStock = getModel().getCity().getResourceBuilding(fieldId);
        // The hero is looked up before clearAdvisor() so its flag can still be cleared; a null
        // hero is skipped.
        Hero hero = getModel().getArmy().getHero(resourceStock.getAdvisorId());
        resourceStock.clearAdvisor(getModel().getCount());
        if (hero != null) {
            hero.setAdvisor(false);
        }
        GameContext.getServerApi().sendArgs("city/clearResourceAdvisor", fieldId);
        GameContext.getEventDispatcher().dispatch(GameEvent.AdvisorUpdated, CityField.getById(fieldId));
    }

    public void collectResource(int fieldId) {
        // Read before collecting, so the number effect shows the amount that was gathered.
        int collectable = getModel().getCity().getCollectable(fieldId);
        getModel().getCity().collectResources(fieldId);
        GameContext.getServerApi().collectCity(fieldId);
        GameContext.getEventDispatcher().dispatch(GameEvent.ResourceChanged);
        GameContext.getEventDispatcher().dispatch(GameEvent.RequestCollectNumberEffect, new GridPoint(fieldId, collectable));
    }

    /**
     * Dismisses the reinforced unit at the provided index
     */
    public void dismissReinforcement(int index) {
        getModel().getDefense().removeReinforcement(index);
        GameContext.getServerApi().sendArgs("city/dismissReinforcement", index);
    }

    public void repairWall() {
        ResourceBundle requiredStocks = new ResourceBundle();
        // The silver needed is the defense's repair percent. A zero value means no repair, and
        // nothing is spent or sent.
        requiredStocks.silver = getModel().getDefense().getRepairPercent();

        if (requiredStocks.silver > 0) {
            int gold = ModelHelper.calcPurchaseCost(getModel(), requiredStocks, false);

            int silver = getModel().getInventory().getOwnedAmount(requiredStocks);
            // Both gold and a silver amount are spent. Example: a cost of 500 with 300 owned gives
            // lack 200, paid in gold, and the 300 silver owned.
            int lack = requiredStocks.silver - silver;

            // Gold is spent first, then the owned silver is consumed, and only then is the wall
            // repaired locally.
            getModel().getInventory().spendCash(gold, true);
            getModel().getInventory().consumeResources(new Resources(0, 0, 0, 0, silver));

            getModel().getDefense().repair();
            Gdx.graphics.requestRendering();
            GameContext.getServerApi().call("city/repairWall", null, null);
        }
    }
}
