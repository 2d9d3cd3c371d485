package com.belrivio.badger.tutorial;

import com.belrivio.badger.GameContext;

/**
 * Resets the local tutorial step and leaves tutorial mode before asking the service to finish the
 * tutorial.
 */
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
		GameContext.getSession().player().tutorial().setStep(0);

		GameContext.service().setTutorialMode(false);
		// Binds the callback to the controller on top of the stage at confirm time.
		GameContext.service().finishTutorial(false, new SkipCompletionCallback(this, skipListener.overlay.stage.peekController()));
	}
}
