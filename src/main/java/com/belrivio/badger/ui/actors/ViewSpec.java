package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.screen.stack.View;

import java.util.ArrayList;

/**
 * Model of a View. It keeps the view it built, so later builds lay out the same actor again.
 */
public class ViewSpec extends GroupNode {

    protected View view;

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

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Puts a parent-sized image of the given file under all other children.
	 */
	public void setBackground(String file) {
		ImageNode background = new ImageNode();
		background.name = "background";
		background.file = file;
		background.widthRelative = true;
		background.heightRelative = true;
		insertChild(0, background);
	}

	/**
	 * Puts node in the place of the descendant named name, under that name. Returns false when
	 * no such node exists.
	 */
	public boolean setView(UiNode node, String name) {
		UiNode old = findNode(name);
		if (old == null) return false;
		node.name = name;
		node.x = old.x;
		node.y = old.y;
		if (old == this) return false;
		return replaceIn(this, old, node);
	}

	private static boolean replaceIn(UiNode parent, UiNode old, UiNode node) {
		if (parent.children == null) return false;
		int i = parent.children.indexOf(old);
		if (i >= 0) {
			parent.children.set(i, node);
			return true;
		}
		for (UiNode child : parent.children) {
			if (replaceIn(child, old, node)) return true;
		}
		return false;
	}

	public View buildView(UiNode parent) {
		// The view is created once and reused by later builds.
		if (view == null) {
			view = new View(this);
		}
		view.attachModel();
		layout(parent, view);
		return view;
	}

    public void layout(UiNode parent, View view) {
        super.populateGroup(parent, view);
    }

    public ViewSpec duplicate() {
        ViewSpec that = (ViewSpec) super.copy();
        if (that != null) {
            // A copy drops the cached view, so each copy builds its own View.
            that.view = null;
        }
        return that;
    }
}
