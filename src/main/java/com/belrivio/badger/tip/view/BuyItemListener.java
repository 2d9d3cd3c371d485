/*
 * Buy button handler for a tip. After the base click handling, it asks the session's player
 * actions to buy the tip's item and plays the purchase sound. It then dispatches BUY_ITEM_CLICKED
 * with the item id to the tip's listener, so setItem must have set both the item and the listener.
 */
package com.belrivio.badger.tip.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class BuyItemListener extends ClickDetectListener {
    final TipView tip;

    BuyItemListener(TipView tipView) {
        this.tip = tipView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        GameContext.getSession().getPlayerActions().buyItem(tip.item);
        SoundManager.playSound(SoundType.BUY_ITEM);

        PooledUiEvent.dispatch(tip.listener, UiEventType.BUY_ITEM_CLICKED, tip.item.getId());
    }
}
