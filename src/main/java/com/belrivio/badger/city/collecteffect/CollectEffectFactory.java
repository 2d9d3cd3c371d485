/*
 * Builds the list of collect effects for one city field from the player's city state. An empty
 * field gets only a construction effect. A built field gets effects chosen by its building type,
 * but only once the fortress reaches that type's activation tier, and a construction effect is
 * then appended in every case.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;

public final class CollectEffectFactory {

    public static ArrayList<CollectEffect> createEffects(PlayerState context, CityField field) {
        ArrayList<CollectEffect> effects = new ArrayList<>();

        Building building = context.getCity().getBuilding(field.getId());
        // No building on this field means it can only hold a construction, so only the
        // construction effect is bound.
        if (building == null) {
            effects.add(new ConstructionCollectEffect().bindBuilding(context, field));
        } else {
            int currentFortressTier = context.getCity().getBuildingLevel(CityBuildingType.FORTRESS);
            // Type effects are gated on fortress tier: a type active from tier 3 adds nothing
            // while the fortress is at tier 2, and its effects appear once the fortress reaches 3.
            if (building.getType().getActiveFortressLevel() <= currentFortressTier) {
                // Types with no case here add only the construction effect below.
                switch (building.getType()) {
                    case QUARRY:
                        // Each resource type gets a plain effect and a full effect; one needs the
                        // building uncapped and the other capped, so for a given count at most one
                        // of them shows.
                        effects.add(new BuildingCollectEffect().bindBuilding(context, field));
                        effects.add(new BuildingFullCollectEffect().bindBuilding(context, field));
                        break;

                    case MINE:
                        effects.add(new BuildingCollectEffect().bindBuilding(context, field));
                        effects.add(new BuildingFullCollectEffect().bindBuilding(context, field));
                        break;

                    case LUMBER_MILL:
                        effects.add(new BuildingCollectEffect().bindBuilding(context, field));
                        effects.add(new BuildingFullCollectEffect().bindBuilding(context, field));
                        break;

                    case FARM:
                        effects.add(new BuildingCollectEffect().bindBuilding(context, field));
                        effects.add(new BuildingFullCollectEffect().bindBuilding(context, field));
                        break;

                    case HOUSE:
                        effects.add(new BuildingCollectEffect().bindBuilding(context, field));
                        effects.add(new BuildingFullCollectEffect().bindBuilding(context, field));
                        break;

                    case FORGE:
                        effects.add(new EquipmentCollectEffect().setContext(context));
                        break;

                    case ACADEMY:
                        effects.add(new ResearchCollectEffect().setContext(context));
                        break;

                    case BANK:
                        effects.add(new BankCollectEffect().setContext(context));
                        break;

                    // Embassy fields get two effects, each with its own visibility test, so both
                    // may show at once.
                    case EMBASSY:
                        effects.add(new TributeCollectEffect().setContext(context));
                        effects.add(new GiftCollectEffect().setContext(context));
                        break;

                    case KNIGHT_HALL:
                        effects.add(new HeroGachaCollectEffect().setContext(context));
                        break;

                    case BARRACK:
                        effects.add(new TroopCollectEffect().setContext(context));
                        break;

                    case TEMPLE:
                        effects.add(new HopeCollectEffect().setContext(context));
                        break;

                    case MARKET:
                        effects.add(new ResourceCollectEffect().setContext(context));
                        break;

                    case TRAPPER_YARD:
                        effects.add(new TrapCollectEffect().setContext(context));
                        break;

                    case TAVERN:
                        effects.add(new TavernCollectEffect().setContext(context));
                        break;

                    case MERCENARY:
                        effects.add(new MercenaryCollectEffect().setContext(context));
                        break;

                    // The carnival effects read the session directly and are added without a
                    // context.
                    case CARNIVAL:
                        effects.add(new CarnivalBoxCollectEffect());
                        effects.add(new CarnivalTokenCollectEffect());
                        break;
                }
            }
            // Appended after any type effects, including for gated or unlisted types, so a
            // finished construction on this field can show however the type branch went.
            effects.add(new ConstructionCollectEffect().bindBuilding(context, field));
        }

        return effects;
    }

}
