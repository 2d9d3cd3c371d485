/*
 * Handles the server's reply to an alliance invite sent from the player detail screen. A negative
 * result shows a "banned" warning and zero shows an "already" warning. A positive result shows a
 * success toast naming the invited player.
 */
package com.belrivio.badger.player.detail;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.ui.widgets.ToastPopup;

class AllianceInviteCallback extends SpinnerCallback<Integer> {

    final PlayerDetailController owner;

    AllianceInviteCallback(PlayerDetailController c, ViewController c2) {
        super(c2);
        this.owner = c;
    }

    @Override
    public void onResult(Integer s) {
        // The superclass gets the result first, and the branches below read it back through
        // getResult(). For example, -1 gives the banned warning, 0 the already warning, and 3 the
        // success toast.
        super.onResult(s);
        if (getResult() < 0) {
            owner.stage.showWarning(Localizer.translate("ui", "alliance.invite.message.banned"));
        } else if (getResult() == 0) {
            owner.stage.showWarning(Localizer.translate("ui", "alliance.invite.message.already"));
        } else {
            // The invited player's name comes from the owner's playerInfo, which at this point is
            // the profile of the player being viewed.
            ToastPopup.show(
                    Localizer.translate("ui", "alliance.invite.message.success", owner.playerInfo.getUserName())
            );
        }
    }
}
