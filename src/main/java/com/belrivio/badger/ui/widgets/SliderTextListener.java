/*
 * Handles text typed into the widget's amount field: parses the trimmed text as an int, corrects
 * the shown text when it is unparsable or out of range, then moves the slider.
 */
package com.belrivio.badger.ui.widgets;

import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.bridge.TextInputListener;

class SliderTextListener implements TextInputListener {
    final SliderWidget owner;

    SliderTextListener(final SliderWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(HintTextField result) {
        String valString = result.getTextString().trim();
        int val = 0;
        try {
            val = Integer.parseInt(valString);
        } catch (NumberFormatException e) {
            // Unparsable text leaves val at 0 and shows "0".
            owner.amountLabel.setText("0");
        }

        int newVal = BadgerUtils.clampInt(val, (int) owner.slider.getMinValue(), (int) owner.slider.getMaxValue());
        if (val != newVal) {
            // Example: with range 1..100, an entry of 250 shows 100.
            owner.amountLabel.setText(String.valueOf(newVal));
        }

        // The unclamped val is passed on, and Slider.setValue clamps it to its own range. A
        // resulting change event then reaches SliderChangeListener.
        owner.slider.setValue(val);
    }
}
