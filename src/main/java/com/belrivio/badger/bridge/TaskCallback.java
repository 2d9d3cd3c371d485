package com.belrivio.badger.bridge;

import com.belrivio.badger.ui.widgets.HintTextField;

/**
 * Receives the HintTextField a task finished with.
 */
public interface TaskCallback {
	void onResult(HintTextField field);
}
