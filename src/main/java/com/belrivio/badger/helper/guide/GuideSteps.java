/*
 * Translates a quest into an ordered sequence of GuideConditions appended to the given collection.
 * It starts with a common step on the quest HUD, then adds a category-specific tap path: usually
 * open a city field, pick an action from its building menu, choose an entry in a list screen and
 * finally press a start button. Steps are appended in the order the user must perform them, and
 * GuideManager consumes them front to back. Categories not handled here, and some cases with no
 * usable building or field, add nothing beyond the first step.
 */
package com.belrivio.badger.helper.guide;

import com.belrivio.badger.buff.view.BuildingConstructionScreen;
import com.belrivio.badger.buff.view.BuildingListScreen;
import com.belrivio.badger.army.unit.screen.ArmyUnitInfoScreen;
import com.belrivio.badger.army.unit.screen.ArmyUnitListScreen;
import com.belrivio.badger.brew.ui.BrewBeerListScreen;
import com.belrivio.badger.brew.ui.BrewDetailScreen;
import com.belrivio.badger.city.building.BuildingActionType;
import com.belrivio.badger.city.hud.MainHudController;
import com.belrivio.badger.city.view.BuildingActionView;
import com.belrivio.badger.city.view.QuestHudView;
import com.belrivio.badger.craft.view.CraftController;
import com.belrivio.badger.craft.view.CraftIngredientController;
import com.belrivio.badger.b.e.ac.a.dailyreward.CityViewController;
import com.belrivio.badger.gacha.GachaController;
import com.belrivio.badger.gacha.GachaMenuView;
import com.belrivio.badger.mercenary.MercenaryScreen;
import com.belrivio.badger.pray.PrayView;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;
import com.belrivio.badger.common.model.v.Quest;
import com.belrivio.badger.common.model.v.QuestCategory;

import java.util.Collection;
import java.util.Map;

public class GuideSteps {

    /**
     * The base step is always added first, so a collection holding just one condition after this
     * call signals that no quest-specific path was produced.
     */
    public static void addSteps(Collection<GuideCondition> pending, PlayerState state, Quest quest) {
        addBaseSteps(pending);

        // Process specific quest conditions
        if (quest.getCategory() == QuestCategory.BUILDING) {
            addBuildingSteps(pending, state, quest);
        } else if (quest.getCategory() == QuestCategory.TRAIN) {
            addTrainSteps(pending, state, quest);
        } else if (quest.getCategory() == QuestCategory.GET_HERO) {
            addGachaSteps(pending);
        } else if (quest.getCategory() == QuestCategory.START_WISH) {
            addTempleSteps(pending, state);
        } else if (quest.getCategory() == QuestCategory.BATTLE || quest.getCategory() == QuestCategory.SCAVENGE) {
            addToggleSteps(pending);
        } else if (quest.getCategory() == QuestCategory.HIRE_MERCENARY) {
            addMercenarySteps(pending, quest);
        } else if (quest.getCategory() == QuestCategory.MANUFACTURE) {
            addManufactureSteps(pending, state, quest);
        } else if (quest.getCategory() == QuestCategory.PRODUCTION) {
            addProductionSteps(pending, state, quest);
        } else if (quest.getCategory() == QuestCategory.CRAFT) {
            addCraftSteps(pending, quest);
        } else if (quest.getCategory() == QuestCategory.BREW) {
            addBrewSteps(pending, quest);
        }
    }

    private static void addBaseSteps(Collection<GuideCondition> pending) {
        // The string names the actor within the quest HUD that the step highlights.
        pending.add(new GuideCondition(QuestHudView.class)
            .withTarget("questContents"));
    }

    /**
     * Resource-producing types can be built on various fields, so an existing building of the
     * quest's type is targeted through its field, or else a new one is built on an empty field.
     * Other types are looked up by type to find their field.
     */
    private static void addBuildingSteps(Collection<GuideCondition> pending, PlayerState state, Quest quest) {
        Building targetBuilding = Building.fromId(quest.getConditionTarget());

        if (targetBuilding.getType().hasResource()) {
            int existingResBldg = state.getCity().findBuildingId(targetBuilding.getType());
            // A zero id means the city has no building of that type yet.
            if (existingResBldg != 0) {
                addCityFieldStep(pending, CityField.getById(existingResBldg), targetBuilding.getType());
            } else {
                addBuildingStep(pending, state, targetBuilding);
            }
        } else {
            CityField cityField = CityField.findByBuildingType(targetBuilding.getType());
            addCityFieldStep(pending, cityField, targetBuilding.getType());
        }

    }

    /**
     * Builds on a field found by CityField.findAvailableFor. When none is found, no steps are
     * added, so GuideManager.start cancels the guide.
     */
    private static void addBuildingStep(Collection<GuideCondition> pending, PlayerState state, Building targetBuilding) {
        CityField emptyField = CityField.findAvailableFor(state, 0);
        if (emptyField != null) {
            pending.add(new GuideCondition(CityViewController.class)
                .withTarget(emptyField));

            // The list screen's target is the building entry for the quest building's type,
            // obtained through Building.fromType.
            pending.add(new GuideCondition(BuildingListScreen.class)
                .withTarget(Building.fromType(targetBuilding.getType())));

            // The event's buildingType must equal the quest building's type for the construction
            // screen step to match.
            pending.add(new GuideCondition(BuildingConstructionScreen.class)
                .withParam("buildingType", targetBuilding.getType())
                .withTarget("startButton"));
        }
    }

    /**
     * Shared path for an existing field: tap the field, choose CONSTRUCT in its action menu (the
     * event must name the same field), then press start on the construction screen opened for this
     * type.
     */
    private static void addCityFieldStep(Collection<GuideCondition> pending, CityField cityField, CityBuildingType type) {
        pending.add(new GuideCondition(CityViewController.class)
            .withTarget(cityField));

        pending.add(new GuideCondition(BuildingActionView.class)
            .withParam("cityField", cityField)
            .withTarget(BuildingActionType.CONSTRUCT));

        pending.add(new GuideCondition(BuildingConstructionScreen.class)
            .withParam("buildingType", type)
            .withTarget("startButton"));
    }

    /**
     * Troops are trained at the barrack. The highlighted list entry is the troop the army resolves
     * for the quest troop's type, and the info screen event must report that troop's type.
     */
    private static void addTrainSteps(Collection<GuideCondition> pending, PlayerState state, Quest quest) {
        Troop target = Troop.fromId(quest.getConditionTarget());
        Troop troop = state.getArmy().resolveBuilding(target.getType());

        CityField cityField = CityField.findByBuildingType(CityBuildingType.BARRACK);
        pending.add(new GuideCondition(CityViewController.class)
            .withTarget(cityField));

        pending.add(new GuideCondition(BuildingActionView.class)
            .withParam("cityField", cityField)
            .withTarget(BuildingActionType.TRAIN));

        // isTroop true tells the troop list apart from the trap list, which also uses
        // ArmyUnitListScreen.
        pending.add(new GuideCondition(ArmyUnitListScreen.class)
            .withParam("isTroop", true)
            .withTarget(troop));

        pending.add(new GuideCondition(ArmyUnitInfoScreen.class)
            .withParam("troopType", troop.getType())
            .withTarget("startButton"));
    }

    /**
     * Hero quests go through the knight hall's gacha action to the cash gacha and its single draw.
     * The gacha screen's event must carry isPremium true.
     */
    private static void addGachaSteps(Collection<GuideCondition> pending) {
        CityField knightHallField = CityField.findByBuildingType(CityBuildingType.KNIGHT_HALL);
        pending.add(new GuideCondition(CityViewController.class)
            .withTarget(knightHallField));

        pending.add(new GuideCondition(BuildingActionView.class)
            .withParam("cityField", knightHallField)
            .withTarget(BuildingActionType.GACHA));

        pending.add(new GuideCondition(GachaMenuView.class)
            .withTarget("openCashGacha"));

        pending.add(new GuideCondition(GachaController.class)
            .withParam("isPremium", true)
            .withTarget("singleGacha"));

    }

    /**
     * Wish quests end at the pray view. The first wish in the player's prayer list is highlighted
     * only when that list is non-empty; otherwise the path stops at the PRAY action.
     */
    private static void addTempleSteps(Collection<GuideCondition> pending, PlayerState state) {
        CityField templeField = CityField.findByBuildingType(CityBuildingType.TEMPLE);
        pending.add(new GuideCondition(CityViewController.class)
            .withTarget(templeField));

        pending.add(new GuideCondition(BuildingActionView.class)
            .withParam("cityField", templeField)
            .withTarget(BuildingActionType.PRAY));

        if (state.getPrayer().getWishIds().size() > 0) {
            pending.add(new GuideCondition(PrayView.class)
                .withTarget(state.getPrayer().getWishIds().get(0)));
        }
    }

    /**
     * Battle and scavenge quests need only the main HUD's toggleMain button.
     */
    private static void addToggleSteps(Collection<GuideCondition> pending) {
        pending.add(new GuideCondition(MainHudController.class)
            .withTarget("toggleMain"));
    }

     /**
      * The mercenary screen's target key comes from MercenaryScreen.hireKey for the troop type of
      * the quest's troop.
      */
     private static void addMercenarySteps(Collection<GuideCondition> pending, Quest quest) {
        TroopType troopType = Troop.fromId(quest.getConditionTarget()).getType();

        CityField mercenaryField = CityField.findByBuildingType(CityBuildingType.MERCENARY);
        pending.add(new GuideCondition(CityViewController.class)
            .withTarget(mercenaryField));

        pending.add(new GuideCondition(BuildingActionView.class)
            .withParam("cityField", mercenaryField)
            .withTarget(BuildingActionType.HIRE));

        pending.add(new GuideCondition(MercenaryScreen.class)
            .withTarget(MercenaryScreen.hireKey(troopType)));
    }

    /**
     * Trap quests mirror troop training at the trapper yard, with isTroop false. The highlighted
     * trap is the one the defence state reports as unlocked for the quest trap's target type.
     */
    private static void addManufactureSteps(Collection<GuideCondition> pending, PlayerState state, Quest quest) {
        Trap target = Trap.fromId(quest.getConditionTarget());
        Trap trap = state.getDefense().getUnlockedLevel(target.getTargetType());

        CityField cityField = CityField.findByBuildingType(CityBuildingType.TRAPPER_YARD);
        pending.add(new GuideCondition(CityViewController.class)
            .withTarget(cityField));

        pending.add(new GuideCondition(BuildingActionView.class)
            .withParam("cityField", cityField)
            .withTarget(BuildingActionType.MANUFACTURE));

        pending.add(new GuideCondition(ArmyUnitListScreen.class)
            .withParam("isTroop", false)
            .withTarget(trap));

        pending.add(new GuideCondition(ArmyUnitInfoScreen.class)
            .withParam("targetType", trap.getTargetType())
            .withTarget("startButton"));
    }

    /**
     * The craft list highlights the ingredient whose item id is the quest target, and the
     * ingredient screen's event must report that same recipe.
     */
    private static void addCraftSteps(Collection<GuideCondition> pending, Quest quest) {
        Ingredient ingredient = Ingredient.getByItemId(quest.getConditionTarget());

        CityField cityField = CityField.findByBuildingType(CityBuildingType.FORGE);
        pending.add(new GuideCondition(CityViewController.class)
            .withTarget(cityField));

        pending.add(new GuideCondition(BuildingActionView.class)
            .withParam("cityField", cityField)
            .withTarget(BuildingActionType.CRAFT));

        pending.add(new GuideCondition(CraftController.class)
            .withTarget(ingredient));

        pending.add(new GuideCondition(CraftIngredientController.class)
            .withParam("ingredientRecipe", ingredient)
            .withTarget("startButton"));
    }

    /**
     * Brewing runs in a different order: the tavern's brew screen must report brewing false and
     * its select button be pressed before the beer list. The entry for the quest item in that list
     * is the last step.
     */
    private static void addBrewSteps(Collection<GuideCondition> pending, Quest quest) {
        Item beer = Item.getItem(quest.getConditionTarget());

        CityField cityField = CityField.findByBuildingType(CityBuildingType.TAVERN);
        pending.add(new GuideCondition(CityViewController.class)
            .withTarget(cityField));

        pending.add(new GuideCondition(BuildingActionView.class)
            .withParam("cityField", cityField)
            .withTarget(BuildingActionType.BREW));

        pending.add(new GuideCondition(BrewDetailScreen.class)
            .withParam("brewing", false)
            .withTarget("selectButton"));

        pending.add(new GuideCondition(BrewBeerListScreen.class)
            .withTarget(beer));
    }

    /**
     * Maps the quest target to a resource building type through buildingTypeOf. Then it either
     * guides to the lowest-level existing building of that type, or to building one on an empty
     * field.
     */
    private static void addProductionSteps(Collection<GuideCondition> pending, PlayerState state, Quest quest) {
        CityBuildingType resourceType = buildingTypeOf(quest.getConditionTarget());

        if (resourceType != null) {
            // pick the lowest-level building of that type as target
            int lowestLevel = Integer.MAX_VALUE;
            int target = 0;
            for (Map.Entry<Integer, ResourceBuilding> entry : state.getCity().getResourceBuildings().entrySet()) {
                Building b = entry.getValue().getResourceType();
                // Strict less-than keeps the first building met when levels are equal. For
                // example, farms on field 12 at level 3 and field 20 at level 1 leave target 20
                // and lowestLevel 1.
                if (b.getType() == resourceType && b.getLevel() < lowestLevel) {
                    lowestLevel = b.getLevel();
                    target = entry.getKey();
                }
            }

            // A target of 0 means no building of the type was found in the loop.
            if (target != 0) {
                addCityFieldStep(pending, CityField.getById(target), resourceType);
            } else {
                addBuildingStep(pending, state, Building.fromType(resourceType));
            }
        }
    }

    /**
     * Maps ids 1 to 5 to farm, lumber mill, quarry, mine and house. Any other id gives null, for
     * which addProductionSteps adds nothing.
     */
    private static CityBuildingType buildingTypeOf(int item) {
        CityBuildingType type;
        switch(item) {
            case 1: {
                type = CityBuildingType.FARM;
            } break;
            case 2: {
                type = CityBuildingType.LUMBER_MILL;
            } break;
            case 3: {
                type = CityBuildingType.QUARRY;
            } break;
            case 4: {
                type = CityBuildingType.MINE;
            } break;
            case 5: {
                type = CityBuildingType.HOUSE;
            } break;
            default: {
                type = null;
            }
        }

        return type;
    }
}
