package com.belrivio.badger.bridge;

import com.belrivio.badger.ui.widgets.HintTextField;

/**
 * Native text editing over a HintTextField; the field's listener hears each committed text.
 */
public interface TextInput {
	void hideActiveEditor();
	void showEditor(HintTextField field);
	void setListener(HintTextField field, TextInputListener callback);
	void hideEditor(HintTextField field);
}
