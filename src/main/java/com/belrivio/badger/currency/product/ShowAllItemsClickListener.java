/*
 * Turns a click on a GOOD or SUPER cell's "showAllBonusItems" button into a pooled
 * CURRENCY_PRODUCT_SHOW_ALL_ITEMS_CLICKED event on the adapter's bus, carrying the product's hero
 * id and the product, so a handler can show all bonus items beyond the three the cell has room
 * for.
 */
package com.belrivio.badger.currency.product;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class ShowAllItemsClickListener extends ClickDetectListener
{
    final CurrencyProductAdapter adapter;
    final Hero product;
    
    
    ShowAllItemsClickListener(CurrencyProductAdapter adapter, Hero hero)
    {
        super();
        this.adapter = adapter;
        product = hero;
    }
    
    
    @Override
    public void onClick(InputEvent event, float x, float y)
    {
        PooledUiEvent.dispatch(adapter.eventBus, UiEventType.CURRENCY_PRODUCT_SHOW_ALL_ITEMS_CLICKED, product.getHeroId(), product);
    }
}
