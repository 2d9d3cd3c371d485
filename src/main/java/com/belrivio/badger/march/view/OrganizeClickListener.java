/*
 * Handles taps on the organize button of a TroopSelectScreen: depending on the screen's status, it
 * either shows a warning or opens the item selection screen for the chosen player and troops.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.anim.ClickDetectListener;

class OrganizeClickListener extends ClickDetectListener {

    final TroopSelectScreen owner;

    OrganizeClickListener(TroopSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        switch (owner.getStatus()) {
            case NOTHING_COUNT:
                owner.stage.showWarning(Localizer.translate("ui", "march.organize.error"));
                break;
            case OVER_COUNT:
                owner.stage.showWarning(Localizer.translate("ui", "march.organize.over.error"));
                break;
            // Only this case moves on; the new screen is pushed onto the owner's transition stack
            // with the owner's player and troops.
            case POSSIBLE:
                ItemSelectScreen screen = new ItemSelectScreen();
                screen.setup(new ViewKey("march/marchOrganizeItemListViewController"), owner.player, owner.troops);
                owner.getTransitionHandler().push(screen);
        }
    }
}
