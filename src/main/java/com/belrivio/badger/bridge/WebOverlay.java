package com.belrivio.badger.bridge;

/**
 * openStorePage opens the app's store page; handleBack closes an open web view and reports it.
 */
public interface WebOverlay {
	void openStorePage();

	boolean handleBack();
}
