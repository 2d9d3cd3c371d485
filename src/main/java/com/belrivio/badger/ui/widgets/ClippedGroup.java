/*
 * Clips child drawing to the group's own rectangle by pushing a scissor box around drawChildren
 * and popping it afterwards.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pools;

/**
 * A Group that clips its content (children) to the dimensions of the group itself.
 * Uses ScissorStack to achieve the visual clipping.
 */
public class ClippedGroup extends Group {

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        // Local bounds starting at 0,0; calculateScissors maps them through the camera and the
        // batch transform into screen space.
        Rectangle clipBounds = Rectangle.tmp;
        clipBounds.x = 0;
        clipBounds.y = 0;
        clipBounds.width = getWidth();
        clipBounds.height = getHeight();
        Rectangle scissors = Pools.get(Rectangle.class).obtain();
        ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), clipBounds, scissors);
        // This flush keeps sprites batched before the push from being clipped; the flush after
        // drawing sends the children's sprites while the scissor is still active.
        batch.flush();
        if (ScissorStack.pushScissors(scissors)) {
            super.drawChildren(batch, parentAlpha);
            batch.flush();
            Pools.free(ScissorStack.popScissors());
        } else {
            Pools.free(scissors);
        }
    }

}
