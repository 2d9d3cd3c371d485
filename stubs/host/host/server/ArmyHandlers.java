package host.server;

import com.belrivio.badger.common.model.BankAccount;
import com.belrivio.badger.common.model.player.PlayerState;

/** The requests of the army and the city's other buildings (research, troops, wall, bank, tavern, temple, mercenaries, embassy, watchtower), answered from the player's state and the request's values. */
final class ArmyHandlers {

    private ArmyHandlers() {
    }

    static void register(GameServerStandIn server) {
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

    /** The sender's state at the server's time, its parts linked to it. */
    static PlayerState state(GameServerStandIn.Request r) {
        PlayerState state = r.player().state;
        state.setTime(GameServerStandIn.now());
        state.linkAll();
        return state;
    }
}
