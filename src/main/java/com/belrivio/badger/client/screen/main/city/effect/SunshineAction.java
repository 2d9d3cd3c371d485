package com.belrivio.badger.client.screen.main.city.effect;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * Fades the sunshine overlay with the map's vertical scroll: full at the top of the map, gone at
 * the bottom. It never ends.
 */
public class SunshineAction extends Action {
    private final ScrollPane pane;

    public SunshineAction(ScrollPane pane) {
        this.pane = pane;
    }

    @Override
    public boolean act(float delta) {
        float top = pane.getMaxY() > 0 ? pane.getVisualScrollPercentY() : 0f;
        actor.getColor().a = 1f - Math.max(0f, Math.min(1f, top));
        return false;
    }
}
