/*
 * Builds a VirtualList over the adapter held in delegate, whichever of the group, actor or view
 * factory methods is called. The list is created on first use and kept in the inherited view
 * field. applyLayout is called on it with the given parent every time, so all three methods return
 * the same instance.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.widgets.ListAdapter;
import com.belrivio.badger.ui.widgets.VirtualList;

public class DelegateNode extends ViewSpec {
    public ListAdapter delegate;

    @Override
    public Group createGroup(UiNode parent) {
        return createDelegateView(parent);
    }

    @Override
    public Actor createActor(UiNode parent) {
        return createDelegateView(parent);
    }

    @Override
    public View buildView(UiNode parent) {
        return createDelegateView(parent);
    }

    public VirtualList createDelegateView(final UiNode parent) {
        if (view == null) view = new VirtualList(this, delegate);
        view.applyLayout(parent);
        return (VirtualList) view;
    }
}
