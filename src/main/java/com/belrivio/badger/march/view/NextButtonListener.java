/*
 * Handles the hero screen's next button. With at least one hero picked, it pushes the troop
 * selection screen with the owner's tile and hero entries. Otherwise it shows a warning dialog.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.anim.ClickDetectListener;

class NextButtonListener extends ClickDetectListener {

    final HeroSelectController owner;

    NextButtonListener(HeroSelectController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        // heroItems reflects the picks from the owner's last refreshView.
        if (owner.heroItems.size() > 0) {
            TroopSelectScreen selectController = new TroopSelectScreen();
            selectController.setup(new ViewKey("march/marchOrganizeTroopViewController"), owner.legion, owner.heroItems);
            owner.getTransitionHandler().push(selectController);
        } else {
            Dialog d = new DialogBuilder().setTitle(Localizer.translate("ui", ("dialog.warning"))).setMessage(Localizer.translate("ui", ("march.hero.select.error"))).build();
            owner.stage.show(d);
        }
    }

}
