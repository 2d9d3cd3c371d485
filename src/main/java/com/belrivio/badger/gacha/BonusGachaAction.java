/*
 * Plays the premium or the normal bonus gacha sound once, chosen by the view's cashMode, and
 * finishes on its first act call by returning true.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class BonusGachaAction extends Action {

final GachaView view;

BonusGachaAction(GachaView view) {
	this.view = view;
}

@Override
public boolean act(float delta) {
	if(this.view.cashMode) {
		SoundManager.playSound(SoundType.PREMIUM_BONUS_GACHA);
	} else {
		SoundManager.playSound(SoundType.NORMAL_BONUS_GACHA);
	}
	return true;
}

}
