/*
 * Opens the alliance list page for joining when clicked. Each click builds a new
 * AllianceApplyController, gives it the list view key and pushes it onto the menu's stack.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.anim.ClickDetectListener;

class JoinAllianceClickListener extends ClickDetectListener {

    final AllianceMenuViewController owner;

    JoinAllianceClickListener(AllianceMenuViewController controller) {
        this.owner = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        AllianceApplyController page = new AllianceApplyController();
        page.init(new ViewKey("alliance/allianceListViewController"));
        owner.getTransitionHandler().push(page);
    }
}
