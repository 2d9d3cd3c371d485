package com.belrivio.badger.bridge;

import com.belrivio.badger.ui.widgets.HintTextField;

/**
 * Receives the HintTextField whose edited text was committed.
 */
public interface TextInputListener<T extends HintTextField> {
	void onResult(T field);
}
