/*
 * Tracks one row's slider: each value change stores the amount in the slot and toggles the popup's
 * submit button.
 */
package com.belrivio.badger.alliance.support;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.belrivio.badger.alliance.AllianceSlot;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;

class ResourceSliderListener implements PooledEventHandler {

	final ResourceListAdapter owner;
	final AllianceSlot resource;
	
	ResourceSliderListener(ResourceListAdapter owner, AllianceSlot resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public void onEvent(PooledUiEvent event) {
		switch(event.getType()) {
		case SLIDER_VALUE_CHANGED:
			Button button = (Button)this.owner.owner.getView().findActor("button");
			// A zero amount disables the button and any other amount enables it.
			if(event.getCode() != 0) {
				button.setDisabled(false);
			}
			else {
				button.setDisabled(true);
			}
			
			// SubmitClickListener adds these stored values together to decide whether to submit.
			this.resource.rank = event.getCode();
		}
	}	
}
