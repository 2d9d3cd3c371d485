package com.belrivio.badger.bridge;

import com.belrivio.badger.ui.widgets.HintTextField;

/**
 * Receives the HintTextField a task finished with.
 */
public interface TaskCallback<T extends HintTextField> {
	void onResult(T field);
}
