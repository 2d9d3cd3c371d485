/*
 * Finishes the login task once the account login with a stored token returns a result.
 */
package com.belrivio.badger.startup;

class LoginCallback extends ServerErrorCallback<String> {
    final LoginTask owner;

    LoginCallback(LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String response) {
        owner.finish();
    }
}
