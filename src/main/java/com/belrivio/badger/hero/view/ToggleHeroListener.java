/*
 * Click listener for CHECK portraits. A click on the select button flips the portrait's check
 * button and tells the owner whether the hero is now selected or unselected.
 */
package com.belrivio.badger.hero.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.anim.ClickDetectListener;

class ToggleHeroListener extends ClickDetectListener {

    final HeroPortraitView view;

    ToggleHeroListener(HeroPortraitView view) {
        this.view = view;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
	    view.checkButton.toggle();
	    // The state is read back after toggle because a ButtonGroup limit can refuse the change.
	    // The event then reports the state the button actually kept.
	    if (view.checkButton.isChecked()) {
	        PooledUiEvent.dispatch(view.owner, UiEventType.HERO_SELECTED, view.hero.getHeroId(), view.hero);
	    } else {
		    PooledUiEvent.dispatch(view.owner, UiEventType.HERO_UNSELECTED, view.hero.getHeroId(), view.hero);
	    }
    }
}
