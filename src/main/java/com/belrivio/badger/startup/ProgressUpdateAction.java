/*
 * Redraws the loading progress every frame from the task queue, and never completes because act
 * always returns false.
 */
package com.belrivio.badger.startup;

import com.badlogic.gdx.scenes.scene2d.Action;

class ProgressUpdateAction extends Action {
    final LoadingScreen screen;

    ProgressUpdateAction(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        screen.messageLabel.setText(screen.taskQueue.getLabel());
        // Bar width and texture crop use the same fraction: 0.25 on a 400-wide bar with a
        // 512-pixel texture gives width 100 and a 128-pixel region.
        screen.progressBar.setWidth(screen.progressBarWidth * screen.taskQueue.getFraction());
        screen.progressRegion.setRegionWidth(
                (int)( screen.progressRegion.getTexture().getWidth() * screen.taskQueue.getFraction()));
        // Centres the marker on the filled end of the bar.
        screen.progressMarker.setX(screen.progressBar.getX() +
                                   screen.progressBar.getWidth() - screen.progressMarker.getWidth() / 2.0f);
        // The sweep effect is visible only while its centre lies left of the filled end.
        screen.progressEffect.setVisible((screen.progressEffect.getX()+screen.progressEffect.getWidth()/2.0f) < (screen.progressBar.getX()+screen.progressBar.getWidth()));
        return false;
    }
}
