/*
 * Click handler for a battle report's share button. A player without an alliance gets one toast. A
 * member whose alliance fails canShareReport for the player's count gets a cool-down toast.
 * Otherwise a small popup opens a BattleShareViewController loaded with the list's mailbox.
 */
package com.belrivio.badger.mail.list;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.ToastPopup;

class ReportShareListener extends ClickDetectListener {
    final MailListController controller;

    ReportShareListener(MailListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // Membership is checked first, so the cool-down check runs only for alliance members.
        if (GameContext.getSession().getPlayer().getAlliance().hasAlliance()) {
            if (GameContext.getSession().getPlayer().getAlliance().canShareReport(GameContext.getSession().getPlayer().getCount())) {
                BattleShareViewController bscv = new BattleShareViewController();
                // What is shared is controller.mailbox, not the single report at this row.
                bscv.init(new ViewKey("mail/mailShareBattleReportViewController"), controller.mailbox);
                controller.stage.show(PopupController.create(bscv, PopupSize.SMALL));
            } else {
                ToastPopup.show(Localizer.translate("ui", "mail.battle.share.toast.cooltime"));
            }
        } else {
            ToastPopup.show(Localizer.translate("ui", "mail.battle.share.toast.alliance"));
        }
    }
}
