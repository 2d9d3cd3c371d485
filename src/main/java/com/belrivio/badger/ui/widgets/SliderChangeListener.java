/*
 * Feeds slider movement to the widget. Each change truncates the slider value to an int and passes
 * it to setValue, which clamps it and acts only when the value differs.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SliderChangeListener extends ChangeListener {
    final SliderWidget owner;

    SliderChangeListener(final SliderWidget owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        owner.setValue((int) owner.slider.getValue());
    }

}
