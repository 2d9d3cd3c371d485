package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.align.ValueMapper;

import java.util.ArrayList;

/**
 * A specialized Image widget that renders its text into a texture.
 * It manages the texture lifecycle, supports localization keys and dynamic argument binding.
 */
public class TextLabel extends Image {

    /**
     * Shared by all labels; volatile so a bump from another thread is seen by the render thread.
     */
    static volatile int generation = 0;
    protected CharSequence text;
    protected float textSize;
    // General layout and style properties
    protected int alignment;
    protected Color textColor;
    protected Color outlineColor;
    protected float outlineWidth;
    protected Alignment font;
    protected boolean wrap;
    protected int maxWidth;
    /**
     * Generation this label's current texture was made in; updated on every release.
     */
    private int cachedGeneration;
    /**
     * False until a set* method runs and again after setText, so the first keyed or argument
     * update always applies.
     */
    private boolean hasContent;
    // Localization and formatting properties
    private ValueMapper formatter;
    private String key;
    private String subKey;
    private ArrayList<Object> args;
    private boolean built;
    private String colorHex;
    private boolean wrapText;

    public TextLabel() {
        // No drawable yet; the texture is created lazily on first draw or size query.
        super(null, Scaling.none, 8);
    }

    /**
     * Increments the global generation counter.
     * This forces all active labels to recreate their textures on the next draw call.
     */
    public static void bumpGeneration() {
        // Textures from the old generation are dropped on the next draw, not disposed.
        generation++;
    }

    /**
     * Configures the text and the style used to render it.
     *
     * @return this TextLabel for method chaining.
     */
    public TextLabel configure(CharSequence text, float textSize, int align, Color textColor, Color outlineColor, float outlineWidth, Alignment font, boolean wrap, int maxWidth, boolean wrapText) {
        this.text = text;
        this.textSize = textSize;
        this.alignment = align;
        this.textColor = textColor;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
        this.font = font;
        this.wrap = wrap;
        this.maxWidth = maxWidth;
        this.wrapText = wrapText;
        return this;
    }

    /**
     * Finalizers run off the render thread, so disposal is posted to the main thread instead of
     * done here.
     */
    @Override
    protected void finalize() throws Throwable {
        // Ensure that textures are cleaned up if this actor is garbage collected.
        try {
            releaseTexture(true);
        } finally {
            super.finalize();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A new generation means the current texture is no longer valid, so rebuild it.
        if (generation != cachedGeneration) {
            // Clearing the drawable first means prepare finds nothing to dispose, so textures from
            // an earlier generation are never disposed here.
            setDrawable(null);
            rebuild();
        } else if (!built) {
            rebuild();
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * Prepares the label for update by disposing the old texture.
     */
    protected void prepare() {
        releaseTexture(false);
        // Marked built before rendering, so a size query during layout() does not rebuild again.
        // It stays built even when the text is null.
        built = true;
    }

    /**
     * Disposes the current texture if it belongs to a FlooredRegionDrawable.
     */
    private void releaseTexture(boolean actuallyRelease) {
        Drawable drawable = getDrawable();
        if (drawable instanceof FlooredRegionDrawable) {
            Texture tex = ((FlooredRegionDrawable) drawable).getRegion().getTexture();
            setDrawable(null);
            if (actuallyRelease) {
                // Without an application, as after shutdown, the texture is not disposed.
                if (Gdx.app != null) {
                    // Queue disposal for the main thread
                    Gdx.app.postRunnable(new TextureDisposer(tex.getTextureObjectHandle(), cachedGeneration));
                }
            } else {
                // Only dispose textures created in the current generation.
                if (cachedGeneration == generation) {
                    // Textures from an earlier generation are left alone and only detached.
                    tex.dispose();
                }
            }
        }
        // From here on the label counts as current, even when it had no texture.
        cachedGeneration = generation;
    }

    /**
     * Does not mark the label for rebuild; the new size shows only after the next text or color
     * change. setFont and setWrapText behave the same way.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public Color getTextColor() {
        return textColor;
    }

    /**
     * Sets the raw text content directly.
     * Resets any formatting arguments or keys.
     *
     * @param text The new text.
     */
    public void setText(CharSequence text) {
        applyText(text, true);
    }

    public void setFont(Alignment font) {
        this.font = font;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    private void applyText(CharSequence text, boolean reset) {
        // Equal text is ignored, so repeated sets cost no new texture.
        if (this.text == null || !this.text.equals(text)) {
            this.text = text;
            // switching from arg/key-driven content. erase the extra data
            if (reset) {
                reset();
            }
            // The texture is rebuilt on the next draw or size query.
            built = false;
        }
    }

    /**
     * Resets the internal state of the text label, clearing keys, arguments, and formatters.
     */
    private void reset() {
        hasContent = false;
        key = null;
        subKey = null;
        // The list is kept and only emptied so it can be reused.
        if (args != null) {
            args.clear();
        }
        formatter = null;
    }

    /**
     * Allocated lazily and reused across updates.
     */
    private void clearArgs() {
        if (args == null) {
            args = new ArrayList<>();
        }
        args.clear();
    }

    /**
     * Helper to safely compare objects that might be null.
     */
    private boolean equalsNullSafe(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Sets a single argument as the text.
     *
     * @param arg The argument to show (e.g., a number).
     * @return true if the label was updated.
     */
    public boolean setArg(Object arg) {
        boolean diff = false;
        // Skips all work when the label already shows exactly this one argument with no key or
        // formatter. The argument must not be null; its toString becomes the text.
        if (hasContent == false || formatter != null || !key.isEmpty() || !subKey.isEmpty() || args == null || args.size() != 1 || !equalsNullSafe(args.get(0), arg)) {
            hasContent = true;
            formatter = null;
            key = "";
            subKey = "";
            clearArgs();
            args.add(arg);
            applyText(arg.toString(), false);
            diff = true;
        }
        return diff;
    }

    /**
     * Sets the text using a localization key.
     *
     * @param key    The localization key.
     * @param subKey The sub-key.
     * @return true if the label was updated.
     */
    public boolean setKey(String key, String subKey) {
        boolean diff = false;
        // Unchanged key, sub-key and no arguments means the translated text is already shown.
        if (hasContent == false || formatter != null || !equalsNullSafe(this.key, key) || !equalsNullSafe(this.subKey, subKey) || (args != null && args.size() != 0)) {
            hasContent = true;
            formatter = null;
            this.key = key;
            this.subKey = subKey;
            if (args != null) {
                args.clear();
            }
            // Passing false keeps the key just stored; reset would clear it.
            applyText(Localizer.translate(key, subKey), false);
            diff = true;
        }
        return diff;
    }

    public boolean setKeyWithArg(String key, String subKey, Object arg) {
        boolean diff = false;
        // Re-translates only when the key, the sub-key or the single argument differ.
        if (hasContent == false || formatter != null || !equalsNullSafe(this.key, key) || !equalsNullSafe(this.subKey, subKey) || args == null || args.size() != 1 || !equalsNullSafe(args.get(0), arg)) {
            hasContent = true;
            formatter = null;
            this.key = key;
            this.subKey = subKey;
            clearArgs();
            args.add(arg);
            applyText(Localizer.translate(key, subKey, arg), false);
            diff = true;
        }
        return diff;
    }

    public boolean setKeyWithArgs(String key, String subKey, Object arg1, Object arg2) {
        boolean diff = false;
        // Both arguments are compared in order; a swap counts as a change.
        if (hasContent == false || formatter != null || !equalsNullSafe(this.key, key) || !equalsNullSafe(this.subKey, subKey) || args == null || args.size() != 2 || !equalsNullSafe(args.get(0), arg1) || !equalsNullSafe(args.get(1), arg2)) {
            hasContent = true;
            formatter = null;
            this.key = key;
            this.subKey = subKey;
            clearArgs();
            args.add(arg1);
            args.add(arg2);
            applyText(Localizer.translate(key, subKey, arg1, arg2), false);
            diff = true;
        }
        return diff;
    }

    /**
     * Sets the text from a localization key and three arguments.
     *
     * @return true if the label was updated.
     */
    public boolean setKeyWithThreeArgs(String key, String subKey, Object arg1, Object arg2, Object arg3) {
        boolean diff = false;
        if (hasContent == false || formatter != null || !equalsNullSafe(this.key, key) || !equalsNullSafe(this.subKey, subKey) || args == null || args.size() != 3 || !equalsNullSafe(args.get(0), arg1) || !equalsNullSafe(args.get(1), arg2) || !equalsNullSafe(args.get(2), arg3)) {
            hasContent = true;
            formatter = null;
            this.key = key;
            this.subKey = subKey;
            clearArgs();
            args.add(arg1);
            args.add(arg2);
            args.add(arg3);
            applyText(Localizer.translate(key, subKey, arg1, arg2, arg3), false);
            diff = true;
        }
        return diff;
    }

    /**
     * Formats the text using a specific ValueMapper.
     *
     * @param formatter The formatter to use.
     * @param value     The value to format.
     * @return true if the label was updated.
     */
    public boolean setFormatted(ValueMapper formatter, Object value) {
        boolean diff = false;
        // A non-null formatter means setFormatted ran before and stored exactly one value, so
        // args.get(0) exists. An equal formatter whose matches() accepts old and new value leaves
        // the label untouched.
        if (hasContent == false || this.formatter == null || !this.formatter.equals(formatter) || !this.formatter.matches(args.get(0), value)) {
            hasContent = true;
            this.formatter = formatter;
            key = "";
            subKey = "";
            clearArgs();
            args.add(value);
            applyText(formatter.format(value), false);
            diff = true;
        }
        return diff;
    }

    public void setColorHex(String newColorHex) {
        // Compared only with the last hex set here; a color set through configure is not seen, so
        // repeating an earlier hex after configure changes nothing.
        if (colorHex == null || !colorHex.equals(newColorHex)) {
            textColor = Color.valueOf(newColorHex);
            colorHex = newColorHex;
            built = false;
        }
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Forces the texture to be regenerated from the current text.
     */
    public void rebuild() {
        // The old texture is disposed before the new one is rendered. Null text leaves the label
        // with no drawable.
        prepare();
        if (text != null) {
            Texture tex = Services.textRenderer.renderText(text, textSize, textColor, outlineWidth, outlineColor, alignment, font, wrap, maxWidth, wrapText);
            tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            TextureRegion region = new TextureRegion(tex);
            region.flip(false, true);
            setDrawable(new FlooredRegionDrawable(region));
            layout();
        }
    }

    @Override
    public float getImageWidth() {
        // Builds lazily so layout sees the real text size before the first draw.
        if (!built) {
            rebuild();
        }
        return super.getImageWidth();
    }

    @Override
    public float getImageHeight() {
        if (!built) {
            rebuild();
        }
        return super.getImageHeight();
    }
}
