package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A custom Button whose pressed drawable depends on its checked state.
 */
public class CheckButton extends Button {

    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;

    public CheckButton(CheckButtonStyle style) {
        super(style);
        // The unchecked look is the style's original down drawable, captured at construction.
        this.uncheckedDrawable = style.down;
        this.checkedDrawable = style.checkedDrawable;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Swap the 'down' drawable to match the checked state so the super.draw() renders the correct one
        if (isPressed()) {
            // This changes the shared style object, so other buttons using the same style instance
            // also see the swapped drawable.
            getStyle().down = isChecked() ? checkedDrawable : uncheckedDrawable;
        }
        super.draw(batch, parentAlpha);
    }

}
