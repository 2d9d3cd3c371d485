package host.server;

import com.badlogic.gdx.utils.JsonValue;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.helpers.BuildingLookup;
import com.belrivio.badger.common.model.GachaPrice;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.common.model.grace.GraceValidator;
import com.belrivio.badger.common.helpers.Requirements;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.item.CumulativeIntTable;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.model.modifier.HeroValidator;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** The requests of heroes, equipment, items, buffs and grace, answered from the player's state and the request's values. */
final class HeroHandlers {
    /** Heroes a bulk summon brings: ten and the bonus one, as the client's bulk view shows them. */
    static final int BULK_HEROES = 11;

    static final Random RANDOM = new Random();

    private HeroHandlers() {
    }

    static void register(GameServerStandIn server) {
        // (cash): one hero, paid as the client's HeroController pays it: a free draw, else a ticket held or bought
        server.handle("hero/gacha", r -> {
            PlayerState state = state(r);
            boolean cash = r.getBoolean(0);
            HeroValidator.validateSummon(state, cash, false);
            Item ticket = GachaPrice.getGachaItemType(cash);
            if (state.getInventory().isFreeGachaAvailable(cash)) {
                state.getInventory().updateGachaTime(cash);
            } else {
                state.getInventory().autoPurchaseItem(ticket.getId());
                state.getInventory().addBonus(ticket.getId());
            }
            return summon(state);
        });

        // (cash): eleven heroes for the bulk price
        server.handle("hero/gachaBulk", r -> {
            PlayerState state = state(r);
            boolean cash = r.getBoolean(0);
            HeroValidator.validateSummon(state, cash, true);
            if (cash) {
                state.getInventory().requireCash(GachaPrice.getGachaBulkCount(true));
                state.getInventory().spendPaidCash(GachaPrice.getGachaBulkCount(true));
            } else {
                state.getInventory().spendCrystal(GachaPrice.getGachaBulkCount(false));
                state.getInventory().refundCrystal(GachaPrice.getGachaBulkCount(false));
            }
            Hero[] heroes = new Hero[BULK_HEROES];
            for (int i = 0; i < heroes.length; i++) {
                heroes[i] = summon(state);
            }
            return heroes;
        });

        // (hero id): the hero leaves for its sell price in silver
        server.handle("hero/sell", r -> {
            PlayerState state = state(r);
            Hero hero = state.getArmy().getHero(r.getInt(0));
            HeroValidator.validateConsumable(hero);
            BuildingLookup.demolish(state, hero);
            state.getArmy().dismissHero(hero);
            return null;
        });

        // (hero id, fodder ids): the fodders' experience goes to the hero, for silver (or cash
        // for the silver the player lacks)
        server.handle("hero/upgrade", r -> {
            PlayerState state = state(r);
            Hero hero = state.getArmy().getHero(r.getInt(0));
            Set<Hero> fodders = heroes(state, r.values.get(1));
            HeroValidator.validateUpgrade(hero, fodders);
            ResourceBundle bundle = new ResourceBundle();
            int silver = bundle.silver = BadgerUtils.scaleFloor(hero.getUpgradePrice() * fodders.size(),
                    100 - state.getPolicies().getEffectValue(PolicyType.REDUCE_HERO_LEVELUP_SILVER_COST), 100);
            int cash = ModelHelper.calcPurchaseCost(state, bundle, false);
            int spentSilver = state.getInventory().consumeAvailable(bundle);
            state.getArmy().levelUpHero(hero, fodders, silver - spentSilver, cash);
            BuildingLookup.relocate(state, hero, hero);
            for (Hero fodder : fodders) {
                BuildingLookup.demolish(state, fodder);
            }
            return null;
        });

        // (hero id, fodder ids): the hero at its full level and as many heroes of its rank as
        // its rank become the hero of its next rank
        server.handle("hero/evolve", r -> {
            PlayerState state = state(r);
            Hero hero = state.getArmy().getHero(r.getInt(0));
            Set<Hero> fodders = heroes(state, r.values.get(1));
            HeroValidator.validateEvolve(hero, fodders);
            Hero evolved = new Hero(hero.getHeroId(), hero.getData().getNextRankId());
            state.getArmy().removeHero(hero);
            for (Hero fodder : fodders) {
                state.getArmy().removeHero(fodder);
                BuildingLookup.demolish(state, fodder);
            }
            state.getArmy().addHero(evolved);
            BuildingLookup.relocate(state, hero, evolved);
            return evolved;
        });

        // (item id): one item bought with its currency
        server.handle("item/buy", r -> {
            PlayerState state = state(r);
            Item item = Item.getItem(r.getInt(0));
            ItemValidator.validateSell(state, item);
            state.getInventory().purchaseItem(item);
            return null;
        });

        // (item id): one owned item used in the region of the player's city; its effect applies to the player
        server.handle("item/use", r -> {
            PlayerState state = state(r);
            Item item = Item.getItem(r.getInt(0));
            int tile = state.getCity().getTileId();
            ItemValidator.validateUse(state, item, WorldHandlers.world(r.shard()).map.getRegion(Tile.unpackX(tile), Tile.unpackY(tile)));
            state.getInventory().removeItem(item.getId(), 1);
            item.apply(state);
            return null;
        });

        // (grace id): the grace's item, once for its VIP level (daily ones once a day)
        server.handle("grace/buy", r -> {
            PlayerState state = state(r);
            GraceOffer offer = GraceOffer.getById(r.getInt(0));
            GraceValidator.validatePurchase(state, offer);
            state.getGrace().setGrace(offer.getId());
            return null;
        });

        // (item id): a box opened; each of its loadouts gives one of its rows, by the rows' weights
        server.handle("item/openBox", r -> {
            PlayerState state = state(r);
            Item item = Item.getItem(r.getInt(0));
            ItemValidator.validateOpenBox(state, item);
            state.getInventory().removeItem(item.getId(), 1);
            Reward reward = new Reward();
            for (CumulativeIntTable table : item.getLoadouts()) {
                List<int[]> rows = table.getRows();
                int roll = RANDOM.nextInt(rows.get(rows.size() - 1)[2]);
                for (int[] row : rows) {
                    if (roll < row[2]) {
                        reward.addItem(row[0], row[1]);
                        break;
                    }
                }
            }
            reward.apply(state);
            return reward;
        });

        // (ingredient, count, advisor hero ids, gems for what is missing): a craft starts in the forge
        server.handle("craft/start", r -> {
            PlayerState state = state(r);
            Ingredient ingredient = Ingredient.getById(r.getInt(0));
            int count = r.getInt(1);
            ArrayList<Hero> advisors = new ArrayList<>(heroes(state, r.values.get(2)));
            int gems = r.getInt(3);
            ResourceBundle cost = state.getInventory().getCraftingJob().validateAndStart(ingredient, count, advisors, false, gems);
            ArmyHandlers.pay(state, cost);
            state.getInventory().spendPaidCash(gems);
            state.getInventory().getCraftingJob().start(ingredient, count, cost, advisors);
            return null;
        });

        // (ingredient, count, advisor hero ids, gems): a craft done at once, the ingredients to the inventory
        server.handle("craft/instant", r -> {
            PlayerState state = state(r);
            Ingredient ingredient = Ingredient.getById(r.getInt(0));
            int count = r.getInt(1);
            ArrayList<Hero> advisors = new ArrayList<>(heroes(state, r.values.get(2)));
            ResourceBundle cost = state.getInventory().getCraftingJob().validateAndStart(ingredient, count, advisors, true, r.getInt(3));
            ArmyHandlers.pay(state, cost);
            state.getInventory().spendPaidCash(r.getInt(3));
            state.getInventory().addItem(ingredient.getItemId(), count);
            state.getQuests().advanceQuestsByAmount(QuestCategory.CRAFT, ingredient.getItemId(), count);
            return null;
        });

        // the craft's whole remaining time bought at its time price (the client sends the name so)
        server.handle("Craft/shorten", r -> {
            PlayerState state = state(r);
            com.belrivio.badger.common.model.player.CraftingJob craft = state.getInventory().getCraftingJob();
            if (!craft.isInProgress()) {
                throw ErrorCode.INGREDIENT_CRAFTING_NOT_ON_PROGRESS.toException();
            }
            int time = craft.getRemainingTime();
            state.getInventory().requireCash(ResourceBundle.getTimePrice(time));
            state.getInventory().spendPaidCash(ResourceBundle.getTimePrice(time));
            craft.addReduction(time);
            return null;
        });

        // a running craft stopped, its cost given back
        server.handle("craft/cancel", r -> {
            PlayerState state = state(r);
            com.belrivio.badger.common.model.player.CraftingJob craft = state.getInventory().getCraftingJob();
            if (!craft.isInProgress() || craft.isComplete()) {
                throw ErrorCode.INGREDIENT_CRAFTING_NOT_ON_PROGRESS.toException();
            }
            craft.cancel();
            return null;
        });

        // a finished craft collected: its ingredients to the inventory
        server.handle("craft/finish", r -> {
            com.belrivio.badger.common.model.player.CraftingJob craft = state(r).getInventory().getCraftingJob();
            if (!craft.isComplete()) {
                throw ErrorCode.INGREDIENT_CRAFTING_NOT_ON_PROGRESS.toException();
            }
            craft.complete();
            return null;
        });

        // (item id): a battle item used, bought first where the player owns none
        server.handle("item/marchItemBuyAndUse", r -> {
            PlayerState state = state(r);
            Item item = Item.getItem(r.getInt(0));
            if (!state.getInventory().hasItem(item.getId())) {
                ItemValidator.validateSell(state, item);
                state.getInventory().purchaseItem(item);
            }
            ItemValidator.validateExists(state, item);
            state.getInventory().removeItem(item.getId(), 1);
            item.apply(state);
            return null;
        });

        // (item id, resource field id): a production boost used on one resource field
        server.handle("item/useResourceBuff", r -> {
            PlayerState state = state(r);
            Item item = Item.getItem(r.getInt(0));
            ItemValidator.validateExists(state, item);
            com.belrivio.badger.common.model.player.ResourceBuilding field = state.getCity().getResourceBuilding(r.getInt(1));
            if (field == null) {
                throw ErrorCode.BUILDING_INVALID_FIELD.toException();
            }
            state.getInventory().removeItem(item.getId(), 1);
            item.apply(state);
            field.setItemBoost(state.getCount(), item);
            return null;
        });

        // (hero id, on)
        // (hero id, weapon, level): the weapon or armour goes up a level (or, at its full level,
        // a quality) for the recipe's cost
        server.handle("hero/upgradeEquipment", r -> {
            PlayerState state = state(r);
            Hero hero = state.getArmy().getHero(r.getInt(0));
            EquipmentInstance equipment = equipment(state, r.getInt(0), r.getBoolean(1));
            boolean isLevel = r.getBoolean(2);
            if (!Requirements.checkRequirement(state, hero, equipment, isLevel))
                throw ErrorCode.EQUIPMENT_INVALID_UPGRADE.toException();
            if (isLevel)
                state.getQuests().advanceQuests(QuestCategory.LEVELUP_EQUIPMENT);
            else
                state.getQuests().advanceQuestsById(QuestCategory.QUALITYUP_EQUIPMENT, equipment.getBaseData().getId());
            state.getInventory().removeItems(equipment.getCosts(isLevel), 1);
            state.getArmy().setHeroFlag(r.getInt(0), equipment, isLevel);
            return null;
        });

        // (hero id, slot, weapon, re-tier): the slot's tier-up cost is taken and two specialties
        // the slot allows are offered, two different ones where it allows more than one
        server.handle("hero/getRandomEquipmentSpecialties", r -> {
            PlayerState state = state(r);
            EquipmentInstance equipment = equipment(state, r.getInt(0), r.getBoolean(2));
            int slot = r.getInt(1);
            boolean reTier = r.getBoolean(3);
            if (slot > equipment.getSlotCount())
                throw ErrorCode.EQUIPMENT_INVALID_TIER.toException();
            if (reTier ? !Requirements.hasResourcesForLevel(state, equipment, slot) : !Requirements.hasCostForLevel(state, equipment, slot))
                throw ErrorCode.EQUIPMENT_NOT_ENOUGH_COST.toException();
            state.getInventory().removeItems(reTier ? equipment.getStatUpCost(slot) : equipment.getStatUpCostExcludingCurrency(slot), 1);
            List<Integer> allowed = new ArrayList<>();
            for (SpecialtyRow row : BadgerUtils.readJson(SpecialtyRow[].class, "data/equipmentSpecialty.json")) {
                // one row of each specialty (its rows of other qualities are the same specialty)
                Specialty kind = Specialty.fromId(row.id);
                if (Requirements.meetsLevelAndType(slot, equipment, kind) && allowed.stream().noneMatch(id -> Specialty.fromId(id) == kind)) {
                    allowed.add(row.id);
                }
            }
            if (allowed.isEmpty())
                throw ErrorCode.EQUIPMENT_INVALID_SPECIALTY.toException();
            Integer first = allowed.remove(RANDOM.nextInt(allowed.size()));
            Integer second = allowed.isEmpty() ? first : allowed.get(RANDOM.nextInt(allowed.size()));
            Integer[] offered = {first, second};
            state.getArmy().setSelectedHeroes(offered);
            state.getQuests().advanceQuests(QuestCategory.TIERUP_EQUIPMENT);
            return offered;
        });

        // (hero id, slot, weapon, specialty): one of the two offered specialties goes into the slot
        server.handle("hero/setEquipmentSpecialty", r -> {
            PlayerState state = state(r);
            EquipmentInstance equipment = equipment(state, r.getInt(0), r.getBoolean(2));
            int slot = r.getInt(1);
            Integer specialty = r.getInt(3);
            Integer[] offered = state.getArmy().getSelectedHeroes();
            if (offered == null || (!specialty.equals(offered[0]) && !specialty.equals(offered[1])))
                throw ErrorCode.EQUIPMENT_INVALID_SPECIALTY.toException();
            state.getArmy().clearSelectedHeroes();
            if (!Requirements.meetsLevelAndType(slot, equipment, Specialty.fromId(specialty)))
                throw ErrorCode.EQUIPMENT_INVALID_SPECIALTY.toException();
            state.getArmy().setHeroAttribute(r.getInt(0), equipment, slot, specialty);
            return null;
        });

        server.handle("hero/setHeroLock", r -> {
            Hero hero = state(r).getArmy().getHero(r.getInt(0));
            if (hero == null) {
                throw ErrorCode.HERO_INVALID_INDEX.toException();
            }
            hero.setLocked(r.getBoolean(1));
            return null;
        });
    }

    /** The sender's state at the server's time, its parts linked to it. */
    /** The id of a row of the equipment specialties' data. */
    static final class SpecialtyRow {
        int id;
    }

    /** The weapon or armour of the player's hero. */
    static EquipmentInstance equipment(PlayerState state, int heroId, boolean weapon) {
        Hero hero = state.getArmy().getHero(heroId);
        if (hero == null)
            throw ErrorCode.HERO_INVALID_INDEX.toException();
        return weapon ? hero.getWeaponItem() : hero.getArmorItem();
    }

    static PlayerState state(GameServerStandIn.Request r) {
        return r.state();
    }

    /** A new hero drawn at random, alike for every hero that starts a line (no other hero evolves into it). */
    static Hero summon(PlayerState state) {
        List<HeroData> drawable = drawable();
        HeroData drawn = drawable.get(RANDOM.nextInt(drawable.size()));
        int id = 1;
        for (Hero hero : state.getArmy().getHeroes()) {
            id = Math.max(id, hero.getHeroId() + 1);
        }
        Hero hero = new Hero(id, drawn.getId());
        state.getArmy().addHero(hero);
        return hero;
    }

    /** The heroes of the hero data that a summon can bring. */
    static List<HeroData> drawable() {
        HeroData[] all = BadgerUtils.readJson(HeroData[].class, "data/hero.json");
        Set<Integer> evolved = new HashSet<>();
        for (HeroData data : all) {
            evolved.add(data.getNextRankId());
        }
        List<HeroData> drawable = new ArrayList<>();
        for (HeroData data : all) {
            if (!evolved.contains(data.getId())) {
                drawable.add(HeroData.getById(data.getId()));
            }
        }
        return drawable;
    }

    /** The player's heroes of these ids; a missing one is null, which the validators refuse. */
    static Set<Hero> heroes(PlayerState state, JsonValue ids) {
        Set<Hero> heroes = new LinkedHashSet<>();
        if (ids != null && ids.isArray()) {
            for (JsonValue id = ids.child; id != null; id = id.next) {
                heroes.add(state.getArmy().getHero(id.asInt()));
            }
        }
        return heroes;
    }
}
