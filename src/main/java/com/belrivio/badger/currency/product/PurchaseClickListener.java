/*
 * Buy button handler for the product popup. It sends one purchase request for the popup's product
 * and sets the shared purchasing flag, which only the popup's purchased or canceled events clear.
 * Clicks in between do nothing.
 */
package com.belrivio.badger.currency.product;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.anim.ClickDetectListener;

class PurchaseClickListener extends ClickDetectListener {
    final CurrencyProductViewController owner;
    PurchaseClickListener(CurrencyProductViewController o) {
        owner = o;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        if(!owner.purchasing){//skip event if waiting iap
            owner.purchasing = true;
            GameContext.getSession().getTransactions().purchaseProduct(owner.product);
            SoundManager.playSound(SoundType.PURCHASE_CURRENCY_PRODUCT);
        }
    }
}
