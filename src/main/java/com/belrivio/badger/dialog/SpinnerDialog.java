/*
 * Shows the spinner view, whose image rotates endlessly once the view has loaded.
 */
package com.belrivio.badger.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.screen.stack.ViewKey;

public class SpinnerDialog extends DialogBase {

    public void initView() {
        super.init(new ViewKey("widget/spinner/spinner.json"));
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        Image spinner = getView().findActor("spinner");
        // Centring the origin makes the image turn about its middle; -360 degrees every 3 seconds
        // is one clockwise turn per 3 seconds.
        spinner.setOrigin(spinner.getWidth() / 2, spinner.getHeight() / 2);
        spinner.addAction(Actions.forever(Actions.rotateBy(-360, 3.0f)));
    }
}
