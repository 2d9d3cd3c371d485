/*
 * Applies each bank action to the local player state first and then sends the matching request to
 * the server. The player state is read through the context on every call rather than kept in a
 * field.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.Game;
import com.belrivio.badger.common.model.BankAccount;
import com.belrivio.badger.common.model.player.PlayerState;

public class BankController {

    private GameContext provider;

    BankController(GameContext provider) {
        this.provider = provider;
    }

    private PlayerState getModel() {
        return provider.getPlayer();
    }

    public void deposit(int accountId, int amount) {
        // accountId indexes BankAccount.getAll(), so it must lie inside that array; the same
        // number is sent to the server.
        getModel().getBank().deposit(BankAccount.getAll()[accountId], amount);
        com.belrivio.badger.GameContext.getServerApi().sendArgs("bank/deposit", accountId, amount);
    }

    public void withdraw() {
        getModel().getBank().withdraw();
        com.belrivio.badger.GameContext.getServerApi().call("bank/withdraw", null, null);
    }

    public void cancel() {
        getModel().getBank().cancel();
        com.belrivio.badger.GameContext.getServerApi().call("bank/cancel", null, null);
    }

}
