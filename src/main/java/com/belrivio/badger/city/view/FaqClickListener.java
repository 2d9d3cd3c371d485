/*
 * Handles clicks on FAQ bubbles by opening the URL the NPC model gives for the bubble's
 * currentIndex, so the link matches the active line last shown.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.bridge.Services;

class FaqClickListener extends ClickDetectListener {
    final CityNpcBubbleView owner;

    FaqClickListener(CityNpcBubbleView cityNpcBubbleView) {
        super();
        owner = cityNpcBubbleView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        Services.platform.openUrl(owner.npcModel.getNpcImageUrl(owner.currentIndex));
    }
}
