package com.belrivio.badger.mail.list;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.TextFieldSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.HintTextField;

/**
 * Setters must be called before the model loads; null presets leave fields as the view defines
 * them.
 */
public class MailComposeController extends ViewController {

	private String presetReceiver;
	private String presetTitle;
	private String presetMessage;
	/**
	 * When set, sending skips the receiver and calls sendWithoutReceiver.
	 */
	boolean noReceiver;

	@Override
	public void init(ViewKey k) {
		super.init(k);
	}

	public void setPresetReceiver(String presetReceiver) {
		this.presetReceiver = presetReceiver;
	}

	public void setPresetTitle(String presetTitle) {
		this.presetTitle = presetTitle;
	}

	public void setPresetMessage(String presetMessage) {
		this.presetMessage = presetMessage;
	}

	@Override
	protected void onModelLoaded(ViewSpec view) {
		super.onModelLoaded(view);

		if (presetReceiver != null) {
			TextFieldSpec receiver = (TextFieldSpec) view.findNodeOfType("receiverInput", TextFieldSpec.class);
			// A preset receiver is locked so the user cannot change it.
			receiver.editable = false;
			receiver.text = presetReceiver;
		}
		if (presetTitle != null) {
			TextFieldSpec title = (TextFieldSpec) view.findNodeOfType("titleInput", TextFieldSpec.class);
			title.text = presetTitle;
		}
		if (presetMessage != null) {
			TextFieldSpec message = (TextFieldSpec) view.findNodeOfType("messageInput", TextFieldSpec.class);
			message.text = presetMessage;
		}
	}

	@Override
	public void viewLoaded() {
		super.viewLoaded();

		HintTextField titleInput = (HintTextField) getView().findActor("titleInput");
		HintTextField messageInput = (HintTextField) getView().findActor("messageInput");
		HintTextField receiverInput = (HintTextField) getView().findActor("receiverInput");

		// Fields are read only on click, so whatever text they hold then is what gets sent.
		getView().findActor("sendButton").addListener(new SendButtonListener(this, receiverInput, titleInput, messageInput));
	}

	/**
	 * emptyField is the already localized field name, inserted into the warning text.
	 */
	final void showEmptyMessageWarning(String emptyField) {
		Dialog dialog = new DialogBuilder()
			.setTitle(Localizer.translate("ui", "dialog.warning"))
			.setMessage(Localizer.translate("ui", "mail.emptyMessage", emptyField))
			.build();
		stage.show(dialog);
	}

	@Override public String getViewName() {
		return Localizer.translate("ui", "chat.info.message");
	}
}
