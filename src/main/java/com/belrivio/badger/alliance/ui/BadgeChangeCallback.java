/*
 * After the superclass's spinner handling, rebuilds the config page that started the badge change
 * so the new badge can appear.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.screen.stack.ViewController;

class BadgeChangeCallback extends SpinnerCallback<Void> {

    final BadgeChangeTask task;

    BadgeChangeCallback(BadgeChangeTask task, ViewController controller) {
        super(controller);
        this.task = task;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        task.page.rebuild();
    }
}
