/*
 * Confirm action of the skip dialog. It clears the stored FTE user preference, re-enables the
 * server API, then reports the tutorial complete, with the stage's top controller going to the
 * callback.
 */
package com.belrivio.badger.tutorial;

import com.belrivio.badger.GameContext;

class SkipConfirmTask implements Runnable
{
	final SkipListener skipListener;

	SkipConfirmTask(SkipListener skipListener)
	{
		this.skipListener = skipListener;
	}

	@Override
	public void run()
	{
		GameContext.getPreferences().getContextPrefs().clearFteUser();

		GameContext.getServerApi().setDisabled(false);
		GameContext.getServerApi().completeFte(false, new SkipCompletionCallback(this, skipListener.overlay.stage.peekController()));
	}
}
