/*
 * Reports a click on the tutorial pointer by dispatching GameEvent.TutorialTileClicked with the
 * view's tile index, read at click time so a later setTileIndex is honored.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class TutorialTileClickListener extends ClickDetectListener {
    final TutorialFingerView view;

    TutorialTileClickListener(TutorialFingerView tutorialFingerView) {
        view = tutorialFingerView;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        super.onClick(event, x, y);
        GameContext.getEventDispatcher().dispatch(GameEvent.TutorialTileClicked, view.tileIndex);
    }
}
