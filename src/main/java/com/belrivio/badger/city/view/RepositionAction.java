/*
 * Keeps a bubble centred horizontally just below its anchor on every frame while visible, and
 * never finishes, so the bubble follows a moving anchor.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;

class RepositionAction extends Action {
    final CityNpcBubbleView owner;

    RepositionAction(CityNpcBubbleView cityNpcBubbleView) {
        super();
        owner = cityNpcBubbleView;
    }

    @Override
    public boolean act(float delta) {
        if (owner.isVisible()) {
            owner.setPosition(owner.anchor.getX() + owner.anchor.getWidth() / 2f - owner.getWidth() / 2f, owner.anchor.getY() - owner.getHeight());
        }
        return false; // keep following the anchor
    }
}
