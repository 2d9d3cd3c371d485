/*
 * Stacks child nodes one after another along a vertical or horizontal axis while sizes are
 * measured, then shifts the view's actors to center, right or bottom alignment. computeSize is
 * called from LayoutNode's measuring pass once each child has its own size, and it adds each
 * child's stacking offset to actualX or actualY before the base class adds padding and wrap sizes.
 * Alignment runs after the base layout and moves the actors from where that layout put them.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.align.Alignment;

public class BoxLayoutNode extends LayoutNode {
    public Orientation orientation;
    public Alignment align;
    /**
     * When set, children are centered just as with Alignment.CENTER, whatever align holds.
     */
    @Deprecated
    public boolean centerAligned;

    @Override
    public void layout(UiNode parent, View view) {
        super.layout(parent, view);

        alignChildren(view);
    }

    @Override
    protected void computeSize(){
        // Any orientation other than vertical, null included, stacks horizontally.
        if(orientation == Orientation.vertical) layoutVertical();
        else layoutHorizontal();
        super.computeSize();
    }

    private void layoutVertical() {
        // Running offset of the next child's top. With margins of 5 above and below and heights 20
        // and 30, the children shift by 5 and 35, and y ends at 70.
        float y = 0;
        for (int i = 0; i < children.size(); i++) {
            final UiNode child = children.get(i);
            y += child.layoutMarginTop;
            child.actualY += y;
            // Nested layout nodes advance by their measured actualHeight, and other nodes by their
            // declared height.
            y += child.layoutMarginBottom + ((child instanceof LayoutNode)
                    ? child.actualHeight : child.height);
        }
    }

    private void layoutHorizontal() {
        float x = 0;
        for (int i = 0; i < children.size(); i++) {
            final UiNode child = children.get(i);
            x += child.layoutMarginLeft;
            child.actualX += x;
            x += child.layoutMarginRight + ((child instanceof LayoutNode)
                    ? child.actualWidth : child.width);
        }
    }

    private void alignChildren(View view) {
        if (align == Alignment.CENTER || centerAligned) {
            centerChildren(view);
        } else if (align == Alignment.RIGHT) {
            alignRight(view);
        } else if (align == Alignment.BOTTOM) {
            alignBottom(view);
        }
    }

    private void centerChildren(View view) {
        // In a vertical stack each actor is centered across the width, so an actor 40 wide in a
        // view 100 wide moves right by 30.
        if (orientation == Orientation.vertical) {
            for (final Actor actor : view.getChildren()) {
                // center horizontally
                actor.setX(actor.getX() + (view.getWidth() - actor.getWidth()) / 2);
            }
        } else {
            for (final Actor actor : view.getChildren()) {
                // center vertical
                actor.setY(actor.getY() + (view.getHeight() - actor.getHeight()) / 2);
            }
        }
    }

    /**
     * Right alignment applies only to vertical stacks; in a horizontal stack the actors stay where
     * they are.
     */
    private void alignRight(View view) {
        if (orientation == Orientation.vertical) {
            for (final Actor actor : view.getChildren()) {
                // align to border
                actor.setX(actor.getX() + (view.getWidth() - actor.getWidth()));
            }
        }
    }

    /**
     * Only horizontal stacks are moved, and each actor shifts by the view height minus its own
     * height.
     */
    private void alignBottom(View view) {
        if (orientation == Orientation.horizontal) {
            for (final Actor actor : view.getChildren()) {
                // align to bottom
                actor.setY(actor.getY() + (view.getHeight() - actor.getHeight()));
            }
        }
    }
}
