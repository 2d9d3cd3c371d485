package com.belrivio.badger.equipment.view;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;

/**
 * Listener for a successful click on either the re-tier, upgrade, or execute button.
 * Notifies the handler of the event if need be, and closes the pop-up.
 */
class ButtonClickListener extends ClickDetectListener {
	
	final EquipmentPopup popup;    //equipment pop-up being clicked
	private PooledEventHandler listener;  //handler for button click 
	private UiEventType event;     //event type emitted with click
	private int slot;              //slot being modified
	private Object argument;       //any argument the event requires. either the popup mode or the specialty id
	
	public ButtonClickListener(EquipmentPopup popup_, PooledEventHandler listener_, UiEventType event_, int slot_, Object argument_) {
		popup = popup_;
		listener = listener_;
		event = event_;
		slot = slot_;
		argument = argument_;
	}
	
	@Override
	public void onClick(InputEvent event, float x, float y) {
		// Every click closes the popup first, including ones that dispatch nothing.
		popup.handleBack();
		
		// A null event means close only, as for the red button in execute mode.
		if(this.event != null) {
			// The argument is the popup mode for tier up or re-tier, or the chosen specialty id
			// for execute.
			PooledUiEvent.dispatch(listener, this.event, slot, argument);
		}
	}
}
