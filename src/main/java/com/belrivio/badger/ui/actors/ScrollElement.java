/*
 * Wraps one child node in a libGDX ScrollPane, with overscroll turned off and a short fling time.
 * The child is built with this element as its layout parent. Name lookup, removal and copying all
 * also cover the widget subtree. copy and clone both route to copy2.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ScrollElement extends UiNode {

    /**
     * The single node built as the pane's content. It is not part of the inherited children list.
     */
    public UiNode widget;

    public ScrollElement() {
    }

    @Override
    public Actor createActor(UiNode parent) {
        return buildPane(parent);
    }

    @Override
    public UiNode copy() {
        return copy2();
    }

    @Override
    public Object clone() {
        return copy2();
    }

    public ScrollPane buildPane(UiNode parent) {
        // The pane starts with no content, so the layout is applied before the widget is built
        // against this node.
        ScrollPane pane = applyLayout(parent, new ScrollPane(null));
        if (widget != null) pane.setWidget(widget.createActor(this));
        pane.setOverscroll(false, false);
        pane.setFlingTime(0.3f);

        return pane;
    }

    @Override
    public UiNode findNode(String name) {
        // The name argument must be non-null. Only this node and the widget subtree are searched.
        return !name.equals(this.name) ?
                (widget != null ? widget.findNode(name) : null) :
                this;
    }

    @Override
    public boolean removeNode(String name) {
        // Removal through the base class is tried first, and the widget subtree is tried only if
        // that fails. At most one match is removed per call.
        return super.removeNode(name) ||
                (widget != null && widget.removeNode(name));
    }

    public ScrollElement copy2() {
        ScrollElement copy = (ScrollElement) super.copy();
        // The copy gets widget.copy() in place of the original widget reference.
        if (widget != null) copy.widget = widget.copy();

        return copy;
    }

}
