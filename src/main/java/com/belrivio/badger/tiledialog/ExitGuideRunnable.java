/*
 * Confirm action for leaving the guide: it sets the guide-shown preference flag first and then
 * calls handleBack, so handleBack closes the guide instead of asking again.
 */
package com.belrivio.badger.tiledialog;

import com.belrivio.badger.GameContext;

class ExitGuideRunnable implements Runnable {

    final GuideDialog guide;

    ExitGuideRunnable(GuideDialog guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        GameContext.getPreferences().getGamePrefs().markWorldGuideShown();
        this.guide.handleBack();
    }
}
