/*
 * Sizes a view node from its children before building it. layout runs a measuring pass over the
 * whole subtree and calls computeSize bottom-up, so each node sees its children's measured sizes.
 * It then builds the view through the inherited layout and resets the pass flags. Sizes accumulate
 * in actualWidth and actualHeight, with fill, fitScreen and wrap adding the parent size, the
 * screen size or the children's extent.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.belrivio.badger.GameScale;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.ui.align.SizeMode;

public class LayoutNode extends ViewSpec {
    public float paddingTop, paddingBottom;
    public float paddingLeft, paddingRight;
    public SizeMode layoutWidth;
    public SizeMode layoutHeight;
    /**
     * True outside a measuring pass, and cleared on every layout node with children while an
     * enclosing layout is measuring.
     */
    private boolean needLayout = true;

    @Override
    public Group createGroup(UiNode parent) {
        return buildView(parent);
    }

    @Override
    public Actor createActor(UiNode parent) {
        return buildView(parent);
    }

    @Override
    protected <T extends Actor> T applyLayout(final UiNode parent, T actor) {
        // Unlike the base version, actualWidth and actualHeight are added to rather than reset, so
        // the sizes computeSize measured are kept.
        actualScale = scale * parent.actualScale;
        actualX += x;
        actualY += y;
        // fitScreen divides by actualScale so that setBounds multiplies it back. A 1080-wide
        // screen at scale 2 adds 540 here.
        if(layoutWidth == SizeMode.fill) actualWidth += parent.actualWidth;
        else if (layoutWidth == SizeMode.fitScreen) actualWidth += GameScale.getScreenWidth()/actualScale;
        if(layoutHeight == SizeMode.fill) actualHeight += parent.actualHeight;
        else if (layoutHeight == SizeMode.fitScreen) actualHeight += GameScale.getScreenHeight()/actualScale;

        // A right dock counts actualX from the parent's right edge, so with a parent width of 200
        // and actualX -50, x is 150 before scaling.
        float dx = dock == Dock.RIGHT ? parent.actualWidth + actualX : actualX;
        float dy = dock == Dock.BOTTOM ? parent.actualHeight + actualY : actualY;
        actor.setName(name);
        actor.setBounds(dx * actualScale, dy * actualScale, actualWidth * actualScale, actualHeight * actualScale);
        actor.setVisible(visible);
        final Color color = actor.getColor();
        color.a = alpha;
        actor.setColor(color);
        if (touchable != null) actor.setTouchable(touchable);
        return actor;
    }

    @Override
    public View buildView(final UiNode parent) {
        if (view == null) view = new View(this);
        layout(parent, view);
        return view;
    }

    @Override
    public void layout(final UiNode parent, final View view) {
        // Only the outermost layout node starts a pass; nested ones find needLayout false and go
        // straight to building.
        boolean layoutPass = needLayout;
        if (layoutPass) setLayoutPass(this, true);
        super.layout(parent, view);
        if (layoutPass) setLayoutPass(this, false);
    }

    private void setLayoutPass(final UiNode node, final boolean measure) {
        // A nested view's model is attached before it is measured, so the rows its
        // onModelAttached adds (a reward view's) are stacked and counted too.
        if (measure && node != this && node instanceof ViewSpec && ((ViewSpec) node).view != null) {
            ((ViewSpec) node).view.attachModel();
        }
        if (node.children != null) {
            // Nodes without children are never flagged or measured.
            if(node instanceof LayoutNode) ((LayoutNode) node).needLayout = !measure;
            for (final UiNode child : node.children) {
                setLayoutPass(child, measure);
            }
            // layout after transforming children
            if(measure && node instanceof LayoutNode) ((LayoutNode) node).computeSize();
        }
    }

    /**
     * Called only for nodes with children, after their subtree has been measured, so children is
     * non-null here.
     */
    protected void computeSize(){
        if(widthRelative) layoutWidth = SizeMode.fill;
        if(heightRelative) layoutHeight = SizeMode.fill;
        actualWidth += width + paddingLeft + paddingRight;
        actualHeight += height + paddingTop + paddingBottom;

        // set padding to children
        for (final UiNode child : children){
            // Padding goes into the children's offsets, so the wrap extents below already include
            // the left and top padding.
            child.actualX += paddingLeft;
            child.actualY += paddingTop;
        }

        if(layoutWidth == SizeMode.wrap) {
            float childrenRight = 0;
            for (final UiNode child : children) {
                // A child with x 10, offset 5, width 40 and right margin 5 ends at 60, which sets
                // the wrap width if it is the farthest child.
                float boundsRight = child instanceof LayoutNode
                        ? (child.x + child.actualX + child.actualWidth) + child.layoutMarginRight
                        : (child.x + child.actualX + child.width) + child.layoutMarginRight;
                childrenRight = Math.max(childrenRight, boundsRight);
            }
            actualWidth += childrenRight;
        }
        if(layoutHeight == SizeMode.wrap) {
            float childrenBottom = 0;
            for (final UiNode child : children) {
                float boundsBottom = child instanceof LayoutNode
                        ? (child.y + child.actualY + child.actualHeight) + child.layoutMarginBottom
                        : (child.y + child.actualY + child.height) + child.layoutMarginBottom;
                childrenBottom = Math.max(childrenBottom, boundsBottom);
            }
            actualHeight += childrenBottom;
        }
    }

}
