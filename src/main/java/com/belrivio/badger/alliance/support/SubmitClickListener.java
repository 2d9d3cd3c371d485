/*
 * Submit button handler: if any amount was chosen, it sends the popup's slots to the popup's
 * listener and then closes the popup.
 */
package com.belrivio.badger.alliance.support;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

class SubmitClickListener extends ClickDetectListener {
	final ResourceSupportPopup owner;

	SubmitClickListener(ResourceSupportPopup owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(InputEvent event, float x, float y) {
		int sum = 0;
		for(int i = 0; i < owner.resources.size(); i++) {
			sum += owner.resources.get(i).rank;
		}
		
		// A total of zero does nothing and leaves the popup open; the event is dispatched before
		// handleBack closes it.
		if(sum != 0) {
			PooledUiEvent.dispatch(owner.listener, UiEventType.ACTION_SELECTED, 0, owner.resources);
			owner.handleBack();
		}
	}
}
