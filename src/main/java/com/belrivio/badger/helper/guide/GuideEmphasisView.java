/*
 * Overlay view, built from the questGuide/emphasisView layout, that marks the actor a guide step
 * points at.
 */
package com.belrivio.badger.helper.guide;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;

public class GuideEmphasisView extends View {

    public GuideEmphasisView() {
        super(new ViewKey("questGuide/emphasisView"));
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        // Disabling touch lets taps pass through to the actor underneath.
        setTouchable(Touchable.disabled);
    }
}
