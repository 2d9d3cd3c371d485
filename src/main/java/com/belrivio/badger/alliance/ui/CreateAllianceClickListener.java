/*
 * Opens the alliance creation page when the menu's create button is clicked, pushing a fresh page
 * onto the menu controller's navigation stack.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.anim.ClickDetectListener;

class CreateAllianceClickListener extends ClickDetectListener {

    final AllianceMenuViewController owner;

    CreateAllianceClickListener(AllianceMenuViewController controller) {
        this.owner = controller;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        AllianceCreatePage createPage = new AllianceCreatePage();
        // A new page is built for each click and given its view key before it is pushed.
        createPage.init(new ViewKey("alliance/allianceCreateViewController"));
        owner.getTransitionHandler().push(createPage);
    }
}
