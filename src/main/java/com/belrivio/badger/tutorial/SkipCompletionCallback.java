/*
 * Completion callback for the skip request sent by SkipConfirmTask. Once the SpinnerCallback base
 * has handled completion, it resets the account state through GameFlow.
 */
package com.belrivio.badger.tutorial;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.flow.GameFlow;
import com.belrivio.badger.screen.stack.ViewController;

class SkipCompletionCallback extends SpinnerCallback<Void>
{
	final SkipConfirmTask skipRunnable;

	SkipCompletionCallback(SkipConfirmTask skipRunnable, ViewController viewController)
	{
		super(viewController);
		this.skipRunnable = skipRunnable;
	}

	@Override
	public void onComplete()
	{
		super.onComplete();
		GameFlow.resetAccountState();
	}
}
