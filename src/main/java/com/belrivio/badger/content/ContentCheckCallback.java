/*
 * Handles the server's content-version reply. It stores the base URL, the remote version and the
 * package version on the loader, then compares the remote version with the local one. It then
 * finishes at once, starts the background download, or, when Wi-Fi is off, shows a dialog whose
 * confirm starts the download anyway and whose dismiss exits the app.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.bridge.Services;

class ContentCheckCallback extends Callback<String[]> {
    final ContentLoader owner;

    ContentCheckCallback(ContentLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String[] result) {
        // The reply is read by position: 0 is the base URL, 1 is the remote version as a decimal
        // string, 2 is the package version. A shorter array or a non-numeric version throws here.
        owner.baseUrl = result[0];
        owner.remoteVersion = Integer.parseInt(result[1]);
        owner.packageVersion = result[2];

        int localVersion = owner.readLocalVersion();

        // A remote version of 0 forces an update check even when the local version is also 0.
        // Example: local 12 and remote 14 start an update, while local 14 and remote 14 finish.
        if (owner.remoteVersion == 0 || localVersion != owner.remoteVersion) {
            if (Services.deviceStatus.isWifiConnected()) {
                owner.startUpdateCheck(localVersion);
            } else {
                Dialog dlg = new DialogBuilder()
                        .setView(Dialog.DISMISS_VIEW)
                        .setTitle(Localizer.translate("pre", "content_loader.wifi.title"))
                        .setMessage(Localizer.translate("pre", "content_loader.wifi.message"))
                        .setConfirmText(Localizer.translate("pre", "content_loader.wifi.download"))
                        .setDismissText(Localizer.translate("pre", "content_loader.wifi.exit"))
                        .setConfirmAction(new WifiRetryRunnable(this, localVersion))
                        .setDismissCallback(new ExitRunnable(this))
                        .setCloseHidden()
                        .build();
                dlg.setBusy(true);
                owner.host.stage.show(dlg);
            }
        } else {
            owner.finish();
        }
    }
}
