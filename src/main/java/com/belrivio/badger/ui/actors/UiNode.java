/*
 * Base node of a UI description tree that subclasses turn into scene2d actors. applyLayout
 * converts the declared position and size, relative to the parent node, into actual values. It
 * scales them by the product of scales down the tree before setting the actor's bounds. Name
 * lookups search the subtree depth first and return the first match, and copy clones each node
 * shallowly but rebuilds the children lists recursively.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.common.model.RawDataStructure;

import java.util.ArrayList;

public abstract class UiNode implements RawDataStructure, Cloneable {
    /**
     * Declared values, in units before scaling.
     */
    public float x, y, width, height;
    /**
     * Offsets built up during layout; applyLayout adds x and y to them rather than replacing them.
     */
    public float actualX, actualY;
    public float actualWidth, actualHeight;
    public ArrayList<UiNode> children;
    public EventListener eventListener;
    public float scale = 1.0f;

    public String name;
    public float rotation;
    public Dock dock;
    public boolean visible = true;
    public float alpha = 1f;
    public Touchable touchable;
    public float layoutMarginLeft, layoutMarginRight;
    public float layoutMarginTop, layoutMarginBottom;

    // used for layout
    public float actualScale;
    /**
     * When set, the parent's actual width is added to the declared width.
     */
    public boolean widthRelative;
    public boolean heightRelative;

    public Object userObject;

    @Override
    public Object clone() {
        return copy();
    }

    public abstract Actor createActor(UiNode parent);

    /**
     * Use parent size and scale to move relatives node to absolute size / pos.
     *
     * @param parent parent node
     * @param actor actor to lay out
     * @return the given actor with actual size and position.
     */
    protected <T extends Actor> T applyLayout(final UiNode parent, T actor) {
        actualScale = scale * parent.actualScale;
        actualX += x;
        actualY += y;
        actualWidth = width;
        actualHeight = height;
        if (widthRelative) actualWidth += parent.actualWidth;
        if (heightRelative) actualHeight += parent.actualHeight;

        // A right or bottom dock measures from the parent's far edge, so negative offsets place
        // the actor inside it.
        float dx = dock == Dock.RIGHT ? parent.actualWidth + actualX : actualX;
        float dy = dock == Dock.BOTTOM ? parent.actualHeight + actualY : actualY;
        actor.setName(name);
        actor.setBounds(dx * actualScale, dy * actualScale, actualWidth * actualScale, actualHeight * actualScale);
        actor.setVisible(visible);
        final Color color = actor.getColor();
        color.a = alpha;
        actor.setColor(color);
        if (touchable != null) actor.setTouchable(touchable);
        actor.setUserObject(userObject);
        if (eventListener != null) actor.addListener(eventListener);
        actor.rotateBy(rotation);
        return actor;
    }

    public UiNode findNode(String path) {
        // The path is matched against the whole name, this node is checked before its children,
        // and path must not be null.
        if (path.equals(this.name)) return this;
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                final UiNode result = children.get(i).findNode(path);
                if (result != null) return result;
            }
        }
        return null;
    }

    /**
     * Only descendants can be removed; the first depth-first match is removed and the search stops
     * there.
     */
    public boolean removeNode(String nodeName) {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                UiNode child = children.get(i);
                if(child.name !=null && child.name.equals(nodeName)) {
                    children.remove(i);
                    return true;
                }
                if(child.removeNode(nodeName)) return true;
            }
        }
        return false;
    }

    /** Hides the named node, when there is one. */
    public void hideNode(String name) {
        UiNode node = findNode(name);
        if (node != null) node.visible = false;
    }

    /**
     * @param name     child name
     * @param baseType UiNode class
     * @return null if not found.
     */
    public <T extends UiNode> T findNodeOfType(String name, Class<?> baseType) {
        // Lookup is by name alone, and the result is cast unchecked to whatever type the caller
        // assigns it to.
        UiNode result = findNode(name);
        return result == null ? null : (T) result;
    }

    public GroupNode findGroupNode(String name) {
        return findNodeOfType(name, GroupNode.class);
    }

    public ImageNode findImageNode(String name) {
        return findNodeOfType(name, ImageNode.class);
    }

    public LabelNode findLabelNode(String name) {
        return findNodeOfType(name, LabelNode.class);
    }

    public LabelSpec findTextNode(String name) {
        return findNodeOfType(name, LabelSpec.class);
    }

    public ButtonSpec findEntityNode(String name) {
        return findNodeOfType(name, ButtonSpec.class);
    }

    public TextButtonSpec findActorNode(String name) {
        return findNodeOfType(name, TextButtonSpec.class);
    }

    public ViewSpec findContainerNode(String name) {
        return findNodeOfType(name, ViewSpec.class);
    }

    public ProgressNode findProgressNode(String name) {
        return findNodeOfType(name, ProgressNode.class);
    }

    public UiNode copy() {
        // shallow copy
        UiNode copy = null;
        try {
            copy = (UiNode) super.clone();
            // copy children
            if (children != null) {
                copy.children = new ArrayList<UiNode>(children.size());
                for (int i = 0; i < children.size(); i++) {
                    // Each child copies itself, so subclass overrides such as ProgressNode's take
                    // effect.
                    copy.children.add(children.get(i).copy());
                }
            }
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Can't clone ui component.");
        }
        return copy;
    }

    public void insertChild(int index, UiNode child){
        // Creates the list on first insertion; index must be between 0 and the current size.
        if(children == null) children = new ArrayList<UiNode>();
        children.add(index, child);
    }

    public void addChild(UiNode child){
        if(children == null) children = new ArrayList<UiNode>();
        children.add(child);
    }

    public boolean insertChildBefore(UiNode child, String beforeName) {
        if(children == null) children = new ArrayList<UiNode>();
        // Direct children are checked before any grandchild, then each child's subtree in order. A
        // node without children gets an empty list even when nothing is inserted.
        for (int i = 0; i < children.size(); i++) {
            UiNode sibling = children.get(i);
            if(sibling.name !=null && sibling.name.equals(beforeName)) {
                children.add(i, child);
                return true;
            }
        }
        for(UiNode sibling: children){
            if(sibling.insertChildBefore(child, beforeName)) return true;
        }
        return false;
    }
}
