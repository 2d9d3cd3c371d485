package host.server;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.item.ShortenType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.BuildingConstruction;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;

import java.util.ArrayList;

/**
 * The city's requests (build, instant build, speed up with gems or an item, cancel, demolish, finish, collect, resource
 * advisors), answered from the player's state with the rules the client and its server share.
 */
final class CityHandlers {

    private CityHandlers() {
    }

    static void register(GameServerStandIn server) {
        server.handle("construction/start", r -> {
            PlayerState state = city(r);
            CityField field = CityField.getById(r.getInt(0));
            Building building = Building.fromId(r.getInt(1));
            ArrayList<Hero> advisors = ArmyHandlers.heroes(state, r.values.get(2));
            int bonusGold = r.getInt(3);
            if (building == null || (building.getLevel() == 1 && !state.getCity().canBuild(building.getType()))) {
                throw ErrorCode.BUILDING_RESOURCE_FIELD_LIMIT.toException();
            }
            BuildingConstruction construction = state.getCity().getConstruction();
            ResourceBundle cost = construction.validateAndStart(field, building, advisors, false, bonusGold);
            ArmyHandlers.pay(state, cost);
            state.getInventory().spendCash(bonusGold, true);
            construction.start(field.getId(), building, cost, advisors);
            return null;
        });

        server.handle("construction/instant", r -> {
            PlayerState state = city(r);
            CityField field = CityField.getById(r.getInt(0));
            Building building = Building.fromId(r.getInt(1));
            ArrayList<Hero> advisors = ArmyHandlers.heroes(state, r.values.get(2));
            ResourceBundle cost = state.getCity().getConstruction().validateAndStart(field, building, advisors, true, r.getInt(3));
            state.getInventory().addRecipe(cost);
            state.getInventory().spendCash(r.getInt(3), true);
            state.getCity().putBuilding(field.getId(), building);
            return null;
        });

        // the client takes off its whole remaining time (as it counts it, a second off the server's at times): the server
        // takes off its own, free within the VIP allowance, else paid in gems
        server.handle("construction/shorten", r -> {
            PlayerState state = city(r);
            BuildingConstruction construction = state.getCity().getConstruction();
            if (!construction.isInProgress() || construction.isComplete()) {
                throw ErrorCode.BUILDING_NOT_ON_PROGRESS.toException();
            }
            int remaining = construction.getRemainingTime();
            int free = 300 + VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.COMPLETE_CONSTRUCTION);
            int price = remaining <= free ? 0 : ResourceBundle.getTimePrice(remaining);
            state.getInventory().spendCash(price, true);
            construction.addReduction(remaining);
            return null;
        });

        // (item id, shorten type index): one owned speed-up item takes its time off that queue
        server.handle("item/speedup", r -> {
            PlayerState state = city(r);
            Item item = Item.getItem(r.getInt(0));
            int index = r.getInt(1);
            ShortenType type = index >= 0 && index < ShortenType.values().length ? ShortenType.values()[index] : null;
            ItemValidator.validateShorten(state, item, type);
            state.getInventory().removeItem(item.getId(), 1);
            item.applyToQueue(state, type);
            return null;
        });

        server.handle("construction/cancel", r -> {
            BuildingConstruction construction = city(r).getCity().getConstruction();
            if (!construction.isInProgress() || construction.isComplete()) {
                throw ErrorCode.BUILDING_NOT_ON_PROGRESS.toException();
            }
            construction.cancel();
            return null;
        });

        server.handle("construction/disassemble", r -> {
            PlayerState state = city(r);
            Building building = state.getCity().getBuilding(r.getInt(0));
            if (building == null) {
                throw ErrorCode.BUILDING_INVALID_FIELD.toException();
            } else if (!building.isMilitary()) {
                throw ErrorCode.BUILDING_UNABLE_DESTROY.toException();
            } else if (state.getCity().getConstruction().isInProgress()) {
                throw ErrorCode.BUILDING_ALREADY_ON_PROGRESS.toException();
            }
            state.getCity().getConstruction().start(r.getInt(0), building);
            return null;
        });

        server.handle("construction/finish", r -> {
            BuildingConstruction construction = city(r).getCity().getConstruction();
            if (!construction.isComplete()) {
                throw ErrorCode.BUILDING_NOT_ON_PROGRESS.toException();
            }
            construction.complete();
            return null;
        });

        // answers the amount collected
        server.handle("city/collect", r -> city(r).getCity().collectResources(r.getInt(0)));

        server.handle("city/setResourceAdvisor", r -> {
            PlayerState state = city(r);
            Hero hero = state.getArmy().getHero(r.getInt(1));
            ResourceBuilding stock = state.getCity().getResourceBuilding(r.getInt(0));
            if (hero == null) {
                throw ErrorCode.HERO_INVALID_INDEX.toException();
            } else if (stock == null) {
                throw ErrorCode.BUILDING_INVALID_FIELD.toException();
            }
            if (stock.isAdvisorActive()) {
                state.getArmy().getHero(stock.getAdvisorId()).setAdvisor(false);
            }
            stock.setAdvisor(hero, state.getCount());
            hero.setAdvisor(true);
            return null;
        });

        server.handle("city/clearResourceAdvisor", r -> {
            PlayerState state = city(r);
            ResourceBuilding stock = state.getCity().getResourceBuilding(r.getInt(0));
            if (stock == null) {
                throw ErrorCode.BUILDING_INVALID_FIELD.toException();
            }
            // an OK with no hero chosen clears a stock that has none: nothing changes (clearAdvisor)
            if (stock.isAdvisorActive()) {
                state.getArmy().getHero(stock.getAdvisorId()).setAdvisor(false);
            }
            stock.clearAdvisor(state.getCount());
            return null;
        });
    }

    /** The sender's state at the server's time, with the parts the city rules read linked to it. */
    private static PlayerState city(GameServerStandIn.Request r) {
        return r.state();
    }
}
