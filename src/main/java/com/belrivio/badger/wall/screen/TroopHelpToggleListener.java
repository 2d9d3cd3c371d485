package com.belrivio.badger.wall.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.wall.help.WallTroopHelpDialog;

/**
 * Toggles the troop help dialog on the wall screen. A click removes the dialog if it is showing;
 * otherwise it adds the dialog, creating it on first use. The dialog is kept in the screen's
 * troopHelpDialog field, so later clicks reuse the same instance and the player data it captured.
 */
class TroopHelpToggleListener extends ClickDetectListener {
    final WallScreen wallScreen;

    TroopHelpToggleListener(WallScreen wallScreen) {
        this.wallScreen = wallScreen;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        // A non-null parent means the dialog is on screen now; a removed dialog has no parent and
        // falls to the else branch.
        if(wallScreen.troopHelpDialog != null && wallScreen.troopHelpDialog.getParent() != null) {
            wallScreen.troopHelpDialog.remove();
        } else {
            // The dialog is created only once. recreateModel runs before build so that playerData
            // is set before the rows are made, and the position 120, 125 is set on the spec before
            // building.
            if (wallScreen.troopHelpDialog == null) {
                wallScreen.troopHelpDialog = new WallTroopHelpDialog();
                wallScreen.troopHelpDialog.recreateModel();
                wallScreen.troopHelpDialog.getSpec().x = 120;
                wallScreen.troopHelpDialog.getSpec().y = 125;
                wallScreen.troopHelpDialog.build();
                wallScreen.troopHelpDialog.applyLayout(wallScreen.getViewModel());
            }
            wallScreen.getView().addActor(wallScreen.troopHelpDialog);
        }
    }
}
