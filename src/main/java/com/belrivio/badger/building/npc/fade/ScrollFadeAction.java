/*
 * Makes an actor fade and change size as a ScrollPane scrolls, updating it every frame from the
 * pane's visual scroll position. The actor is visible only inside a scaled scroll window. Inside
 * it, alpha fades near the left, right and bottom edges, width grows with horizontal scroll and
 * height shrinks with vertical scroll. act never finishes, so the action keeps running while it is
 * attached.
 */
package com.belrivio.badger.building.npc.fade;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameScale;

public class ScrollFadeAction extends Action {

    private final float minX = 100 * GameScale.getScale();
    private final float maxX = 1500 * GameScale.getScale();
    private final float widthGrowth = 100 * GameScale.getScale(); // maximum size increase
    private final float fadeWidth = 200 * GameScale.getScale(); // fadein/fadeout width

    private final float minY = 50 * GameScale.getScale();
    private final float maxY = 1500 * GameScale.getScale();
    private final float heightShrink = 150 * GameScale.getScale(); // maximum size decrease
    private final float fadeHeight = 200 * GameScale.getScale(); // fadein/fadeout height

    private float actorWidth, actorHeight;
    private float rangeX, rangeY;
    private float alpha, yAlpha;
    private float leftFadeStart, rightFadeStart, bottomFadeEnd;

    private ScrollPane scrollPane;

    public ScrollFadeAction(ScrollPane scrollPane) {
        super();

        this.scrollPane = scrollPane;

        // The ranges and fade edges depend only on the fixed limits, so they are computed once. At
        // scale 1 this gives rangeX 1400, rangeY 1450, fade edges at 300 and 1300, and a bottom
        // fade edge at 250.
        rangeX = maxX - minX;
        rangeY = maxY - minY;

        leftFadeStart = minX + fadeWidth;
        rightFadeStart = maxX - fadeWidth;
        bottomFadeEnd = minY + fadeHeight;
    }

    @Override public void setActor(Actor actor) {
        super.setActor(actor);

        // The size is captured on attach and used as the base on every update. Because of this,
        // sizes set on the actor elsewhere are overwritten each frame.
        this.actorWidth = actor.getWidth();
        this.actorHeight = actor.getHeight();

        updateFromScroll();
    }

    @Override public boolean act(float delta) {
        updateFromScroll();
        // Returning false keeps the action on the actor so the effect follows every frame.
        return false;
    }

    public void updateFromScroll() {
        // All four bounds are strict, so scroll positions at exactly a limit hide the actor.
        actor.setVisible(minX < scrollPane.getVisualScrollX() && scrollPane.getVisualScrollX() < maxX &&
                minY < scrollPane.getVisualScrollY() && scrollPane.getVisualScrollY() < maxY);

        if (!actor.isVisible()) return;

        //alpha fades according to scroll value

        alpha = 1;

        if (scrollPane.getVisualScrollX() < leftFadeStart) {
            // At scale 1, a scroll X of 200 gives alpha 1 - (300 - 200) / 200 = 0.5. A scroll X of
            // 1400 lowers it the same way from the right edge, at 1300.
            alpha -= (leftFadeStart - scrollPane.getVisualScrollX()) / fadeWidth;
        } else if (rightFadeStart < scrollPane.getVisualScrollX()) {
            alpha -= (scrollPane.getVisualScrollX() - rightFadeStart) / fadeWidth;
        }

        if (scrollPane.getVisualScrollY() < bottomFadeEnd) {
            // The vertical fade is taken only when it is lower than the horizontal one. At scale
            // 1, a scroll Y of 150 gives 0.5; with a scroll X of 250 giving 0.75, the result is
            // 0.5.
            yAlpha = 1 - (bottomFadeEnd - scrollPane.getVisualScrollY()) / fadeHeight;
            if (yAlpha < alpha) {
                alpha = yAlpha;
            }
        }

        // The color is reset to white, so any tint on the actor is replaced each frame.
        actor.setColor(1, 1, 1, alpha);

        // widen and shrink in height according to scroll
        actor.setSize(
                actorWidth + (widthGrowth * (scrollPane.getVisualScrollX() - minX) / rangeX),
                actorHeight - (heightShrink * (scrollPane.getVisualScrollY() - minY) / rangeY)
        );

    }
}
