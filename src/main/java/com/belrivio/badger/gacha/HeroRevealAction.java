/*
 * Runs as the last step of each card's reveal sequence and always finishes on its first act call
 * by returning true.
 */
package com.belrivio.badger.gacha;

import com.badlogic.gdx.scenes.scene2d.Action;

class HeroRevealAction extends Action {

final GachaView view;

final int heroIndex;

HeroRevealAction(GachaView view, int heroIndex) {
	this.view = view;
	this.heroIndex = heroIndex;
}

@Override
public boolean act(float delta) {
	// The last regular hero starts the bonus hero reveal.
	if(this.heroIndex >= 9) {
		view.getView().findActor("bonusHero").addAction(view.createBonusRevealAction());
	}
	return true;
}

}
