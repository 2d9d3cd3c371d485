/*
 * Describes a button and turns it into a PressableButton. configure resolves each DrawableProvider
 * into a ButtonStyle at the parent's scale times this spec's scale. It also sets the forced-press
 * and disabled state and the sound, lays the button out, and adds an actor for each child node.
 * copy and clone both go through getName, which copies the node and gives the copy its own normal,
 * pressed and disabled providers; checked is left as super.copy leaves it.
 */
package com.belrivio.badger.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.belrivio.badger.ui.widgets.PressableButton;
import com.belrivio.badger.sound.SoundType;

public class ButtonSpec extends UiNode {
    public DrawableProvider normal;
    public DrawableProvider pressed;
    public DrawableProvider disabled;
    public DrawableProvider checked;
    public boolean isPressed;
    public boolean isDisabled;
    public boolean checkButton;
    public SoundType soundEffect = SoundType.TAP;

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
        return configure(parent, new PressableButton());
    }

    public PressableButton configure(UiNode parent, PressableButton btn) {
        // Example: a parent actualScale of 2 and a scale of 0.5 resolve drawables at 1.
        float actualScale = parent.actualScale * this.scale;
        Drawable up = drawableOf(normal, actualScale);
        Drawable down = drawableOf(pressed, actualScale);
        Drawable disable = drawableOf(disabled, actualScale);
        Drawable up_sel;
        if (checked == null) {
            // Without a checked provider, a check button shows its pressed drawable while checked,
            // and a plain button gets no checked drawable.
            up_sel = checkButton ? down : null;
        } else {
            up_sel = drawableOf(checked, actualScale);
        }

        Button.ButtonStyle bs = new Button.ButtonStyle();
        bs.up = up;
        bs.down = down;
        bs.checked = up_sel;
        bs.disabled = disable;
        btn.setStyle(bs);
        btn.setForcePressed(isPressed);
        btn.setDisabled(isDisabled);
        btn.setAction(soundEffect);

        applyLayout(parent, btn);

        // Each child is built with this spec as its parent and added to the button in list order.
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                UiNode spec = children.get(i);
                Actor createActor = spec.createActor(this);
                btn.addActor(createActor);
            }
        }

        return btn;
    }

    /**
     * A null provider yields a null drawable, which leaves that style slot empty.
     */
    protected Drawable drawableOf(DrawableProvider provider, float actualScale) {
        return provider == null ? null : provider.create(actualScale);
    }

    public ButtonSpec getName() {
        ButtonSpec that = (ButtonSpec) super.copy();
        if (this.normal != null) {
            // Each provider must also be a UiNode, or this cast throws ClassCastException.
            that.normal = (DrawableProvider) ((UiNode) this.normal).copy();
        }
        if (this.pressed != null) {
            that.pressed = (DrawableProvider) ((UiNode) this.pressed).copy();
        }
        if (this.disabled != null) {
            that.disabled = (DrawableProvider) ((UiNode) this.disabled).copy();
        }
        return that;
    }
}
