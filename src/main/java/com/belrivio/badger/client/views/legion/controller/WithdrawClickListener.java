/*
 * Handles a click on the withdraw button. An arrived march is withdrawn at once, and a march still
 * travelling first needs an item to be used through a popup.
 */
package com.belrivio.badger.client.views.legion.controller;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.hud.menu.ItemUsePopup;
import com.belrivio.badger.navigation.PopupController;

class WithdrawClickListener extends ClickDetectListener {
    final MarchInfoView view;

    WithdrawClickListener(MarchInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The disabled state is checked again at click time; viewLoaded sets it for marches that
        // are already withdrawals.
        if (!view.withdrawButton.isDisabled()) {
            // The player's count serves as the current time in this check.
            if (view.march.hasArrived(view.player.getCount())) {
                GameContext.getSession().getMarch().withdrawMarch(view.march);
                view.handleBack();
            }
            else {
                ItemUsePopup popup = new ItemUsePopup();
                // The callback runs withdrawOngoing only after the popup accepts the item; null is
                // passed as the popup's third argument.
                popup.setup(Item.ITEM_WITHDRAW_ONGOING, new WithdrawCallback(this), null);
                view.stage.show(PopupController.createNormal(popup));
            }
        }
    }
}
