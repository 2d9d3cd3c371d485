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

/**
 * Performs the collect step for a tapped city field and reports what was collected.
 */
public class CollectActionResolver {
    /**
     * At most one action runs per call. Returns the collected category, or null when nothing was
     * collected. Temple, embassy and carnival also return null, because they hand off to
     * ActionDispatcher while category is still null.
     */
    public static ActionCategory chooseCollectAction(PlayerState player, CityField field, ViewController viewController) {
        ActionCategory category = null;
        // A finished construction queue on this very field takes priority over anything the
        // building itself can give.
        if (player.getCity().getQueue().isActive() && player.getCity().getQueue().isFinished()
                && player.getCity().getQueue().fieldId == field.getId()) {
            // collect finished construction
            GameContext.getSession().getBuildingController().collect();
            SoundManager.playSound(SoundType.COLLECT);
            category = ActionCategory.BUILDING;
        } else {
            // If the field has no building, the result is null.
            Building building = player.getCity().getBuilding(field.getId());
            if (building != null) {
                switch (building.getType()) {
                    case FORGE:
                        // Each case collects only when its queue is active and done. Otherwise
                        // break falls through to the resource check below.
                        if (player.getForge().getQueue().isActive() && player.getForge().getQueue().isFinished()) {
                            // collect forge
                            GameContext.getSession().getEquipmentController().collect();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.EQUIPMENT;
                        }
                        break;
                    case ACADEMY:
                        // The academy is checked with isReady rather than isFinished.
                        if (player.getAcademy().getQueue().isActive() && player.getAcademy().getQueue().isReady()) {
                            // collect academy
                            GameContext.getSession().getResearchController().collect();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.RESEARCH;
                        }
                        break;
                    case TRAPPER_YARD:
                        if (player.getTrapperYard().getQueue().isActive() && player.getTrapperYard().getQueue().isFinished()) {
                            // collect trap
                            GameContext.getSession().getTrapController().collect();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.TRAP;
                        }
                        break;
                    case BARRACK:
                        if (player.getBarrack().getQueue().isActive() && player.getBarrack().getQueue().isFinished()) {
                            // collection barrack
                            GameContext.getSession().getTroopController().collect();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.TROOP;
                        }
                        break;
                    case MARKET:
                        // Market support is collected only while in an alliance and with a
                        // positive amount.
                        if (player.getAlliance().isInAlliance() && player.getAlliance().getMarketSupport().getAmount() > 0) {
                            // collection market supported
                            GameContext.getSession().getMarketController().collectSupport();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.RESOURCE_SUPPORTED;
                        }
                        break;
                    case TAVERN:
                        if (player.getTavern().isActive() && player.getTavern().isReady()) {
                            // collection tavern
                            GameContext.getSession().getTavernController().collect();
                            SoundManager.playSound(SoundType.COLLECT);
                            return ActionCategory.BEER;
                        }
                        break;
                    case TEMPLE:
                        boolean collectable = player.getTemple().canPray();
                        if (collectable) {
                            new TempleTabPage().initTabs(1);
                            ActionDispatcher.handleAction(viewController, field, BuildingActionType.PRAY);
                            // category is still null here, so the caller gets null after the
                            // dispatch.
                            return category;
                        }
                        break;
                    case EMBASSY:
                        // Claimable alliance gifts are handled before tribute. A field with both
                        // offers only the gift on this tap.
                        boolean giftBoxFull = (player.getAlliance().isInAlliance() && player.getAlliance().getGifts().countClaimable(player) > 0);
                        if (giftBoxFull) {
                            ActionDispatcher.handleAction(viewController, field, BuildingActionType.ALLIANCE_GIFT);
                            return category;
                        }
                        // The tribute count depends on the city's level and tier.
                        int tributeCount = GameContext.getRules().getTributeCount(player.getCity().getLevel(), player.getCity().getTier());
                        if (player.getAlliance().canCollectTribute(tributeCount)) {
                            ActionDispatcher.handleAction(viewController, field,
                                    BuildingActionType.TRIBUTE);
                            return category;
                        }
                        break;
                    case CARNIVAL:
                        boolean isEventCollectable = GameContext.getSession().getEventController().getRewardCount() > 0;
                        if (isEventCollectable) {
                            ActionDispatcher.handleAction(viewController, field, BuildingActionType.EVENT);
                            return category;
                        }
                        break;
                    default:
                        break;
                }

                // try collecting resource
                if (building.getType().isResourceBuilding() && player.getCity().getField(field.getId()).isHarvestable(player.getTime())) {
                    // The collect request is sent before the resource type is examined.
                    GameContext.getSession().getResourceController().collect(field.getId());
                    // A resource type not listed here leaves category null, even though collect()
                    // has already run.
                    switch (building.getType().getResourceType()) {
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
        return category;
    }
}
