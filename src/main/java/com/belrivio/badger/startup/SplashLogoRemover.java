/*
 * One-shot scene2d action that removes the splash logo group from the loading screen view and then
 * finishes SplashLogoStep.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.scenes.scene2d.Action;

class SplashLogoRemover extends Action {
    final SplashLogoStep step;

    SplashLogoRemover(SplashLogoStep step) {
        this.step = step;
    }

    @Override
    public boolean act(float delta) {
        com.badlogic.gdx.scenes.scene2d.Group group = step.screen.getView().findGroup("nexonCIGroup");
        group.remove();
        step.finish();
        // Returning true marks the action as complete, so act runs once.
        return true;
    }
}
