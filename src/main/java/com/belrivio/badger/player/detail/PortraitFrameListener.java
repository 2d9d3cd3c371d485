/*
 * Handles touches on the player's own portrait frame. It shows the owner's portrait effect while
 * pressed and hides it on release. A click pushes the profile edit screen.
 */
package com.belrivio.badger.player.detail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.ViewKey;

class PortraitFrameListener extends ClickDetectListener {

    final PlayerDetailController owner;

    PortraitFrameListener(PlayerDetailController c) {
        this.owner = c;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Relies on portraitEffect having been looked up in viewLoaded. The effect is hidden
        // before the superclass handles the release.
        owner.portraitEffect.setVisible(false);
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        owner.portraitEffect.setVisible(true);
        // The superclass's return value is passed through unchanged.
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void onClick(InputEvent e, float x, float y) {
        PlayerEditController playerEditController = new PlayerEditController();
        playerEditController.init(new ViewKey("player/playerEditViewController"));
        // The edit controller is initialized before being pushed onto the owner's transition
        // stack.
        owner.getTransitionHandler().push(playerEditController);
    }
}
