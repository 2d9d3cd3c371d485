/*
 * Lets the libGDX UI edit HintTextField values through a native Android EditText laid over the
 * game view. showEditor and hideEditor queue ShowEditorTask and HideEditorTask on the UI thread;
 * these share activeField, overlay and editText with the listeners, and commitText posts the typed
 * text back to the game thread. The overlay is created once and reused, while each edit gets a
 * fresh EditText.
 */
package com.callalin.marchinglegions.android;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.belrivio.badger.bridge.TextInputListener;
import com.belrivio.badger.bridge.TextInput;
import com.belrivio.badger.ui.widgets.HintTextField;
import com.belrivio.badger.ui.actors.TextFieldSpec;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class TextInputManager implements TextInput {

    /**
     * Field being edited, or null when no editor is shown; set by ShowEditorTask and cleared by
     * HideEditorTask.
     */
    HintTextField activeField;
    Activity activity;

    /**
     * overlay stays null until ensureOverlay; editText is replaced on every configureEditor and
     * set to null when the editor hides.
     */
    RelativeLayout overlay;
    EditText editText;

    /**
     * Keys are weak, so a discarded field drops its entry; values are weak too, so a listener must
     * be held strongly elsewhere to be called.
     */
    WeakHashMap<HintTextField, WeakReference<TextInputListener>> listeners;

    private Typeface typeface;

    private boolean overlayCreated;
    private Vector2 tmpPosition;


    /**
     * Set while the overlay is being detached, so the focus loss this causes does not trigger a
     * second hideEditor.
     */
    boolean ignoreFocusLoss;

    private ActionMode.Callback selectionCallback = new SelectionCallback(this);

    public TextInputManager(Activity activity, Typeface typeface) {
        this.activity = activity;
        listeners = new WeakHashMap<HintTextField, WeakReference<TextInputListener>>();
        this.typeface = typeface;
        overlayCreated = false;
        tmpPosition = new Vector2();
    }

    /**
     * Show and hide tasks both call this before using overlay, so neither depends on the other
     * having run first.
     */
    final void ensureOverlay() {
        if(!overlayCreated) {
            overlay = new RelativeLayout(activity);
            overlay.setOnTouchListener(new ClearFocusOnTouch(this));
            overlayCreated = true;
        }
    }

    final void commitText(final HintTextField forField) {
        if(forField != null) {
            final String text = editText.getText().toString();
            Gdx.app.postRunnable(new CommitTextTask(this, forField, text));
        }
    }

    @Override
    public void showEditor(final HintTextField forField) {
        activity.runOnUiThread(new ShowEditorTask(this, forField));
    }

    @Override
    public void hideEditor(final HintTextField forField) {
        if(forField != null) {
            // Checked here on the calling thread and again in HideEditorTask, since activeField
            // can change before the task runs.
            if(activeField == forField) {
                activity.runOnUiThread(new HideEditorTask(this, forField));
            }
        }
    }

    final void configureEditor(final HintTextField field) {
        TextFieldSpec spec = field.getSpec();
        editText = new EditText(activity);
        overlay.addView(editText);

        tmpPosition.set(0, 0);
        field.localToStageCoordinates(tmpPosition);

        // The view is 20 px taller than the field and starts 10 px higher, with 10 px vertical
        // padding; a 300x40 field at (50, 200) gives a 300x60 view at left 50, top 190, leaving a
        // 40 px text area at top 200.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)field.getWidth(), (int)field.getHeight() + 20);
        params.leftMargin = (int)(tmpPosition.x);
        params.topMargin = (int)(tmpPosition.y - 10);
        editText.setLayoutParams(params);
        editText.setBackgroundDrawable(null);
        editText.setPadding(0, 10, 0, 10);
        editText.setTypeface(typeface);

        editText.setOnFocusChangeListener(new FocusLossListener(this));
        editText.setOnEditorActionListener(new DoneActionListener(this));

        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, field.getTextSize());
        editText.setTextColor(field.getTextColor().toIntBits());
        // Single-line fields get a Done key, which DoneActionListener turns into hiding the
        // editor; multi-line fields get no action key.
        if(spec.lines == 1) {
            editText.setSingleLine(true);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        } else {
            editText.setMaxLines(spec.lines);
            editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
        String content = field.getTextString();
        if(content == null) content = "";
        editText.setText(content);
        editText.setHint(spec.hint);
        editText.setHintTextColor(field.getHintColor().toIntBits());
        switch (spec.align) {

            case LEFT:
                editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case RIGHT:
                editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case CENTER:
                editText.setGravity(Gravity.CENTER);
                break;
            case TOP:
                editText.setGravity(Gravity.TOP);
                break;
            case BOTTOM:
                editText.setGravity(Gravity.BOTTOM);
                break;
        }

        int type = InputType.TYPE_CLASS_TEXT;
        // spec.type must not be null, since switching on a null String throws
        // NullPointerException; unknown values fall back to plain text.
        switch (spec.type) {
            case "number":
                type = InputType.TYPE_CLASS_NUMBER;
                break;
            case "email":
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "password":
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            default:
                type = InputType.TYPE_CLASS_TEXT;
                break;
        }
        if(spec.lines > 1) type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        editText.setInputType(type);
        // Long-press is off and selectionCallback governs the selection action mode, while the
        // text stays selectable for the select-all below.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(selectionCallback);
        editText.setTextIsSelectable(true);

        // A length of 0 or less means no limit.
        if(spec.length > 0) {
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(spec.length)});
        }
        // Selects all existing text so typing replaces it, then takes focus before ShowEditorTask
        // attaches the overlay.
        editText.setSelection(0, editText.getText().length());
        editText.requestFocus();
    }

    @Override
    public void setListener(HintTextField forField, TextInputListener listener) {
        if(listener == null) {
            listeners.remove(forField);
        } else {
            listeners.put(forField, new WeakReference<TextInputListener>(listener));
        }
    }

    @Override
    public void hideActiveEditor() {
        // Does nothing when no editor is active, because hideEditor ignores null.
        hideEditor(activeField);
    }
}
