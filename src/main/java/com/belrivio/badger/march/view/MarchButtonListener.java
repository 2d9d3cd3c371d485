/*
 * Forwards a make-button click to MarchInfoView.onMakeButtonPressed, which reads the button's
 * disabled state itself before acting.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class MarchButtonListener extends ClickDetectListener {

    final MarchInfoView owner;

    MarchButtonListener(MarchInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        owner.onMakeButtonPressed();
    }

}
