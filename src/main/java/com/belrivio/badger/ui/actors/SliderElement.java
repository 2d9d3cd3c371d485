/*
 * Builds a horizontal libGDX Slider whose thumb is a cached texture scaled by the layout scale
 * times this node's own scale. The background is a blank drawable, so only the thumb is drawn. The
 * range, step and starting value come from the public fields.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.belrivio.badger.flow.TextureCache;

public class SliderElement extends UiNode {

    public SliderElement() {
    }

    public String file;
    /**
     * The defaults give a range from 0 to 200 in whole steps.
     */
    public float min = 0;
    public float max = 200;
    public float step = 1;

    public float value;


    @Override
    public Actor createActor(UiNode layout) {
        // For example, a layout actualScale of 1.5 and a node scale of 2 give 3, so a 32-pixel
        // thumb reports a minimum size of 96.
        final float thisScale = layout.actualScale * scale;

        final ScaledDrawable thumb = new ScaledDrawable(this, TextureCache.getTextureRegion(file), thisScale);

        Slider.SliderStyle style = new Slider.SliderStyle(
                TextureCache.blankDrawable,
                thumb);
        // The fourth argument, false, makes the slider horizontal.
        final Slider slider = applyLayout(layout, new Slider(min, max, step, false, style));
        // The value is set after construction, and Slider rounds it to the step and clamps it to
        // the min/max range.
        slider.setValue(value);

        return slider;
    }


}
