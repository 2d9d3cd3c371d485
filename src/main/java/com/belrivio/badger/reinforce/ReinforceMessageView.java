/*
 * Popup controller whose text field content is sent to a PooledEventHandler when the request node
 * is clicked, through SubmitClickListener. It must be set up with the two-argument init, because
 * the one-argument form throws. onModelLoaded attaches the click listener, and viewLoaded finds
 * the textField that the listener reads.
 */
package com.belrivio.badger.reinforce;

import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.HintTextField;

public class ReinforceMessageView extends ViewController {
	PooledEventHandler listener;
	HintTextField textField;

	@Override
	public void init(ViewKey args) {
		// Throws so that the view can't be created without a listener.
		throw new PlainException();
	}

	public void init(ViewKey args, PooledEventHandler listener) {
		super.init(args);
		this.listener = listener;
	}

	@Override
	protected void onModelLoaded(ViewSpec model) {
		super.onModelLoaded(model);
		getViewModel().findActorNode("request").eventListener = new SubmitClickListener(this);
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();
		textField = getView().findActor("textField");
	}

	@Override
	public String getViewName() {
		return Localizer.translate("ui", "reinforce.request.message");
	}
}
