/*
 * Handles a click on the monthly subscription's buy button: it first calls handleBack on the item,
 * then dispatches the same CURRENCY_PRODUCT_BUY_CLICKED event as list cells, with the product's
 * hero id and product, on the item's event bus.
 */
package com.belrivio.badger.currency.product;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class MonthlyBuyClickListener extends ClickDetectListener
{
    final MonthlySubscriptionItem item;
    
    
    MonthlyBuyClickListener(MonthlySubscriptionItem item)
    {
        super();
        this.item = item;
    }
    
    
    @Override
    public void onClick(InputEvent event, float x, float y)
    {
        // Called before the dispatch, so handleBack runs ahead of whatever the buy event triggers.
        item.handleBack();
        PooledUiEvent.dispatch(item.eventBus, UiEventType.CURRENCY_PRODUCT_BUY_CLICKED, item.product.getHeroId(), item.product);
    }
}
