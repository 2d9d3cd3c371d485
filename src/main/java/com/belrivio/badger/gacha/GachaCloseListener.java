/*
 * Sends a click on the gacha result's close button to the view's handleBack.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class GachaCloseListener extends ClickDetectListener {

final GachaView view;

GachaCloseListener(GachaView view) {
	this.view = view;
}

@Override
public void onClick(InputEvent event, float x, float y) {
	this.view.handleBack();
}

}
