/*
 * Holds the startup queue until the permission service reports a grant. The task registers itself
 * as the listener before requesting, so the grant, rationale and denial callbacks all come back to
 * it. Only onGranted finishes the task, and every dialog it shows leaves the queue waiting.
 */
package com.belrivio.badger.startup;

import com.belrivio.badger.content.SignalTask;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.bridge.PermissionListener;
import com.belrivio.badger.bridge.Services;

/**
 * Permission step for Android. It asks Services.permissions and finishes when onGranted
 * is called, while both denial dialogs close the application.
 */
class PermissionTask extends SignalTask implements PermissionListener {
    final LoadingScreen screen;

    PermissionTask(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        // The listener is set before request, so a callback that arrives during request already
        // reaches this task.
        Services.permissions.setListener(this);
        Services.permissions.request();
    }

    @Override
    public void onGranted() {
        finish();
    }

    @Override
    public void showRationale(Runnable listener) {
        // Confirming runs the runnable supplied by the permission service; the task stays
        // unfinished until onGranted.
        Dialog dialog = new DialogBuilder()
                .setTitle(Localizer.translate("pre", "permission.rationale.title"))
                .setMessage(Localizer.translate("pre", "permission.rationale.message"))
                .setConfirmText(Localizer.translate("pre", "dialog.ok"))
                .setConfirmAction(listener)
                .setCloseHidden()
                .build();
        // The close button is hidden, so confirm is the only way out that the dialog itself
        // offers.
        dialog.setBusy(true);
        screen.stage.show(dialog);
    }

    @Override
    public void onDenied(boolean dontAskAgain) {
        Dialog dialog;
        // Permanent and one-time denials differ only in their texts and exit runnable; both end
        // the application on confirm.
        if(dontAskAgain) {
            dialog = new DialogBuilder()
                    .setTitle(Localizer.translate("pre", "permission.deny.doNotAskAgain.title"))
                    .setMessage(Localizer.translate("pre", "permission.deny.doNotAskAgain.message"))
                    .setConfirmText(Localizer.translate("pre", "dialog.ok"))
                    .setCloseHidden()
                    .setConfirmAction(new ForeverDeniedExit(this))
                    .build();
            dialog.setBusy(true);
            screen.stage.show(dialog);
        } else {
            dialog = new DialogBuilder()
                    .setTitle(Localizer.translate("pre", "permission.deny.title"))
                    .setMessage(Localizer.translate("pre", "permission.deny.message"))
                    .setConfirmText(Localizer.translate("pre", "dialog.ok"))
                    .setCloseHidden()
                    .setConfirmAction(new DeniedExit(this))
                    .build();
            dialog.setBusy(true);
            screen.stage.show(dialog);
        }
    }
}
