/*
 * Builds a CheckButton from four optional drawable providers, resolved at the parent's scale times
 * this spec's scale, and sets its starting checked state before layout. getName, used by copy and
 * clone, copies the node and gives the copy its own normal and pressed providers. The copy keeps
 * the same checkedNormal and checkedPressed instances as the original.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.belrivio.badger.ui.widgets.CheckButton;
import com.belrivio.badger.ui.widgets.CheckButtonStyle;

public class CheckBoxSpec extends UiNode {
    public DrawableProvider normal;
    public DrawableProvider pressed;
    public DrawableProvider checkedNormal;
    public DrawableProvider checkedPressed;
    public boolean isChecked;

    @Override
    public UiNode copy() {
        return getName();
    }

    @Override
    public Object clone() {
        return getName();
    }

    @Override
    public Actor createActor(UiNode parent) {
        float actualScale = parent.actualScale * this.scale;
        Drawable up = drawableOf(normal, actualScale);
        Drawable down = drawableOf(pressed, actualScale);
        Drawable checked = drawableOf(checkedNormal, actualScale);
        Drawable checkedDown = drawableOf(checkedPressed, actualScale);

        CheckButtonStyle style = new CheckButtonStyle();
        style.up = up;
        style.down = down;
        style.checked = checked;
        // The checked-and-pressed drawable goes into the style's checkedDrawable slot, not into a
        // down-state field.
        style.checkedDrawable = checkedDown;

        CheckButton button = new CheckButton(style);
        button.setChecked(isChecked);

        // The actor returned is whatever applyLayout returns for the button.
        return applyLayout(parent, button);
    }

    private Drawable drawableOf(DrawableProvider provider, float actualScale) {
        return provider == null ? null : provider.create(actualScale);
    }

    public CheckBoxSpec getName() {
        CheckBoxSpec that = (CheckBoxSpec) super.copy();
        if (this.normal != null) {
            that.normal = (DrawableProvider) ((UiNode) this.normal).copy();
        }
        if (this.pressed != null) {
            that.pressed = (DrawableProvider) ((UiNode) this.pressed).copy();
        }
        if (this.checkedNormal != null) {
            that.checkedNormal = this.checkedNormal;
        }
        if (this.checkedPressed != null) {
            that.checkedPressed = this.checkedPressed;
        }

        return that;
    }
}
