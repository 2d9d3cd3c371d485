/*
 * Finishes the owning account check task after the shared base callback has handled the account
 * change result.
 */
package com.belrivio.badger.startup;

class AccountCheckCallback extends ServerErrorCallback<Void> {
    final AccountCheckTask owner;

    AccountCheckCallback(AccountCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Void aVoid) {
        super.onResult(aVoid);
        owner.finish();
    }
}
