package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Style data for the CheckButton widget.
 * Extends standard button style with an additional drawable for the checked state.
 */
public class CheckButtonStyle extends ButtonStyle {

    /**
     * The drawable to display when the button is pressed in the checked state.
     */
    public Drawable checkedDrawable;

}
