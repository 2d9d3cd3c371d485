package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.bridge.TextInputListener;
import com.belrivio.badger.ui.actors.TextFieldSpec;

/**
 * A TextLabel for text fields.
 * It displays the hint when the text is empty and, when the field is editable,
 * passes taps on to the text input.
 */
public class HintTextField extends TextLabel {

    private TextFieldSpec data;

    /**
     * Never returns null, unlike TextLabel.getText; null text becomes an empty string.
     */
    @Override
    public CharSequence getText() {
        return getTextString();
    }

    public HintTextField(TextFieldSpec data) {
        this.data = data;
        // The editable flag is read only here, so changing it later neither adds nor removes tap
        // handling.
        if (data.editable) {
            addListener(new TapListener(this));
        }
    }

    /**
     * Updates the hint text.
     *
     * @param hint the new hint string
     */
    public void setHint(String hint) {
        // Rebuilds only when the hint actually changes, avoiding a new texture per call.
        if (data.hint == null || !data.hint.equals(hint)) {
            data.hint = hint;
            rebuild();
        }
    }

    /**
     * Returns the hint color of the underlying data spec.
     *
     * @return the hint color
     */
    public Color getHintColor() {
        // The stored hint color is a hex string and is parsed anew on each call.
        return Color.valueOf(data.hintColor);
    }

    private TextInputListener inputHandler;

    /**
     * Accesses the underlying data spec.
     *
     * @return the TextFieldSpec
     */
    public TextFieldSpec getSpec() {
        return data;
    }

    @Override
    public void rebuild() {
        prepare();
        // With both text and hint null, prepare has already cleared the drawable, so nothing is
        // shown.
        if ((text != null || data.hint != null)) {
            Texture tex;
            // Empty text falls back to the hint. Both branches pass false as the last render
            // argument, whatever setWrapText set.
            if (text != null && text.length() != 0) {
                // Render actual text
                tex = Services.textRenderer.renderText(text, textSize, textColor, outlineWidth, outlineColor,
                        alignment, font, wrap, maxWidth, false);
            } else {
                // Render hint text
                tex = Services.textRenderer.renderText(data.hint, textSize, Color.valueOf(data.hintColor),
                        outlineWidth, outlineColor, alignment, font, wrap, maxWidth, false);
            }

            tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            TextureRegion region = new TextureRegion(tex);
            region.flip(false, true);
            if (!region.isFlipY()) {
                region.flip(false, true);
            }
            setDrawable(new FlooredRegionDrawable(region));
            layout();
        }
    }

    /**
     * Retrieves the current text as a String.
     *
     * @return the text string, or empty string if null
     */
    public String getTextString() {
        CharSequence txt = super.getText();
        return (txt != null) ? txt.toString() : "";
    }

    @Override
    public boolean remove() {
        // Unregister first so the text input no longer holds this field once it leaves the
        // stage.
        Services.textInput.setListener(this, null);
        return super.remove();
    }

    /**
     * Registers a callback for this text field with the text input.
     *
     * @param t the text input listener
     */
    public void setInputHandler(TextInputListener t) {
        // Callbacks are keyed by this field; remove() drops the registration. The text input
        // holds the callback weakly, so the field keeps it alive as long as the field lives.
        inputHandler = t;
        Services.textInput.setListener(this, t);
    }

}
