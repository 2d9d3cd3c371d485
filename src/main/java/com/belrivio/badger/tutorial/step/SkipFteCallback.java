/*
 * Shows a spinner on the given controller during the skip-FTE request, and resets account state
 * once the request completes.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.flow.GameFlow;
import com.belrivio.badger.screen.stack.ViewController;

class SkipFteCallback extends SpinnerCallback<Void> {
  final ActionStep owner;

  SkipFteCallback(ActionStep owner, ViewController controller) {
    super(controller);
    this.owner = owner;
  }

  @Override
  public void onComplete() {
    super.onComplete();

    GameFlow.resetAccountState();
  }
}
