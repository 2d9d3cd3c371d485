/*
 * Click listener for an enabled buy button. A click sends the item's id to the session alliance's
 * buildAllianceBuilding and passes a ShopPurchaseCallback that reports back to the purchase tab.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.anim.ClickDetectListener;

class ShopBuyClickListener extends ClickDetectListener {
    final AllianceShopPurchaseController shop;
    private AllianceShopItem item;

    public ShopBuyClickListener(AllianceShopPurchaseController shop, AllianceShopItem item) {
        super();

        this.shop = shop;
        this.item = item;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // The base ClickDetectListener handling runs before the request is sent.
        super.onClick(event, x, y);
        GameContext.getSession().getAlliance().buildAllianceBuilding(
                item.getId(), new ShopPurchaseCallback(shop, item));
    }
}
