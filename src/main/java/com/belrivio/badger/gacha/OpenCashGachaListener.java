/*
 * Opens the cash gacha on click: builds a GachaController with the cashGachaViewController key and
 * the flag true, and shows it on the menu view's stage.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.screen.stack.ViewKey;

class OpenCashGachaListener extends ClickDetectListener {

final GachaMenuView view;

OpenCashGachaListener(GachaMenuView view) {
	this.view = view;
}

@Override
public void onClick(InputEvent event, float x, float y) {
	GachaController cvc = new GachaController();
	cvc.setup(new ViewKey("gacha/cashGachaViewController"), true);

	view.stage.show(cvc);
}

}
