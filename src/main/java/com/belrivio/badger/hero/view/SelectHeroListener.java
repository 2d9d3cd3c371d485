/*
 * Click listener for RADIO portraits. Each click sends HERO_SELECTED with the portrait's hero and
 * its id to the portrait's owner; there is no unselect event.
 */
package com.belrivio.badger.hero.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class SelectHeroListener extends ClickDetectListener {
	final HeroPortraitView view;

	SelectHeroListener(HeroPortraitView view) {
		this.view = view;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		PooledUiEvent.dispatch(view.owner, UiEventType.HERO_SELECTED, view.hero.getHeroId(), view.hero);
	}
}
