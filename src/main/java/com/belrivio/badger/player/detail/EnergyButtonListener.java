/*
 * Opens the item selection popup for items that add lord energy when the energy button is clicked.
 * PlayerDetailController attaches it only when showing the local player's own profile.
 */
package com.belrivio.badger.player.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.hud.menu.ItemSelectPopup;

class EnergyButtonListener extends ClickDetectListener {

    final PlayerDetailController owner;

    EnergyButtonListener(PlayerDetailController c) {
        this.owner = c;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        ItemSelectPopup itemPopup = new ItemSelectPopup();
        // The item list is limited to items with the ADD_LORD_ENERGY effect, and it is shown as a
        // normal popup on the owner's stage.
        itemPopup.setup(new ViewKey("item/commonItemListViewController"), ItemEffect.ADD_LORD_ENERGY);
        owner.stage.show(PopupController.createNormal(itemPopup));
    }
}
