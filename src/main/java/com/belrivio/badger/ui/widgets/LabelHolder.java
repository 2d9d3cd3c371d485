package com.belrivio.badger.ui.widgets;

/**
 * A PressableButton which manages and displays a child TextLabel.
 */
public class LabelHolder extends PressableButton {

    private TextLabel label;

    /**
     * Sets the label for this holder, replacing any existing label.
     * @param label the new label to display
     */
    public void setLabel(TextLabel label) {
        // The old label is detached first, so the holder never has two label children.
        if (this.label != null) {
            this.label.remove();
        }
        this.label = label;
        addActor(label);
    }

    /**
     * Updates the text of the current label.
     * @param text the new text content
     */
    public void setLabelText(String text) {
        // Before any label is set, text updates are silently dropped.
        if (label != null) {
            label.setText(text);
        }
    }
}
