/*
 * Performs at most one collect action when a city field is tapped and reports what was gathered. A
 * finished construction on the field comes first. Otherwise the building type picks a producer
 * check (forge, academy, trapper yard, barrack, market, tavern) that finishes the job through the
 * session and plays the collect sound, or an interaction (temple, embassy, carnival) handed to
 * ActionDispatcher. If no case acts, a resource building passing isAboveFivePercent is collected.
 * The result is the matching ActionCategory, or null when only a dispatch or nothing happened.
 */
package com.belrivio.badger.b.e.ac.a.residents;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.city.building.ActionCategory;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.temple.view.TempleTabPage;
import com.belrivio.badger.flow.ActionDispatcher;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;

public class CollectActionResolver {
    /**
     * viewController is read only by the ActionDispatcher calls; every finish, accept and collect
     * request goes through GameContext.getSession().
     */
    public static ActionCategory chooseCollectAction(PlayerState player, CityField field, ViewController viewController) {
        ActionCategory category = null;
        // All three must hold; a finished construction for some other field falls through to this
        // field's building checks.
        if (player.getCity().getConstruction().isInProgress() && player.getCity().getConstruction().isComplete()
                && player.getCity().getConstruction().buildingId == field.getId()) {
            // collect finished construction
            GameContext.getSession().getConstruction().finishConstruction();
            SoundManager.playSound(SoundType.COLLECT);
            // This path does not return at once but reaches the final return with BUILDING,
            // skipping the building and resource checks.
            category = ActionCategory.BUILDING;
        } else {
            Building building = player.getCity().getBuilding(field.getId());
            // A field without a building returns null.
            if (building != null) {
                switch (building.getType()) {
                    case FORGE:
                        // Producer cases collect only when the job is both in progress and
                        // finished; otherwise break moves on to the resource check below.
                        if (player.getInventory().getCraftingJob().isInProgress() && player.getInventory().getCraftingJob().isComplete()) {
                            // collect forge
                            GameContext.getSession().getCraft().finishCraft();
                            SoundManager.playSound(SoundType.COLLECT);
                            // Returning here skips the resource check, so one tap never finishes a
                            // job and collects resources together.
                            return ActionCategory.EQUIPMENT;
                        }
                        break;
                    case ACADEMY:
                        if (player.getResearch().getStudy().isInProgress() && player.getResearch().getStudy().isFinished()) {
                            // collect academy
                            GameContext.getSession().getResearch().finishResearch();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.RESEARCH;
                        }
                        break;
                    case TRAPPER_YARD:
                        if (player.getDefense().getManufactureQueue().isInProgress() && player.getDefense().getManufactureQueue().isFinished()) {
                            // collect trap
                            GameContext.getSession().getManufacture().finishManufacture();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.TRAP;
                        }
                        break;
                    case BARRACK:
                        if (player.getArmy().getTrainingQueue().isInProgress() && player.getArmy().getTrainingQueue().isFinished()) {
                            // collection barrack
                            GameContext.getSession().getTraining().finishTraining();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.TROOP;
                        }
                        break;
                    case MARKET:
                        // The market needs alliance membership and a positive arrived-resource
                        // total rather than a finished timer.
                        if (player.getAlliance().hasAlliance() && player.getAlliance().getArrivedResources().getTotal() > 0) {
                            // collection market supported
                            GameContext.getSession().getAlliance().acceptArrivedResource();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.RESOURCE_SUPPORTED;
                        }
                        break;
                    case TAVERN:
                        if (player.getBrewing().isInProgress() && player.getBrewing().isFinished()) {
                            // collection tavern
                            GameContext.getSession().getBrew().finishBrew();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.BEER;
                        }
                        break;
                    case TEMPLE:
                        boolean collectable = player.getPrayer().isWishActive();
                        if (collectable) {
                            new TempleTabPage().initTabs(1);
                            ActionDispatcher.handleAction(viewController, field, BuildingActionType.PRAY);
                            // category is still null here, so the caller gets null for a
                            // dispatched interaction, just as when nothing happened.
                            return category;
                        }
                        break;
                    case EMBASSY:
                        // Gifts take priority: while any gift is available, TRIBUTE is not
                        // dispatched on that tap.
                        boolean giftBoxFull = (player.getAlliance().hasAlliance() && player.getAlliance().getAlliance().countAvailableGifts(player) > 0);
                        if (giftBoxFull) {
                            ActionDispatcher.handleAction(viewController, field, BuildingActionType.ALLIANCE_GIFT);
                            return category;
                        }
                        // The value returned by getTileOwner for the city's own tile is what
                        // isTributeReady receives as tributeCount.
                        int tributeCount = GameContext.getWorld().getTileOwner(player.getCity().getTileX(), player.getCity().getTileY());
                        if (player.getAlliance().isTributeReady(tributeCount)) {
                            ActionDispatcher.handleAction(viewController, field,
                                    BuildingActionType.TRIBUTE);
                            return category;
                        }
                        break;
                    case CARNIVAL:
                        // Availability comes from the session's carnival state, not the player,
                        // and any count above zero dispatches EVENT.
                        boolean isEventCollectable = GameContext.getSession().getCarnival().countAvailable() > 0;
                        if (isEventCollectable) {
                            ActionDispatcher.handleAction(viewController, field, BuildingActionType.EVENT);
                            return category;
                        }
                        break;
                    default:
                        break;
                }

                // try collecting resource
                if (building.getType().hasResource() && player.getCity().getResourceBuilding(field.getId()).isAboveFivePercent(player.getCount())) {
                    // The collect request is sent before the switch, so it happens whichever
                    // resource type the building has.
                    GameContext.getSession().getCityActions().collectResource(field.getId());
                    // A resource type not listed here is still collected but leaves category null
                    // and plays no sound.
                    switch (building.getType().getResource()) {
                        case FOOD:
                            category = ActionCategory.RESOURCE_FOOD;
                            SoundManager.playSound(SoundType.COLLECT_FOOD);
                            break;
                        case WOOD:
                            category = ActionCategory.RESOURCE_WOOD;
                            SoundManager.playSound(SoundType.COLLECT_WOOD);
                            break;
                        case STONE:
                            SoundManager.playSound(SoundType.COLLECT_STONE);
                            category = ActionCategory.RESOURCE_STONE;
                            break;
                        case ORE:
                            category = ActionCategory.RESOURCE_ORE;
                            SoundManager.playSound(SoundType.COLLECT_ORE);
                            break;
                        case SILVER:
                            SoundManager.playSound(SoundType.COLLECT_SILVER);
                            category = ActionCategory.RESOURCE_SILVER;
                            break;
                    }
                }
            }
        }
        // Reached with BUILDING, a RESOURCE_ category, or null when the field had nothing ready.
        return category;
    }
}
