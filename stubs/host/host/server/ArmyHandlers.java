package host.server;

import com.belrivio.badger.common.model.BankAccount;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.player.PlayerProfile;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Resources2;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Json2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The requests of the army and the city's other buildings (research, troops, wall, bank, tavern, temple, mercenaries, embassy, watchtower), answered from the player's state and the request's values. */
final class ArmyHandlers {

    private ArmyHandlers() {
    }

    static void register(GameServerStandIn server) {
        // the wall's repair, paid as the client pays it: its silver cost, in gems where silver lacks
        server.handle("city/repairWall", r -> {
            PlayerState state = state(r);
            ResourceBundle cost = new ResourceBundle();
            cost.silver = state.getDefense().getRepairPercent();
            if (cost.silver > 0) {
                int gold = ModelHelper.calcPurchaseCost(state, cost, false);
                int lack = cost.silver - state.getInventory().getOwnedAmount(cost);
                state.getInventory().spendCash(gold, true);
                state.getInventory().consumeResources(new Resources2(0, 0, 0, 0, lack));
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
                if (other == r.player() || other.state.getMarket() == null) {
                    continue;
                }
                other.state.linkAll();
                for (March march : other.state.getMarket().getAllMarches()) {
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

        // the client sends the account's index and the amount
        server.handle("bank/deposit", r -> {
            PlayerState state = state(r);
            int index = r.i(0);
            BankAccount[] accounts = BankAccount.getAll();
            state.getBuildings().deposit(index >= 0 && index < accounts.length ? accounts[index] : null, r.i(1));
            return null;
        });
        server.handle("bank/withdraw", r -> {
            state(r).getBuildings().withdraw();
            return null;
        });
        server.handle("bank/cancel", r -> {
            state(r).getBuildings().cancel();
            return null;
        });
    }

    /** A march's owner as the watchtower shows it: id, name and level. */
    private static PlayerProfile owner(GameServerStandIn.Player player) throws Exception {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("uid", player.id);
        profile.put("un", player.state.getGame().getPlayerName());
        profile.put("ul", player.state.getGame().getLevel());
        return Json2.fromJson(Json2.toJson(profile, GameServerStandIn.VERSION), PlayerProfile.class);
    }

    /** The sender's state at the server's time, its parts linked to it. */
    static PlayerState state(GameServerStandIn.Request r) {
        PlayerState state = r.player().state;
        state.setTime(GameServerStandIn.now());
        state.linkAll();
        return state;
    }
}
