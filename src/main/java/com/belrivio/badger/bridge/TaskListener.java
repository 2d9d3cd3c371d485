package com.belrivio.badger.bridge;

import com.belrivio.badger.ui.widgets.HintTextField;

/**
 * onCompleteWith passes a TaskCallback along with the completed HintTextField.
 */
public interface TaskListener {
	void onStart();
	void onComplete(HintTextField field);
	void onCompleteWith(HintTextField field, TaskCallback callback);
	void onFail(HintTextField field);
}
