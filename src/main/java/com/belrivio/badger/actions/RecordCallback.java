/*
 * After a successful reply has been passed to the base handler, stores the id and text given at
 * construction in the account preferences through savePnr.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;

class RecordCallback extends Callback<Void> {
    final AccountController owner;
    final int id;
    final String text;

    RecordCallback(AccountController owner, int id, String text) {
        this.owner = owner;
        this.id = id;
        this.text = text;
    }

    @Override
    public void onResult(Void aVoid) {
        super.onResult(aVoid);
        GameContext.getPreferences().getAccountPrefs().savePnr(id, text);
    }
}
