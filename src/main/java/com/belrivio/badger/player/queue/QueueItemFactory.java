/*
 * Maps a building or a city field to the QueueItem wrapper for the job it runs, taking the job
 * object from the common-model player state.
 */
package com.belrivio.badger.player.queue;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.BuildingConstruction;
import com.belrivio.badger.common.model.player.PlayerState;

public class QueueItemFactory {
    public static QueueItem createBuildingTask(PlayerState player, Building building) {
        QueueItem task = null;
        // A building type with no case here leaves task null, so callers must expect null.
        switch (building.getType()) {
            case BARRACK:
                task = new TrainTask(player.getArmy().getTrainingQueue());
                break;
            case TRAPPER_YARD:
                task = new ManufactureTask(player.getDefense().getManufactureQueue());
                break;
            case FORGE:
                task = new CraftTask(player.getInventory().getCraftingJob());
                break;
            case ACADEMY:
                task = new StudyTask(player.getResearch().getStudy());
                break;
            case TAVERN:
                task = new TavernTask(player.getBrewing());
                break;
            case TEMPLE:
                task = new PrayTask(player.getPrayer());
                break;
        }
        return task;
    }

    public static ConstructionTask createConstructionTask(PlayerState player, CityField zone) {
        BuildingConstruction construction = player.getCity().getConstruction();
        // Only the city's single construction is checked. A zone gets a task only when its id
        // matches that construction's buildingId and the construction is in progress; otherwise
        // the result is null.
        if (zone.getId() == construction.buildingId && construction.isInProgress()) {
            return new ConstructionTask(construction);
        } else
            return null;
    }
}
