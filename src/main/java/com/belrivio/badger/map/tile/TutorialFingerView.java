/*
 * Shows the tutorial pointer over a map tile; setTileIndex records which tile, and the attached
 * spec gets a TutorialTileClickListener that reports that index.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class TutorialFingerView extends View {
    int tileIndex;

    public TutorialFingerView() {
        super(new ViewKey("main/world/tutorialFingerView"));
    }

    public void setTileIndex(int tileIndex) {
        this.tileIndex = tileIndex;
    }

    @Override
    public void onModelAttached(ViewSpec config) {
        super.onModelAttached(config);
        config.eventListener = new TutorialTileClickListener(this);
    }
}
