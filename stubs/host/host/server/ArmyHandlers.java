package host.server;

import com.belrivio.badger.common.ErrorCode;
import com.badlogic.gdx.utils.JsonValue;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.BankAccount;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.mercenary.Mercenary;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.s.Wish;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;
import java.util.Collections;

/** The requests of the army and the city's other buildings (research, troops, wall, bank, tavern, temple, mercenaries, embassy, watchtower), answered from the player's state and the request's values. */
final class ArmyHandlers {

    private ArmyHandlers() {
    }

    static void register(GameServerStandIn server) {
        // the wall's repair, paid as the client pays it: its silver cost, the silver held and gems for the rest
        server.handle("city/repairWall", r -> {
            PlayerState state = state(r);
            ResourceBundle cost = new ResourceBundle();
            cost.silver = state.getDefense().getRepairPercent();
            if (cost.silver > 0) {
                int gold = ModelHelper.calcPurchaseCost(state, cost, false);
                int silver = state.getInventory().getOwnedAmount(cost);
                state.getInventory().spendCash(gold, true);
                state.getInventory().consumeResources(new Resources(0, 0, 0, 0, silver));
                state.getDefense().repair();
                state.getGame().updatePower();
            }
            return null;
        });

        // the marches of other players on their way to the sender's city, each with its owner
        server.handle("city/getObservedMarches", r -> {
            PlayerState state = state(r);
            int city = state.getCity().getTileId();
            ArrayList<March> incoming = new ArrayList<>();
            for (GameServerStandIn.Player other : r.shard().players.values()) {
                if (other == r.player() || other.state.getMarches() == null) {
                    continue;
                }
                other.state.linkAll();
                for (March march : other.state.getMarches().getAllMarches()) {
                    if (march.getDestination() == city && !march.isStationary() && !march.hasArrived(state.getCount())) {
                        March seen = march.copy();
                        seen.setOwner(owner(other));
                        incoming.add(seen);
                    }
                }
            }
            Collections.sort(incoming, March.ORDER);
            return incoming.toArray(new March[0]);
        });

        // the tavern: one beer brewing at a time, of a kind the tavern's level allows
        server.handle("brew/start", r -> {
            PlayerState state = state(r);
            state.getBrewing().validateBeer(r.getInt(0));
            state.getBrewing().start(r.getInt(0));
            return null;
        });
        server.handle("brew/cancel", r -> {
            PlayerState state = state(r);
            if (!state.getBrewing().isInProgress() || state.getBrewing().isFinished()) {
                throw ErrorCode.BREW_NOT_ON_PROGRESS.toException();
            }
            state.getBrewing().reset();
            return null;
        });
        server.handle("brew/finish", r -> {
            state(r).getBrewing().collect();
            return null;
        });

        // training troops (troop id, count, advisor heroes, gems paid to fill what lacks), as the client plans it:
        // queued, or at once (instant) for more gems
        for (boolean instant : new boolean[]{false, true}) {
            server.handle(instant ? "train/instant" : "train/start", r -> {
                PlayerState state = state(r);
                Troop troop = Troop.fromId(r.getInt(0));
                ArrayList<Hero> heroes = heroes(state, r.values.get(2));
                ResourceBundle cost = state.getArmy().getTrainingQueue().startTraining(troop, r.getInt(1), heroes, instant, r.getInt(3));
                pay(state, cost);
                state.getInventory().spendCash(r.getInt(3), true);
                if (instant) {
                    state.getArmy().addTroops(troop.getType(), r.getInt(1));
                } else {
                    state.getArmy().getTrainingQueue().begin(troop, r.getInt(1), cost, heroes);
                }
                state.getGame().updatePower();
                return null;
            });
        }
        server.handle("train/cancel", r -> {
            PlayerState state = state(r);
            if (!state.getArmy().getTrainingQueue().isInProgress() || state.getArmy().getTrainingQueue().isFinished()) {
                throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
            }
            state.getArmy().getTrainingQueue().cancel();
            return null;
        });
        server.handle("train/finish", r -> {
            PlayerState state = state(r);
            if (!state.getArmy().getTrainingQueue().isFinished()) {
                throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
            }
            state.getArmy().getTrainingQueue().complete();
            state.getGame().updatePower();
            return null;
        });

        // building traps (trap id, count, advisor heroes, gems paid), as the client plans it: queued, or at once
        for (boolean instant : new boolean[]{false, true}) {
            server.handle(instant ? "manufacture/instant" : "manufacture/start", r -> {
                PlayerState state = state(r);
                Trap trap = Trap.fromId(r.getInt(0));
                ArrayList<Hero> heroes = heroes(state, r.values.get(2));
                ResourceBundle cost = state.getDefense().getManufactureQueue().startTrap(trap, r.getInt(1), heroes, instant, r.getInt(3));
                pay(state, cost);
                state.getInventory().spendCash(r.getInt(3), true);
                if (instant) {
                    state.getDefense().setTrapCount(trap.getTargetType(), r.getInt(1));
                } else {
                    state.getDefense().getManufactureQueue().startManufacture(trap, r.getInt(1), cost, heroes);
                }
                state.getGame().updatePower();
                return null;
            });
        }
        server.handle("manufacture/cancel", r -> {
            PlayerState state = state(r);
            if (!state.getDefense().getManufactureQueue().isInProgress() || state.getDefense().getManufactureQueue().isFinished()) {
                throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
            }
            state.getDefense().getManufactureQueue().cancel();
            return null;
        });
        server.handle("manufacture/finish", r -> {
            PlayerState state = state(r);
            state.getDefense().getManufactureQueue().complete();
            state.getGame().updatePower();
            return null;
        });

        // research at the academy (research id, advisor heroes, gems paid), as the client plans it: queued, or at once
        for (boolean instant : new boolean[]{false, true}) {
            server.handle(instant ? "study/instant" : "study/start", r -> {
                PlayerState state = state(r);
                AcademyBuilding research = AcademyBuilding.getById(r.getInt(0));
                ArrayList<Hero> heroes = heroes(state, r.values.get(1));
                ResourceBundle cost = state.getResearch().getStudy().startResearch(research, heroes, instant, r.getInt(2));
                pay(state, cost);
                state.getInventory().spendCash(r.getInt(2), true);
                if (instant) {
                    state.getResearch().completeResearch(research);
                } else {
                    state.getResearch().getStudy().beginResearch(research, cost, heroes);
                }
                state.getGame().updatePower();
                return null;
            });
        }
        server.handle("study/finish", r -> {
            PlayerState state = state(r);
            state.getResearch().getStudy().complete();
            state.getGame().updatePower();
            return null;
        });

        // the whole remaining time of a queue bought at its time price (the client sends the time it took off)
        server.handle("train/shorten", r -> {
            PlayerState state = state(r);
            com.belrivio.badger.common.model.player.TroopTraining training = state.getArmy().getTrainingQueue();
            if (training == null || training.isFinished()) {
                throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
            }
            int time = training.getRemainingTime();
            state.getInventory().spendCash(ResourceBundle.getTimePrice(time), true);
            training.addReduction(time);
            return null;
        });
        server.handle("manufacture/shorten", r -> {
            PlayerState state = state(r);
            com.belrivio.badger.common.model.player.ManufactureProgress progress = state.getDefense().getManufactureQueue();
            if (progress == null || progress.isFinished()) {
                throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
            }
            int time = progress.getRemainingTime();
            state.getInventory().spendCash(ResourceBundle.getTimePrice(time), true);
            progress.reduceTime(time);
            return null;
        });
        server.handle("study/shorten", r -> {
            PlayerState state = state(r);
            if (!state.getResearch().getStudy().isInProgress()) {
                throw ErrorCode.RESEARCH_NOT_ON_PROGRESS.toException();
            }
            int time = state.getResearch().getStudy().getRemainingTime();
            state.getInventory().spendCash(ResourceBundle.getTimePrice(time), true);
            state.getResearch().getStudy().reduceTime(time);
            return null;
        });
        server.handle("study/cancel", r -> {
            PlayerState state = state(r);
            if (!state.getResearch().getStudy().isInProgress() || state.getResearch().getStudy().isFinished()) {
                throw ErrorCode.RESEARCH_NOT_ON_PROGRESS.toException();
            }
            state.getResearch().getStudy().cancel();
            return null;
        });

        // the battle station: a reinforcement standing in the city, sent home by its row's index
        server.handle("city/dismissReinforcement", r -> {
            state(r).getDefense().removeReinforcement(r.getInt(0));
            return null;
        });

        // the client sends the account's index and the amount
        server.handle("bank/deposit", r -> {
            PlayerState state = state(r);
            int index = r.getInt(0);
            BankAccount[] accounts = BankAccount.getAll();
            state.getBank().deposit(index >= 0 && index < accounts.length ? accounts[index] : null, r.getInt(1));
            return null;
        });
        server.handle("bank/withdraw", r -> {
            state(r).getBank().withdraw();
            return null;
        });
        server.handle("bank/cancel", r -> {
            state(r).getBank().cancel();
            return null;
        });

        // the mercenary camp: a hire gives the camp's count of troops of the mercenary's type, where the houses have room
        server.handle("mercenary/getFreeMercenary", r -> {
            PlayerState state = state(r);
            Mercenary mercenary = mercenary(state, r.getInt(0));
            if (state.getMercenaries().hasAllTickets()) {
                state.getMercenaries().scheduleReset();
            }
            state.getMercenaries().hireMercenary(mercenary.getKind());
            state.getArmy().addTroops(Troop.fromId(mercenary.getType()).getType(), state.getCity().getBuiltCount(CityBuildingType.MERCENARY));
            return null;
        });
        server.handle("mercenary/buyMercenary", r -> {
            PlayerState state = state(r);
            Mercenary mercenary = mercenary(state, r.getInt(0));
            int amount = state.getCity().getBuiltCount(CityBuildingType.MERCENARY);
            double price = Mercenary.goldPriceOf(mercenary.getType()) * amount * ((100.0 - Mercenary.discountOf(mercenary.getType())) / 100.0);
            state.getMercenaries().addMercenary(mercenary.getKind());
            state.getInventory().spendCash((int) price, true);
            state.getArmy().addTroops(Troop.fromId(mercenary.getType()).getType(), amount);
            return null;
        });

        // the temple: a wish of the player's list starts when no wish is in progress and the energy covers it
        server.handle("pray/start", r -> {
            PlayerState state = state(r);
            Wish wish = Wish.byId(r.getInt(0));
            if (wish == null) {
                throw ErrorCode.PRAY_INVALID_WISH_ID.toException();
            } else if (!state.getPrayer().getWishIds().contains(wish.getId())) {
                throw ErrorCode.PRAY_NOT_EXIST_IN_LIST.toException();
            } else if (state.getPrayer().hasWish()) {
                throw ErrorCode.PRAY_ALREADY_PRAYING.toException();
            } else if (state.getPrayer().getEnergy() < wish.getEnergy()) {
                throw ErrorCode.PRAY_NOT_ENOUGH_ENERGY.toException();
            }
            state.getPrayer().startWish(wish);
            return null;
        });
        // a finished wish's reward; the answer is the energy the claim gives back, which no data grants
        server.handle("pray/reward", r -> {
            PlayerState state = state(r);
            Wish wish = Wish.byId(r.getInt(0));
            if (wish == null) {
                throw ErrorCode.PRAY_INVALID_WISH_ID.toException();
            } else if (state.getPrayer().getCurrentWishId() != wish.getId()) {
                throw ErrorCode.PRAY_NOT_EXIST_IN_LIST.toException();
            } else if (state.getPrayer().getEndTime() > state.getCount()) {
                throw ErrorCode.PRAY_NOT_FINISHED.toException();
            }
            state.getPrayer().clearWish(wish.getId());
            Reward.fromSnapshot(state, wish.getReward()).apply(state);
            return 0;
        });
    }

    /** The mercenary of the id, when the houses have room for the troops a hire gives. */
    private static Mercenary mercenary(PlayerState state, int id) {
        Object data = DataRegistry.getById(id);
        if (!(data instanceof Mercenary)) {
            throw ErrorCode.SERVER_INVALID_OPERATION.toException();
        }
        int hired = state.getCity().getBuiltCount(CityBuildingType.MERCENARY);
        if (state.getArmy().getTotalHouseSpace() - state.getArmy().getTroopCount(true, true) - hired < 0) {
            throw ErrorCode.MERCENARY_TROOP_AMOUNT_EXCEED.toException();
        }
        return (Mercenary) data;
    }

    /** A march's owner as the watchtower shows it: its profile with its alliance's name and badge. */
    private static PlayerProfile owner(GameServerStandIn.Player player) throws Exception {
        return new PlayerProfile(player.state, player.state.getAlliance().getAlliance());
    }

    /** Takes what the planned cost asks: the items it lacks bought first, then the cost. */
    static void pay(PlayerState state, ResourceBundle cost) {
        ModelHelper.buyMissingItems(state, cost);
        state.getInventory().addRecipe(cost);
    }

    /** The sender's heroes of these ids (the advisors of a queue); none for no ids. */
    static ArrayList<Hero> heroes(PlayerState state, JsonValue ids) {
        ArrayList<Hero> heroes = new ArrayList<>();
        if (ids != null && ids.isArray()) {
            for (JsonValue id = ids.child; id != null; id = id.next) {
                Hero hero = state.getArmy().getHero(id.asInt());
                if (hero == null) {
                    throw ErrorCode.HERO_INVALID_INDEX.toException();
                }
                heroes.add(hero);
            }
        }
        return heroes;
    }

    /** The sender's state at the server's time, its parts linked to it. */
    static PlayerState state(GameServerStandIn.Request r) {
        return r.state();
    }
}
