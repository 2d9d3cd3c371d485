/*
 * A View whose scale changes become size changes. Every scale setter calls recreateModel, which
 * multiplies width and height by the ratio of the new scale to the last one, then records the new
 * scale. Culling rectangles are divided by the current scale. Hit testing falls back to a bounds
 * check on the scaled point when no child is hit.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

/**
 * View & elements scaling
 */
public class ScaledActor extends View {

    /**
     * The scale applied by the last recreateModel, starting at 1 like an unscaled actor.
     */
    protected float lastScaleX = 1;
    protected float lastScaleY = 1;

    public ScaledActor(ViewKey key) {
        super(key);
    }

    public ScaledActor(ViewSpec spec) {
        super(spec);
    }

    public ScaledActor() {
        super();
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        recreateModel();
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        recreateModel();
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        recreateModel();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        recreateModel();
    }

    protected void recreateModel() {
        // Example: last scale 1, new X scale 2 and width 100 give width 200. Going back to scale 1
        // gives a ratio of 0.5, so the width returns to 100.
        float ratioX = getScaleX() / lastScaleX;
        float ratioY = getScaleY() / lastScaleY;

        setSize(getWidth() * ratioX, getHeight() * ratioY);
        lastScaleX = getScaleX();
        lastScaleY = getScaleY();
    }

    @Override
    public void setCullingArea(Rectangle cullingArea) {
        // The caller's rectangle is changed in place before being passed on. Example: scale 2
        // turns width 400 into 200.
        cullingArea.set(  cullingArea.getX() / getScaleX()
                , cullingArea.getY() / getScaleY()
                , cullingArea.getWidth() / getScaleX()
                , cullingArea.getHeight() / getScaleY());

        super.setCullingArea(cullingArea);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {

        Actor hit = super.hit(x, y, touchable);
        if (hit != null) {
            return hit;

        } else {
            // When touchability is requested, a non-enabled actor is never returned by the
            // fallback.
            if (touchable && getTouchable() != Touchable.enabled) return null;

            // The point is multiplied by the last applied scale and compared with the current
            // size. Example: last scale 2, width 200 and x 50 give 100, which is inside.
            float newX = x * lastScaleX;
            float newY = y * lastScaleY;

            return newX >= 0 && newX < getWidth() && newY >= 0 && newY < getHeight() ? this : null;
        }
    }

}
