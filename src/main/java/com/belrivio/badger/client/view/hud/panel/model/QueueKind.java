/*
 * Describes the five HUD production queues, each tied to a city field looked up by building type
 * and to the action type used to shorten it. getState reads the session player's matching queue
 * and returns one of three state codes, checking completion before progress, so a queue that
 * reports both counts as complete. getIconFile builds the icon path from the key, and getTimer
 * turns the shorten type into a queue item for the session player. For BUILD, getTimer passes the
 * stored field, which getState replaces with the field under construction, so calling getState
 * first points the timer at the current site.
 */
package com.belrivio.badger.client.view.hud.panel.model;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.player.queue.QueueItem;
import com.belrivio.badger.player.queue.QueueItemFactory;

public enum QueueKind {
    /**
     * Each field is looked up once, when the enum class initialises; for BUILD this is only the
     * starting value, since getState may overwrite it.
     */
    BUILD             ("build",       CityField.findByBuildingType(CityBuildingType.FORTRESS),    BuildingActionType.CONSTRUCT_SHORTEN),
    TRAINING          ("training",    CityField.findByBuildingType(CityBuildingType.BARRACK),     BuildingActionType.TRAIN_SHORTEN),
    RESEARCH          ("research",    CityField.findByBuildingType(CityBuildingType.ACADEMY),     BuildingActionType.STUDY_SHORTEN),
    CRAFT             ("craft",       CityField.findByBuildingType(CityBuildingType.FORGE),       BuildingActionType.CRAFT_SHORTEN),
    TRAP              ("trap",        CityField.findByBuildingType(CityBuildingType.TRAPPER_YARD),BuildingActionType.MANUFACTURE_SHORTEN)
    ;
    /**
     * State codes returned by getState, rising as the queue moves from idle to running to
     * finished.
     */
    public static final int QUEUE_NORMAL_STATE = 1;
    public static final int QUEUE_ONGOING_STATE = 2;
    public static final int QUEUE_COMPLETE_STATE = 3;

    private String key;
    /**
     * Enum constants are singletons, so this value is shared by every user of the constant; only
     * getState writes it, and only for BUILD.
     */
    private CityField building;
    private BuildingActionType shortenType;

    QueueKind(String key, CityField building, BuildingActionType shortenType) {
        this.key = key;
        this.building = building;
        this.shortenType = shortenType;
    }
    /**
     * With key "craft" this yields images_ext/icon/mark_queue_craft.png.
     */
    public String getIconFile() {
        return String.format("images_ext/icon/mark_queue_%s.png", key);
    }
    public CityField getBuilding() {
        return building;
    }
    public BuildingActionType getShortenType() {
        return shortenType;
    }

    /**
     * Chooses by shorten type rather than by constant: only CONSTRUCT_SHORTEN uses the stored
     * field, and the others pass a building made fresh from a fixed type. Every constant's shorten
     * type has a case here, so none of the five returns null.
     */
    public QueueItem getTimer() {
        QueueItem task = null;
        switch (getShortenType()) {
            case CONSTRUCT_SHORTEN:
                task = QueueItemFactory.createConstructionTask(GameContext.getSession().getPlayer(), building);
                break;
            case CRAFT_SHORTEN:
                task = QueueItemFactory.createBuildingTask(GameContext.getSession().getPlayer(), Building.fromType(CityBuildingType.FORGE));
                break;
            case MANUFACTURE_SHORTEN:
                task = QueueItemFactory.createBuildingTask(GameContext.getSession().getPlayer(), Building.fromType(CityBuildingType.TRAPPER_YARD));
                break;
            case STUDY_SHORTEN:
                task = QueueItemFactory.createBuildingTask(GameContext.getSession().getPlayer(), Building.fromType(CityBuildingType.ACADEMY));
                break;
            case TRAIN_SHORTEN:
                task = QueueItemFactory.createBuildingTask(GameContext.getSession().getPlayer(), Building.fromType(CityBuildingType.BARRACK));
                break;
        }
        return task;
    }

    /** For BUILD this also points the stored building at the field being constructed. */
    public int getState() {
        int queueState;
        PlayerState player= GameContext.getSession().getPlayer();
        switch (this) {
            case BUILD:
                if (player.getCity().getConstruction().isComplete()) {
                    queueState = QUEUE_COMPLETE_STATE;
                    building = CityField.getById(player.getCity().getConstruction().getBuildingId());
                } else if (player.getCity().getConstruction().isInProgress()) {
                    queueState = QUEUE_ONGOING_STATE;
                    building = CityField.getById(player.getCity().getConstruction().getBuildingId());
                } else queueState = QUEUE_NORMAL_STATE;
                break;
            case TRAINING:
                if (player.getArmy().getTrainingQueue().isFinished()) queueState = QUEUE_COMPLETE_STATE;
                else if (player.getArmy().getTrainingQueue().isInProgress()) queueState = QUEUE_ONGOING_STATE;
                else queueState = QUEUE_NORMAL_STATE;
                break;
            case RESEARCH:
                if (player.getResearch().getStudy().isFinished()) queueState = QUEUE_COMPLETE_STATE;
                else if (player.getResearch().getStudy().isInProgress()) queueState = QUEUE_ONGOING_STATE;
                else queueState = QUEUE_NORMAL_STATE;
                break;
            case CRAFT:
                if (player.getInventory().getCraftingJob().isComplete()) queueState = QUEUE_COMPLETE_STATE;
                else if (player.getInventory().getCraftingJob().isInProgress()) queueState = QUEUE_ONGOING_STATE;
                else queueState = QUEUE_NORMAL_STATE;
                break;
            case TRAP:
                if (player.getDefense().getManufactureQueue().isFinished()) queueState = QUEUE_COMPLETE_STATE;
                else if (player.getDefense().getManufactureQueue().isInProgress()) queueState = QUEUE_ONGOING_STATE;
                else queueState = QUEUE_NORMAL_STATE;
                break;
            default:
                throw new PlainException();
        }
        return queueState;
    }
}
