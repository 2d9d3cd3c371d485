/*
 * Turns a click on a product cell's buy button into a pooled CURRENCY_PRODUCT_BUY_CLICKED event on
 * the adapter's event bus, carrying the product's hero id and the product itself. The adapter
 * attaches one of these to each cell's "buy" actor.
 */
package com.belrivio.badger.currency.product;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class BuyClickListener extends ClickDetectListener
{
    /**
     * Used only to reach the adapter's package-private eventBus at click time.
     */
    final CurrencyProductAdapter adapter;
    final Hero product;
    
    
    BuyClickListener(CurrencyProductAdapter adapter, Hero hero)
    {
        super();
        this.adapter = adapter;
        product = hero;
    }
    
    @Override
    public void onClick(InputEvent event, float x, float y)
    {
        PooledUiEvent.dispatch(adapter.eventBus, UiEventType.CURRENCY_PRODUCT_BUY_CLICKED, product.getHeroId(), product);
    }
}
