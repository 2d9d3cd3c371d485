/*
 * Toggles the buff help dialog on the wall screen. A click removes the dialog if it is showing;
 * otherwise it adds the dialog, creating it on first use. The dialog is kept in the screen's
 * buffHelpDialog field, so later clicks reuse the same instance and the player data it captured.
 */
package com.belrivio.badger.wall.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.wall.help.WallBuffHelpDialog;

class BuffHelpToggleListener extends ClickDetectListener {
    final WallScreen wallScreen;

    BuffHelpToggleListener(WallScreen wallScreen) {
        this.wallScreen = wallScreen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);

        // A non-null parent means the dialog is on screen now; a removed dialog has no parent and
        // falls to the else branch.
        if(wallScreen.buffHelpDialog != null && wallScreen.buffHelpDialog.getParent() != null) {
            wallScreen.buffHelpDialog.remove();
        } else {
            // The dialog is created only once. recreateModel runs before build so that playerData
            // is set before the rows are made, and the position 120, 530 is set on the spec before
            // building.
            if (wallScreen.buffHelpDialog == null) {
                wallScreen.buffHelpDialog = new WallBuffHelpDialog();
                wallScreen.buffHelpDialog.recreateModel();
                wallScreen.buffHelpDialog.getSpec().x = 120;
                wallScreen.buffHelpDialog.getSpec().y = 530;
                wallScreen.buffHelpDialog.build();
                wallScreen.buffHelpDialog.applyLayout(wallScreen.getViewModel());
            }
            wallScreen.getView().addActor(wallScreen.buffHelpDialog);
        }
    }
}
