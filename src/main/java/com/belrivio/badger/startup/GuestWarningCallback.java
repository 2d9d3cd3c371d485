/*
 * Handles the result of the platform toy login started by LoginTask. A null result returns without
 * finishing the task. A guest login shows a warning dialog whose confirm or hide action finishes
 * it. Any other login reports registration and finishes right away.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.bridge.Services;

class GuestWarningCallback extends ServerErrorCallback<String> {
    final LoginTask owner;

    GuestWarningCallback(LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // The base completion runs before the result is examined, whatever the result.
        super.onComplete();
        if (getResult() == null) return;

        // Guest logins get a warning dialog before continuing
        if(Services.platform.getLoginType() == 9999) {
            DialogBuilder builder = new DialogBuilder()
                    .setTitle(Localizer.translate("pre", "dialog.warning"))
                    .setMessage(Localizer.translate("pre", "account.guest.warning"))
                    .setCloseHidden()
                    .setConfirmAction(new GuestConfirmAction(this))
                    .setHideAction(new GuestContinueAction(this));
            // The dialog is shown on the screen's stage, and the task stays unfinished until one
            // of its two actions runs.
            owner.screen.stage.show(builder.build());
        } else {
            owner.screen.trackRegistration();
            owner.finish();
        }
    }
}
