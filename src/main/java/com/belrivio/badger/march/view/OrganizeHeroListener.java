/*
 * Make-button handler used when hero organizing is enabled. Each click closes the march view and
 * opens the hero select popup for the target tile, with no disabled-state or selection check,
 * unlike MarchButtonListener.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.screen.stack.ViewKey;

class OrganizeHeroListener extends ClickDetectListener {

    final MarchInfoView owner;

    OrganizeHeroListener(MarchInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        owner.handleBack();
        HeroSelectController controller = new HeroSelectController();
        controller.init(new ViewKey("march/marchOrganizeHeroViewController"), owner.march);
        owner.stage.show(PopupController.createNormal(controller));
    }

}
