/*
 * Opens a subscription popup when the monthly block is tapped. An active subscription at server
 * time leads to the acquisition view; otherwise the purchase view opens. Only the purchase view
 * also receives the shop itself.
 */
package com.belrivio.badger.currency.product;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;

class SubscriptionClickListener extends ClickDetectListener {
    final CurrencyShopViewController owner;

    SubscriptionClickListener(CurrencyShopViewController o) {
        owner = o;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // This repeats the check from fillMonthlyProduct at click time, so a subscription that
        // lapsed after the screen was built leads to the purchase view.
        if (owner.user.getAcquisitions().getSubscription().isActiveAt(owner.user.getServerTime())) {
            DailySubscriptionItem controller = new DailySubscriptionItem();
            controller.init(new ViewKey("currency/subscriptionAcquisitionViewController"), owner.monthlyProduct);
            owner.stage.show(PopupController.createNormal(controller));
        } else {
            MonthlySubscriptionItem controller = new MonthlySubscriptionItem();
            controller.init(new ViewKey("currency/subscriptionViewController"), owner.monthlyProduct, owner);
            owner.stage.show(PopupController.createNormal(controller));
        }

    }
}
