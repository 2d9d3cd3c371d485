package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.screen.stack.View2;

import java.util.ArrayList;

/**
 * Model of a View2. It keeps the view it built, so later builds lay out the same actor again.
 */
public class ViewSpec extends GroupNode {

    protected View2 view;

	@Override
	public Group createGroup(UiNode parent) {
		return buildView(parent);
	}

	@Override
	public Actor createActor(UiNode parent) {
		return buildView(parent);
	}

    @Override
    public UiNode copy() {
        return duplicate();
    }

    @Override
    public Object clone() {
        return duplicate();
    }

	public ViewSpec() {
		super();
		children = new ArrayList<UiNode>();
	}

	public void setView(View2 view) {
		this.view = view;
	}

	public View2 buildView(UiNode parent) {
		// The view is created once and reused by later builds.
		if (view == null) {
			view = new View2(this);
		}
		layout(parent, view);
		return view;
	}

    public void layout(UiNode parent, View2 view) {
        super.populateGroup(parent, view);
    }

    public ViewSpec duplicate() {
        ViewSpec that = (ViewSpec) super.copy();
        if (that != null) {
            // A copy drops the cached view, so each copy builds its own View2.
            that.view = null;
        }
        return that;
    }
}
