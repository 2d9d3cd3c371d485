/*
 * Shifts each child by its left and top margins before the base measuring.
 */
package com.belrivio.badger.ui.actors;

public class MarginLayoutNode extends LayoutNode {


    @Override
    protected void computeSize(){
        for (UiNode child : children){
            child.x += child.layoutMarginLeft;
            child.y += child.layoutMarginTop;
        }
        super.computeSize();
    }
}
