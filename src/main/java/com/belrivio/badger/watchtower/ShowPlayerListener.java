/*
 * On click, opens a player detail view for the march owner by pushing a new PlayerDetailController
 * onto the watchtower controller's transition handler.
 */
package com.belrivio.badger.watchtower;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.common.model.army.MarchInfo;
import com.belrivio.badger.player.detail.PlayerDetailController;
import com.belrivio.badger.screen.stack.ViewKey;

class ShowPlayerListener extends ClickDetectListener {

    private final WatchtowerController controller;
    MarchInfo watchtower;
    int index;

    public ShowPlayerListener(WatchtowerController controller, MarchInfo watchtower, int index){
        this.controller = controller;
        this.watchtower = watchtower;
        this.index = index;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {

        PlayerDetailController detail = new PlayerDetailController();

        // The owner is passed in together with the view key, so the detail controller receives the
        // player before it is pushed.
        detail.enterWithInfo(new ViewKey("player/playerViewController"), watchtower.getOwner());

        controller.getTransitionHandler().push(detail);


        // The base click handling runs after the new view has been pushed.
        super.onClick(event, x, y);
    }
}
