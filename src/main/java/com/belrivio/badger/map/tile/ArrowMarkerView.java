/*
 * A view holding one arrow image that can be rotated. When the model is attached, it installs an
 * ArrowClickListener on its spec, so clicks go to the handler passed to the constructor. The arrow
 * image is looked up only in onActorsCreated, so rotateArrow needs that step to have run first.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;

public class ArrowMarkerView extends View {
    private Image arrowImage;
    PooledEventHandler messageReceiver;
    
    public ArrowMarkerView(ViewKey key, PooledEventHandler messageReceiver) {
        super(key);
        this.messageReceiver = messageReceiver;
    }
    
    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);
        getSpec().eventListener = new ArrowClickListener(this);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        
        arrowImage = (Image) findActor("arrow");
        // The pivot sits at the right edge, vertically centred, so rotating swings the arrow
        // around its right end.
        arrowImage.setOrigin(arrowImage.getWidth(), arrowImage.getHeight() / 2f);
    }
    
    public void rotateArrow(float angle) {
        // Actions.rotateTo without a duration finishes on the next act, so the turn is immediate
        // rather than animated.
        arrowImage.addAction(Actions.rotateTo(angle));
    }
}
