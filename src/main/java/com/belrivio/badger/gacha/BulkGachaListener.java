/*
 * Starts a bulk summon when its button is clicked. In the premium pool, the request is wrapped in
 * a BulkGachaRunnable and handed to ItemUseHandler.confirmCashThenRun together with the bulk
 * price. In the normal pool, the controller requests the bulk summon directly.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.ItemUseHandler;
import com.belrivio.badger.common.model.GachaPrice;
import com.belrivio.badger.anim.ClickDetectListener;

class BulkGachaListener extends ClickDetectListener {

    final GachaController controller;

    BulkGachaListener(final GachaController item) {
        controller = item;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        if(controller.isPremium) {
            // GachaPrice.getGachaBulkCount(true) is the same price that the premium screen shows
            // on its bulk button.
            ItemUseHandler.confirmCashThenRun(this.controller, GachaPrice.getGachaBulkCount(true), new BulkGachaRunnable(this));
        } else {
            this.controller.requestBulkGacha();
        }
    }
}
