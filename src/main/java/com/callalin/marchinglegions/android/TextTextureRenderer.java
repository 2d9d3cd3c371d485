/*
 * Renders text into a libGDX texture by laying out one reusable Android TextView and drawing it
 * into a bitmap. Each call sets up the view (plain text or HTML markup, pixel size, line limit,
 * alignment, underline) and measures it against the width limit. It then draws an optional stroke
 * pass followed by the fill pass and uploads the bitmap through BitmapTextureData. The view and
 * its paint are shared, so the method restores the paint style and underline flag it changes, and
 * calls must not overlap. Empty text gets one cached 1x1 texture.
 */
package com.callalin.marchinglegions.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.belrivio.badger.bridge.TextRenderer;
import com.belrivio.badger.ui.align.Alignment;

public class TextTextureRenderer implements TextRenderer {
    /**
     * Created on the first empty request and returned again for every later one.
     */
    private Texture emptyTexture;
    private TextView textView;
    private Context context;
    private Typeface typeface;

    public TextTextureRenderer(final Context context, Typeface font) {
        this.context = context;
        this.typeface = font;

        setupTextView();
    }

    private void setupTextView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        textView.setTypeface(typeface);
        // Set once here; it stays on for every render because the same paint is reused.
        textView.getPaint().setAntiAlias(true);
    }

    @Override
    public Texture renderText(final CharSequence text, float fontSize, Color color, float strokeSize, Color strokeColor, int maxWidth, Alignment alignment, boolean underline, int maxLines, boolean markup) {
        if (text == null || text.length() == 0) {
            // Null and zero-length text both return the shared 1x1 texture and create no new one.
            return getEmptyTexture();
        }

        if (maxWidth == 0) {
            // A maxWidth of 0 is replaced by 16384, so in practice the text alone bounds the
            // width.
            maxWidth = 16384;
        }
        textView.setMaxWidth(maxWidth);

        // AT_MOST lets the view shrink to its content without exceeding the limit: a label that
        // measures 120 px stays 120 wide under a 300 px limit.
        int maxWidthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);

        if (markup) {
            // Newlines become <br> because HTML parsing would otherwise collapse them into spaces.
            String htmlVersion = String.valueOf(text).replaceAll("\n", "<br>");
            Spanned spanned = Html.fromHtml(htmlVersion, null, null);
            textView.setText(spanned);
        } else {
            textView.setText(text);
        }

        int flags = textView.getPaintFlags();
        if (underline) {
            // The original flags are kept in flags so the underline can be removed after drawing.
            textView.setPaintFlags(flags | Paint.UNDERLINE_TEXT_FLAG);
        }

        // Size is in pixels and truncated: 23.7 becomes 23.
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int)fontSize);

        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        } else {
            // A non-positive maxLines sets the limit to 100, which also clears any smaller limit
            // left by an earlier call.
            textView.setMaxLines(100);
        }

        int gravity = toGravity(alignment);
        textView.setGravity(gravity);

        // Height is unspecified, so it grows with the number of wrapped lines, up to the line
        // limit.
        textView.measure(maxWidthSpec, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = textView.getMeasuredWidth();
        int measuredHeight = textView.getMeasuredHeight();

        // Clamped to at least 1 because createBitmap rejects a zero width or height.
        measuredWidth = Math.max(measuredWidth, 1);
        measuredHeight = Math.max(measuredHeight, 1);

        // Layout must follow measure before drawing, or the view would draw at its old size.
        textView.layout(0, 0, measuredWidth, measuredHeight);

        android.graphics.Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);

        if (strokeSize > 0 && strokeColor != null) {
            android.graphics.Paint paint = textView.getPaint();
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            // strokeSize is relative to the font size: 0.1 at 30 px gives a 3 px stroke.
            paint.setStrokeWidth((int)(strokeSize * fontSize));
            // The outline is drawn first, so the fill drawn next covers its inner half and leaves
            // a border around the glyphs.
            textView.setTextColor(toArgb(strokeColor));
            textView.draw(canvas);
            // Back to FILL so the fill pass and later calls draw solid glyphs; the stroke width
            // left on the paint has no effect in FILL style.
            paint.setStyle(android.graphics.Paint.Style.FILL);
        }

        textView.setTextColor(toArgb(color));
        textView.draw(canvas);

        if (underline) {
            // Clears the underline so the next call starts without it.
            textView.setPaintFlags(flags);
        }

        // The Texture constructor uploads the pixels right away, which is why the bitmap can be
        // recycled on the next line.
        Texture texture = new Texture(new BitmapTextureData(bitmap));
        bitmap.recycle();

        return texture;
    }

    private Texture getEmptyTexture() {
        if (emptyTexture == null) {
            emptyTexture = new Texture(1, 1, Pixmap.Format.RGBA8888);
        }
        return emptyTexture;
    }

    private int toGravity(Alignment alignment) {
        // LEFT stays for any alignment other than CENTER and RIGHT.
        int gravity = Gravity.LEFT;
        switch (alignment) {
            case CENTER:
                gravity = Gravity.CENTER;
                break;
            case RIGHT:
                gravity = Gravity.RIGHT;
                break;
        }
        return gravity;
    }

    // Packs a libGDX color into an Android ARGB int.
    private int toArgb(Color color) {
        // Each 0..1 channel is scaled to 0..255 and truncated: a=1, r=1, g=0.5, b=0 gives
        // 0xFFFF7F00.
        return (((int)(color.a * 255)) << 24) | (((int)(color.r * 255)) << 16) | (((int)(color.g * 255)) << 8) | ((int)(color.b * 255));
    }
}
