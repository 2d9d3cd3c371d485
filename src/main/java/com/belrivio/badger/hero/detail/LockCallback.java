/*
 * Result handler for a lock toggle request. It runs the spinner callback's base handling, then
 * rebuilds the detail controller so the lock button label matches the new state.
 */
package com.belrivio.badger.hero.detail;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;

class LockCallback extends SpinnerCallback<Void> {
    final HeroActionListener action;

    LockCallback(HeroActionListener heroActionListener, ViewController viewController) {
        super(viewController);
        action = heroActionListener;
    }

    @Override
    public void onResult(Void void1) {
        super.onResult(void1);
        action.controller.rebuild();
    }
}
