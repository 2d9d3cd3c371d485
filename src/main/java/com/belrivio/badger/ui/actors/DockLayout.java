/*
 * Computes the screen bounds of a root UI group from a dock mode and builds that group's children.
 * The docked edge or centering picks one GameScale factor, so virtual sizes can be mapped back to
 * screen pixels. createGroup makes a Group and hands it to layoutGroup. layoutGroup stores
 * actualScale, actualWidth, actualHeight, x and y on the node first. It then builds each child
 * with this node as its parent, so the children can read those values. The static presets hold
 * fixed scale and size values and are never laid out.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.screen.stack.View;

public class DockLayout extends UiNode {

    /**
     * These preset values are read from GameScale once, when the class is first loaded, so they do
     * not follow later changes in screen size.
     */
    public static DockLayout STANDARD = new DockLayout();
    static {
        STANDARD.actualScale = 1f;
        STANDARD.actualWidth = GameScale.getVirtualWidth();
        STANDARD.actualHeight = GameScale.getVirtualHeight();
    }

    public static DockLayout TOP = new DockLayout();
    static {
        TOP.actualScale = GameScale.getWidthScale();
        TOP.actualWidth = GameScale.getVirtualWidth();
        TOP.actualHeight = GameScale.getScreenHeight()/TOP.actualScale;
    }

    public static DockLayout CENTER = new DockLayout();
    static {
        CENTER.actualScale = GameScale.getScale();
        CENTER.actualWidth = GameScale.getVirtualWidth();
        CENTER.actualHeight = GameScale.getVirtualHeight();
    }


    public DockLayout() {
    }

    @Override
    public Actor createActor(UiNode parent) {
        return createGroupFrom(parent);
    }

    public void layoutGroup(Group group) {
        // A missing dock is stored as NONE, so later layouts take the same branch.
        if (dock == null) dock = Dock.NONE;

        switch (dock) {
            case NONE:
                // This centers the full virtual area on the screen. x and y are kept in virtual
                // units. For example, on a 1280-wide screen with a 800 virtual width and a scale
                // of 1.5, x = (1280 - 1200) / 2 / 1.5 ≈ 26.7, which becomes 40 screen pixels in
                // setBounds.
                actualScale = GameScale.getScale()*scale;
                actualWidth = GameScale.getVirtualWidth();
                actualHeight = GameScale.getVirtualHeight();
                x = (GameScale.getScreenWidth() - actualWidth * actualScale) / 2 / actualScale;
                y = (GameScale.getScreenHeight() - actualHeight * actualScale) / 2 / actualScale;
                break;
            case LEFT:
                actualScale = GameScale.getHeightScale()*scale;
                actualWidth = GameScale.getScreenWidth()/actualScale;
                actualHeight = GameScale.getVirtualHeight();
                x = 0;
                y = 0;
                break;
            case RIGHT:
                actualScale = GameScale.getHeightScale()*scale;
                // The width is negative and x is set to its magnitude, so the group's origin sits
                // at the right screen edge and its width extends leftward. For example, with a
                // screen width of 1280 and a scale of 2, actualWidth is -640 and x is 640, which
                // gives screen bounds x=1280 and width=-1280.
                actualWidth = -GameScale.getScreenWidth()/actualScale;
                actualHeight = GameScale.getVirtualHeight();
                x = -actualWidth; // from right edge of the screen
                y = 0;
                break;
            case TOP:
                actualScale = GameScale.getWidthScale()*scale;
                actualWidth = GameScale.getVirtualWidth();
                actualHeight = GameScale.getScreenHeight()/actualScale;
                x = 0;
                y = 0;
                break;
            case BOTTOM:
                actualScale = GameScale.getWidthScale()*scale;
                actualWidth = GameScale.getVirtualWidth();
                // As with RIGHT, a negative height and y = -actualHeight anchor the group at the
                // top screen edge and extend it downward.
                actualHeight = -GameScale.getScreenHeight()/actualScale;
                x = 0;
                y = -actualHeight;
                break;

            case CENTER:
                actualScale = GameScale.getScale()*scale;
                // A relative width is added to the virtual size, so a width of -100 on an 800
                // virtual width gives 700. An absolute width is used as is.
                actualWidth = width + (widthRelative ? GameScale.getVirtualWidth() : 0);
                actualHeight = height + (heightRelative ? GameScale.getVirtualHeight() : 0);
                x = (GameScale.getScreenWidth() - actualWidth * actualScale) / 2 / actualScale;
                y = (GameScale.getScreenHeight() - actualHeight * actualScale) / 2 / actualScale;
                break;
        }

        // Only the children receive touch events, so the empty area of the group does not block
        // input meant for whatever lies beneath it.
        group.setTouchable(Touchable.childrenOnly);
        // x, y and the sizes are all in virtual units, so each is multiplied by actualScale to get
        // screen pixels.
        group.setBounds(x * actualScale, y * actualScale, actualWidth * actualScale, actualHeight * actualScale);

        // Children are built against this node and read the actualScale and sizes computed above.
        // View children get onAdded only after they are attached.
        for (int i = 0; i< children.size(); i++) {
            Actor child = children.get(i).createActor(this);
            group.addActor(child);

            if (child instanceof View) ((View)child).onActorsCreated();
        }
    }

    /**
     * Each call builds a new Group and a new set of child actors from this node.
     */
    public Group createGroup() {
        Group group = new Group();
        layoutGroup(group);
        return group;
    }

    public Group createGroupFrom(UiNode parent) {
        throw new RuntimeException();
    }

}
