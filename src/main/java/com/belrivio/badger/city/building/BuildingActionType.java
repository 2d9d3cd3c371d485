/*
 * Defines the actions a city building can offer, each tied to a key string that names its
 * localized label and its button image. listAvailableActions builds the menu for one building from
 * the player's state. An unbuilt field offers at most the construction speed-up. A built one gets
 * general info, then upgrade or speed-up, then the actions bound to its type through
 * requiredBuilding, then extras that depend on its type, alliance membership or a running job.
 * Speed-up entries go through addActionIfAffordable, which adds them only while their job is still
 * running.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.ProgressState;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.List;

public enum BuildingActionType {

    GENERAL_INFO("info"),
    CONSTRUCT("upgrade"),
    CONSTRUCT_SHORTEN("build_acc"),

    // Fortress
    RESOURCE_STATE("resource", CityBuildingType.FORTRESS),
    CITY_BUFF("buff", CityBuildingType.FORTRESS),

    // Knight hall
    HERO("herolist", CityBuildingType.KNIGHT_HALL),
    GACHA("herogacha", CityBuildingType.KNIGHT_HALL),

    // Embassy
    TRIBUTE("tribute"),
    ALLIANCE_GIFT("allianceGift"),

    //Tavern
    BREW("beermaking"),

    // Wall
    BATTLE_FORMATION("defensiveformation", CityBuildingType.WALL),

    // WatchTower
    INCOMING_MATCH("watch", CityBuildingType.WATCHTOWER),

    // Temple
    GRACE("grace", CityBuildingType.TEMPLE),
    PRAY("wish", CityBuildingType.TEMPLE),

    // Market
    MERCHANT("merchant", CityBuildingType.MARKET),
    RESOURCE_REQUEST("resource_request"),
    RESOURCE_SUPPORT("resource_support"),

    // Battle Station
    REINFORCEMENT("reinforcement"),
    REINFORCEMENT_SUPPORT("reinforcement_support"),

    EVENT("event", CityBuildingType.CARNIVAL),

    STUDY("research", CityBuildingType.ACADEMY),
    STUDY_SHORTEN("research_acc"),
    CRAFT("equipmentmake", CityBuildingType.FORGE),
    CRAFT_SHORTEN("equipmentmake_acc"),

    TRAIN("training", CityBuildingType.BARRACK),
    TRAIN_SHORTEN("training_acc"),

    MANUFACTURE("trap", CityBuildingType.TRAPPER_YARD),
    MANUFACTURE_SHORTEN("trap_acc"),

    DEPOSIT("deposit", CityBuildingType.BANK),

    TROOP_STATUS("troop_status", CityBuildingType.MUSTER_FIELD),

    COLLECT_RESOURCE("collection"),
    ADVISOR("superintendent"),
    POTION("potion"),

    // Mercenary
    HIRE("employ", CityBuildingType.MERCENARY);

    /**
     * Shared stem for the translation key and the button image file name, so both getters stay in
     * step for one action.
     */
    private String key;
    /**
     * Stays null for actions built with the one-argument constructor, so the type loop below does
     * not pick them up for a real building type. They appear only when a switch case or the
     * resource check adds them.
     */
    private CityBuildingType requiredBuilding;

    BuildingActionType(String key) {
        this.key = key;
    }

    BuildingActionType(String key, CityBuildingType requiredBuilding) {
        this.key = key;
        this.requiredBuilding = requiredBuilding;
    }

    /**
     * Returns the actions in the order they are appended. Type-bound actions follow declaration
     * order because values() is walked from first to last.
     */
    public static List<BuildingActionType> listAvailableActions(PlayerState state, CityField building) {
        List<BuildingActionType> buildingActions = new ArrayList<>();
        int buildingId = building.getId();

        // A field counts as unbuilt when the lookup for its kind finds nothing: the
        // regular-building lookup for normal fields, the resource-building lookup for resource
        // fields. && binds tighter than ||, so each half checks one kind.
        if (!building.isResourceField() && state.getCity().getBuilding(buildingId) == null
                || building.isResourceField() && state.getCity().getResourceBuilding(buildingId) == null) {
            // Not built yet: only speeding up a running construction is offered
            if (state.getCity().getConstruction().buildingId == buildingId) {
                addActionIfAffordable(buildingActions, state, state.getCity().getConstruction(), CONSTRUCT_SHORTEN);
            }
        } else {

            buildingActions.add(GENERAL_INFO);

            // 1. Construction related
            if (state.getCity().getConstruction().buildingId == buildingId) {
                addActionIfAffordable(buildingActions, state, state.getCity().getConstruction(), CONSTRUCT_SHORTEN);
            } else {
                buildingActions.add(CONSTRUCT);
            }

            CityBuildingType buildingType = state.getCity().getBuilding(buildingId).getType();

            // A fortress gains RESOURCE_STATE then CITY_BUFF here, in declaration order.
            for (BuildingActionType action : BuildingActionType.values()) {
                // Actions bound to this building type
                if (action.requiredBuilding == buildingType) {
                    buildingActions.add(action);
                }
            }

            // Addition conditions
            switch (buildingType) {

                // Embassy, market and battle station add their two alliance actions only when the
                // player is in an alliance; without one, the building keeps just its base actions.
                case EMBASSY:
                    if (state.getAlliance().hasAlliance()) {
                        buildingActions.add(TRIBUTE);
                        buildingActions.add(ALLIANCE_GIFT);
                    }
                    break;
                case MARKET:
                    if (state.getAlliance().hasAlliance()) {
                        buildingActions.add(RESOURCE_REQUEST);
                        buildingActions.add(RESOURCE_SUPPORT);
                    }
                    break;

                case BATTLE_STATION:
                    if (state.getAlliance().hasAlliance()) {
                        buildingActions.add(REINFORCEMENT);
                        buildingActions.add(REINFORCEMENT_SUPPORT);
                    }
                    break;

                // Each job building offers its speed-up only while its own job runs, checked
                // against that job's progress state.
                case ACADEMY:
                    addActionIfAffordable(buildingActions, state, state.getResearch().getStudy(), STUDY_SHORTEN);
                    break;

                case FORGE:
                    addActionIfAffordable(buildingActions, state, state.getInventory().getCraftingJob(), CRAFT_SHORTEN);
                    break;

                case BARRACK:
                    addActionIfAffordable(buildingActions, state, state.getArmy().getTrainingQueue(), TRAIN_SHORTEN);
                    break;

                case TRAPPER_YARD:
                    addActionIfAffordable(buildingActions, state, state.getDefense().getManufactureQueue(), MANUFACTURE_SHORTEN);
                    break;


                case TAVERN:
                    buildingActions.add(BREW);
                    break;

                default:
                    break;
            }


            // Resource-producing building types get collection, advisor and potion after all other
            // entries.
            if (buildingType.hasResource()) {
                buildingActions.add(COLLECT_RESOURCE);
                buildingActions.add(ADVISOR);
                buildingActions.add(POTION);
            }
        }

        return buildingActions;
    }

    /**
     * Adds the action and returns true only if the job is in progress and the player's count is
     * still before its end time. For example, end time 500 with count 480 adds it, but count 500
     * does not. The calls above ignore the return value.
     */
    private static boolean addActionIfAffordable(List<BuildingActionType> buildingAction, PlayerState state, ProgressState progressState,
                                                 BuildingActionType action) {
        if (progressState.isInProgress()) {
            if (state.getCount() < progressState.getEndTime()) {
                buildingAction.add(action);
                return true;
            }
        }

        return false;
    }

    public String getDisplayName() {
        // With key "upgrade" this looks up BuildingActionType.upgrade.name in the enum table, so
        // renaming a key changes both this lookup and the image path.
        return Localizer.translate("enum", String.format("BuildingActionType.%s.name", key));
    }

    public String getButtonImagePath() {
        return String.format("images_ext/button/button_%s.png", key);
    }

    /**
     * Equals the declaration position, so inserting or reordering constants shifts every index
     * after that point.
     */
    public int getIndex() {
        return ordinal();
    }
}
