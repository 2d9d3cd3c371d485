/*
 * Describes a zooming scroll view whose content is another view spec. It lays out a
 * ScrollContainer, builds the child view with this spec as its parent and notifies the child once
 * it is attached. Scrolling, fling and zoom settings are then applied from the public fields.
 * createGroup, createActor and buildView all end in buildView2. copy, duplicate and clone all end
 * in copy3, so each entry point gives the same result.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.widgets.ScrollContainer;

public class ZoomScrollElement extends ViewSpec {

    public ViewSpec widget;

    public float scale = 1f;

    public float minScale = 1f;
    public float maxScale = 1f;

    /**
     * The zoom passed to applyZoom on each build, after the min and max scale have been set.
     */
    public float zoomingScale;

    public float flingTime = 0.3f;

    public boolean smoothScrolling = true;
    public boolean overscrollX = false;
    public boolean overscrollY = false;

    public ZoomScrollElement() {
    }

    @Override
    public Group createGroup(UiNode parent) {
        return buildView2(parent);
    }

    @Override
    public Actor createActor(UiNode parent) {
        return buildView2(parent);
    }

    @Override
    public UiNode copy() {
        return copy3();
    }

    @Override
    public ViewSpec duplicate() {
        return copy3();
    }

    @Override
    public Object clone() {
        return copy3();
    }


    @Override
    public View buildView(UiNode parent) {
        return buildView2(parent);
    }

    public ScrollContainer buildView2(UiNode parent) {
        // An existing view is reused and must be a ScrollContainer. Otherwise a new container is
        // made for this spec with no widget.
        ScrollContainer container = view != null ? (ScrollContainer)view : new ScrollContainer(this, null);
        applyLayout(parent, container);

        if (widget != null) {
            // The child is built with this spec as its parent, and onActorsCreated runs only after
            // setWidget has attached it, the same order DockLayout uses for View children.
            View child = widget.buildView(this);
            container.setWidget(child);

            child.onActorsCreated();
        }

        container.setSmoothScrolling(smoothScrolling);
        container.setOverscroll(overscrollX, overscrollY);
        container.setFlingTime(flingTime);

        container.setMinScale(minScale);
        container.setMaxScale(maxScale);

        container.applyZoom(zoomingScale);

        return container;
    }

    public ZoomScrollElement copy3() {
        // Copying goes through duplicate in the base class. The widget is duplicated only when
        // both the copy and the widget exist.
        ZoomScrollElement copy = (ZoomScrollElement) super.duplicate();
        if (copy != null && widget != null) copy.widget = widget.duplicate();

        return copy;
    }

    @Override
    public UiNode findNode(String name) {
        // The base search runs first, and the widget subtree is searched only when it finds
        // nothing.
        UiNode node = super.findNode(name);

        return node == null && widget != null ? widget.findNode(name) : node;
    }

}
