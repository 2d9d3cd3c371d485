/*
 * On click, sends the message view's text field content as an ACTION_SELECTED event to the view's
 * listener, then closes the view with handleBack. It reads textField, so it relies on viewLoaded
 * having run.
 */
package com.belrivio.badger.reinforce;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class SubmitClickListener extends ClickDetectListener {
	final ReinforceMessageView owner;

	SubmitClickListener(ReinforceMessageView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(InputEvent event, float x, float y) {
		super.onClick(event, x, y);
		PooledUiEvent.dispatch(owner.listener, UiEventType.ACTION_SELECTED, 0,
				owner.textField.getTextString());
		owner.handleBack();
	}
}
