/*
 * Starts a single summon on click; it is attached to singleGacha and, for first-time players, to
 * singleGachaEye. A premium draw goes straight to initView with the premium sound when the player
 * holds the ticket item or has a free draw. Otherwise it is wrapped in SingleGachaRunnable and
 * passed to ItemUseHandler.confirmCashThenRun with the single cash price. A normal draw always
 * calls initView and plays the normal sound, with no balance check here.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.ItemUseHandler;
import com.belrivio.badger.common.model.GachaPrice;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;
import com.belrivio.badger.anim.ClickDetectListener;

class SingleGachaListener extends ClickDetectListener {

    final GachaController controller;

    SingleGachaListener(final GachaController item) {
        controller = item;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        if(controller.isPremium) {
            final Item item = GachaPrice.getGachaItemType(true);
            if(this.controller.player.getInventory().hasItem(item.getId()) || this.controller.player.getInventory().isFreeGachaAvailable(controller.isPremium)) {
                this.controller.initView();
                SoundManager.playSound(SoundType.PREMIUM_GACHA);
            } else
                ItemUseHandler.confirmCashThenRun(this.controller, GachaPrice.getGachaCount(true), new SingleGachaRunnable(this));
        } else {
            this.controller.initView();
            SoundManager.playSound(SoundType.NORMAL_GACHA);
        }
    }
}
