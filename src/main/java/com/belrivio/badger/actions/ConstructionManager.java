/*
 * Runs building work in the player's city: timed construction, instant building, speeding up,
 * cancelling, dismantling and completion. Each operation checks the city's construction state,
 * updates the local model and inventory, sends the matching request to the server and dispatches a
 * construction or building event. Most operations also ask the renderer to redraw. Instant builds
 * and finished constructions also mark fortress-related fields in game preferences and return
 * whether the player levelled up. Reports about advisors and building levels go to the message
 * sink after the state change.
 */
package com.belrivio.badger.actions;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.ResourceFieldGroup;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.BuildingConstruction;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;

import java.util.ArrayList;

public class ConstructionManager {
    private com.belrivio.badger.actions.GameContext provider;

    ConstructionManager(com.belrivio.badger.actions.GameContext provider) {
        this.provider = provider;
    }

    private PlayerState getModel() {
        return provider.getPlayer();
    }

    /**
     * Starts the construction process with provided target city field, building and advisors chosen
     */
    public void startConstruction(int cityFieldId, Building building, ArrayList<Hero> advisors, int bonusGold) {
        CityField cityField = CityField.getById(cityFieldId);

        // Level 1 means a new building, which must also pass the city's per-type build limit.
        if (building.getLevel() == 1 && !getModel().getCity().canBuild(building.getType())) {
            throw ErrorCode.BUILDING_RESOURCE_FIELD_LIMIT.toException();
        }

        // validateAndStart checks the field, building and advisors and returns the resources
        // needed. Missing items are bought before the cost is recorded.
        ResourceBundle requiredBundle = getModel().getCity().getConstruction().validateAndStart(cityField, building, advisors, false, bonusGold);
        ModelHelper.buyMissingItems(getModel(), requiredBundle);

        getModel().getInventory().addRecipe(requiredBundle);
        // bonusGold is spent as cash on top of the resource cost.
        getModel().getInventory().spendCash(bonusGold, true);
        getModel().getCity().getConstruction().start(cityFieldId, building, requiredBundle, advisors);

        GameContext.getServerApi().sendArgs("construction/start", cityFieldId, building.getId(), ModelHelper.toIdArray(advisors), bonusGold);

        // advisors must not be null here, because its size is read before the later null check.
        getModel().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 1, 1, 0, advisors.size());

        Gdx.graphics.requestRendering();

        GameContext.getEventDispatcher().dispatch(GameEvent.ConstructionUpdated, CityField.getById(cityFieldId));


        // The report is sent only when at least one advisor was assigned.
        if (advisors != null && advisors.size() > 0) {
            ReportKey reportKey = ReportKey.SUPERVISORS;
            reportKey.setLabel(ReportKey.productionKey(1, advisors));
            reportKey.appendSnapshot(getModel());
            Services.messageSink.sendReportKey(reportKey);
        }
    }

    /**
     * Starts instant Construction with provided target city field, building type and advisors chosen
     */
    public boolean startInstantBuild(int field, Building building, ArrayList<Hero> advisors, int inventorySpent) {
        CityField cityField = CityField.getById(field);

        if (building.getLevel() == 1 && !getModel().getCity().canBuild(building.getType())) {
            throw ErrorCode.BUILDING_RESOURCE_FIELD_LIMIT.toException();
        }

        // Same checks as a timed start but with the instant flag set. inventorySpent is then spent
        // as cash.
        ResourceBundle requiredBundle = getModel().getCity().getConstruction().validateAndStart(cityField, building, advisors, true, inventorySpent);
        ModelHelper.buyMissingItems(getModel(), requiredBundle);

        getModel().getInventory().addRecipe(requiredBundle);
        getModel().getInventory().spendCash(inventorySpent, true);
        // The building is placed at once instead of starting a construction.
        getModel().getCity().putBuilding(field, building);

        GameContext.getServerApi().sendArgs("construction/instant", field, building.getId(), ModelHelper.toIdArray(advisors), inventorySpent);

        unlockForFortress(building);
        getModel().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 1, 1, 0, advisors.size());

        Gdx.graphics.requestRendering();
        GameContext.getEventDispatcher().dispatch(GameEvent.BuildingChanged, cityField);

        ReportKey reportKey = ReportKey.BUILDING_RESEARCHES;
        reportKey.setLabel(ReportKey.buildingKey(true, building.getId()));
        reportKey.appendPayload(String.valueOf(building.getLevel()));
        Services.messageSink.sendReportKey(reportKey);

        if (advisors != null && advisors.size() > 0) {
            ReportKey r = ReportKey.SUPERVISORS;
            r.setLabel(ReportKey.productionKey(1, advisors));
            r.appendSnapshot(getModel());
            Services.messageSink.sendReportKey(r);
        }

        // Tells the caller whether this build raised the player's level.
        return provider.checkLevelUp(getModel());
    }

    /**
     * Expedites the whole remaining construction time; free when it is within the VIP threshold.
     */
    public void shortenConstruction() {
        BuildingConstruction buildingConstruction = getModel().getCity().getConstruction();
        // Fails when there is no construction, or when it is in progress and already complete.
        if (buildingConstruction == null || (buildingConstruction.isInProgress() && buildingConstruction.isComplete())) {
            throw ErrorCode.BUILDING_NOT_ON_PROGRESS.toException();
        }

        int remainingTime = buildingConstruction.getRemainingTime();
        if (remainingTime > 0) {
            int buildingCost;
            // Example: a VIP bonus of 600 gives a threshold of 900. With 800 remaining the
            // speed-up is free, while 1200 remaining costs getTimePrice(1200).
            int freeThreshold = 300 + VipAdvantage.getValue(getModel().getGame().getVipLevel(), AdvantageType.COMPLETE_CONSTRUCTION);

            if (remainingTime <= freeThreshold) {
                buildingCost = 0;
            } else {
                buildingCost = ResourceBundle.getTimePrice(remainingTime);
            }
            // Cash is checked before it is spent; a zero cost still goes through both calls.
            getModel().getInventory().requireCash(buildingCost);
            getModel().getInventory().spendCash(buildingCost, true);

            // The reduction equals the full remaining time, so no time is left on the
            // construction.
            buildingConstruction.addReduction(remainingTime);
            GameContext.getEventDispatcher().dispatch(GameEvent.ConstructionUpdated, CityField.getById(buildingConstruction.buildingId));
            GameContext.getServerApi().sendArgs("construction/shorten", remainingTime);
        }
    }

    /**
     * Cancels construction of current in progress
     */
    public void cancelConstruction() {
        BuildingConstruction buildingConstruction = getModel().getCity().getConstruction();
        if (buildingConstruction == null || (buildingConstruction.isInProgress() && buildingConstruction.isComplete())) {
            throw ErrorCode.BUILDING_NOT_ON_PROGRESS.toException();
        }

        // The field id is read before cancel(), and the event below is dispatched for that field.
        int buildingId = getModel().getCity().getConstruction().buildingId;
        getModel().getCity().getConstruction().cancel();
        GameContext.getServerApi().call("construction/cancel", null, null);
        GameContext.getEventDispatcher().dispatch(GameEvent.ConstructionUpdated, CityField.getById(buildingId));
    }

    /**
     * Proceeds to destroy specific controlled city building
     */
    public void disassembleBuilding(int index, Building building) {
        if (building == null) {
            throw ErrorCode.BUILDING_INVALID_FIELD.toException();
        } else if (!building.isMilitary()) {
            throw ErrorCode.BUILDING_UNABLE_DESTROY.toException();
        } else if (getModel().getCity().getConstruction().isInProgress()) {
            throw ErrorCode.BUILDING_ALREADY_ON_PROGRESS.toException();
        }
        // Dismantling reuses the construction slot through the two-argument start().
        getModel().getCity().getConstruction().start(index, building);
        GameContext.getServerApi().sendArgs("construction/disassemble", index);
        GameContext.getEventDispatcher().dispatch(GameEvent.ConstructionUpdated, CityField.getById(index));
    }

    public boolean finishConstruction() {
        // Field and building are read before complete(), and the event and report below use them.
        CityField cityField = CityField.getById(getModel().getCity().getConstruction().getBuildingId());
        Building building = getModel().getCity().getConstruction().getField();
        getModel().getCity().getConstruction().complete();
        GameContext.getServerApi().call("construction/finish", null, null);

        unlockForFortress(building);

        Gdx.graphics.requestRendering();
        GameContext.getEventDispatcher().dispatch(GameEvent.BuildingChanged, cityField);

        ReportKey reportKey = ReportKey.BUILDING_RESEARCHES;
        reportKey.setLabel(ReportKey.buildingKey(true, building.getId()));
        reportKey.appendPayload(String.valueOf(building.getLevel()));
        Services.messageSink.sendReportKey(reportKey);
        return provider.checkLevelUp(getModel());
    }


    private void unlockForFortress(Building building) {
        // Only a fortress build does anything here. Each non-resource field whose level equals the
        // new fortress level is passed to lockBuilding. So is the first field of the resource
        // group tied to that level, if one exists. Example: at fortress level 7, every
        // non-resource field with level 7 is marked.
        if (building.getType() == CityBuildingType.FORTRESS) {
            int fortressLevel = getModel().getCity().getBuildingLevel(CityBuildingType.FORTRESS);

            for (CityField cityField : CityField.getCityFields()) {
                if (!cityField.isResourceField() && cityField.getLevel() == fortressLevel) {
                    GameContext.getPreferences().getGamePrefs().lockBuilding(cityField);
                }
            }

            ResourceFieldGroup resourceFieldGroup = ResourceFieldGroup.findByFortressLevel(fortressLevel);
            if (resourceFieldGroup != null) {
                GameContext.getPreferences().getGamePrefs().lockBuilding(resourceFieldGroup.getFirstCityField());
            }
        }
    }
}
