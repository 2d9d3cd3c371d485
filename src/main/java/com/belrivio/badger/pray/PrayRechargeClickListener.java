/*
 * Opens the wish-energy item picker when the recharge control is clicked, after the base click
 * handling has run.
 */
package com.belrivio.badger.pray;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class PrayRechargeClickListener extends ClickDetectListener {

    final PrayView view;

    PrayRechargeClickListener(PrayView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        view.initView();
    }
}
