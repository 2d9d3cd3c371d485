/*
 * Starts a purchase for one shop item by sending its id through the session's alliance
 * upgradeBuilding call, with a ProcureResultCallback that handles the reply.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.anim.ClickDetectListener;

/* package */ class ProcureClickListener extends ClickDetectListener {

    final ItemShopController controller;
    private AllianceShopItem item;

    public ProcureClickListener(ItemShopController controller, AllianceShopItem item) {
        super();
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // The callback keeps both the controller and the item, for the success toast and the
        // refresh.
        GameContext.getSession().getAlliance().upgradeBuilding(item.getId(), new ProcureResultCallback(controller, item));
    }

}
