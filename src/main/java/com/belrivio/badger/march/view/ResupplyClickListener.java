/*
 * On click, calls the owner's handleBack and then asks the march session to supplement the owner's
 * march, using the supplement result computed when the screen loaded rather than a fresh check.
 */
package com.belrivio.badger.march.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class ResupplyClickListener extends ClickDetectListener {

    final MarchSupplementController owner;

    ResupplyClickListener(MarchSupplementController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        owner.handleBack();
        GameContext.getSession().getMarch().supplementMarch(owner.march, owner.supplement);
    }
}
