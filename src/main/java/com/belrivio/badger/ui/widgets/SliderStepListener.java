/*
 * Click handler for the increase and decrease buttons. It adds its fixed step to the slider's
 * truncated value, and setValue clamps the result, so a click at a limit changes nothing.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class SliderStepListener extends ClickDetectListener {
    final SliderWidget owner;
    private int step;

    public SliderStepListener(final SliderWidget owner, int step) {
        this.owner = owner;
        this.step = step;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        int oldValue = (int) owner.slider.getValue();
        owner.setValue(oldValue + step);
    }
}
