/*
 * Click handler for the recording icon of GpgsMenuView: after the base ClickDetectListener
 * handling, it asks the session's platform service to show recording.
 */
package com.belrivio.badger.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.anim.ClickDetectListener;

class RecordingClickListener extends ClickDetectListener {
    final GpgsMenuView outerView;

    RecordingClickListener(GpgsMenuView outerView) {
        this.outerView = outerView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        GameContext.getSession().getPlatformService().showRecording();
    }
}
