/*
 * Handles clicks on CS-type NPC bubbles by running the base click handling and then asking the
 * platform service to show the forum.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.bridge.Services;

class CsClickListener extends ClickDetectListener {
    final CityNpcBubbleView owner;

    CsClickListener(CityNpcBubbleView cityNpcBubbleView) {
        super();
        owner = cityNpcBubbleView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        Services.platform.showForum();
    }
}
