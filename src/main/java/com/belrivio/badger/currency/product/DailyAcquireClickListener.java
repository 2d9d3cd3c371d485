/*
 * Collects the day's subscription cash through the session's transactions when its button is
 * clicked, then rebuilds the owning subscription item so it is redrawn after the acquisition.
 */
package com.belrivio.badger.currency.product;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class DailyAcquireClickListener extends ClickDetectListener
{
    final DailySubscriptionItem item;
    
    
    DailyAcquireClickListener(DailySubscriptionItem item)
    {
        super();
        this.item = item;
    }
    
    
    @Override
    public void onClick(InputEvent event, float x, float y)
    {
        // The acquisition runs before the rebuild, so the redrawn item can reflect it.
        GameContext.getSession().getTransactions().acquireDailyCash(item.product);
        item.rebuild();
    }
}
