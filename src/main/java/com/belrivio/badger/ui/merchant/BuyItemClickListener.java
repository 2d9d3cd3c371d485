/*
 * Turns a click on a deal's purchase button into a pooled BUY_ITEM_CLICKED event. The event
 * carries the deal's id and goes to the event target that the owning deal view received in
 * setData.
 */
package com.belrivio.badger.ui.merchant;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class BuyItemClickListener extends ClickDetectListener {
    final MerchantDealItemView vc;

    BuyItemClickListener(MerchantDealItemView vc) {
        super();

        this.vc = vc;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        PooledUiEvent.dispatch(vc.eventTarget, UiEventType.BUY_ITEM_CLICKED,
                vc.dealItem.getId());
    }
}
