/*
 * Integer slider view with decrease and increase buttons and an editable amount field, built from
 * the "widget/slider/sliderView" layout. configure must run before the model is attached, because
 * onModelAttached copies min, max and value into the layout's slider node. onActorsCreated then
 * looks up the actors, shows the value and installs the listeners. setValue clamps the value,
 * syncs the slider and label, and dispatches SLIDER_VALUE_CHANGED to valueTarget only on a real
 * change.
 */
package com.belrivio.badger.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.SliderElement;
import com.belrivio.badger.ui.actors.ViewSpec;

public class SliderWidget extends View {

    Slider slider;
    HintTextField amountLabel;
    private PooledEventHandler valueTarget;
    private int maxValue;
    private int minValue;
    private int value;

    public SliderWidget() {
        super(new ViewKey("widget/slider/sliderView"));
    }

    public void configure(int minValue, int maxValue, int currentValue, PooledEventHandler valueTarget) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.value = currentValue;
        this.valueTarget = valueTarget;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        SliderElement sliderElement = (SliderElement) model.findNodeOfType("slider", SliderElement.class);
        // The layout node receives the configured range and value before actors are built from it.
        sliderElement.min = minValue;
        sliderElement.max = maxValue;
        sliderElement.value = value;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        slider = (Slider) findActor("slider");
        amountLabel = (HintTextField) findActor("amount");
        // The initial label uses the same price format as later updates.
        amountLabel.setText(TimeFormatter.PriceFormatter.format(value));

        recreateModel();
    }

    public void setValue(int value) {
        // Example: with range 0..10, a value of 12 becomes 10. If the value is already 10, nothing
        // happens.
        int newValue = BadgerUtils.clampInt(value, minValue, maxValue);
        if (this.value != newValue) {
            // The field is set before slider.setValue, so a change event that calls back into
            // setValue finds an equal value and stops.
            this.value = newValue;
            slider.setValue(newValue);
            amountLabel.setText(TimeFormatter.PriceFormatter.format(this.value));
            fireValueChanged();
        }
    }

    private void recreateModel() {
        // Treats the slider's first listener as its own input listener and re-adds it inside
        // SliderTouchWrapper. A slider with no listeners makes get(0) throw.
        InputListener sliderListener = (InputListener) slider.getListeners().get(0);
        slider.removeListener(sliderListener);
        slider.addListener(new SliderTouchWrapper(this, sliderListener));

        slider.addListener(new SliderChangeListener(this));

        findActor("decrease").addListener(new SliderStepListener(this, -1));
        findActor("increase").addListener(new SliderStepListener(this, +1));

        amountLabel.setInputHandler(new SliderTextListener(this));

    }

    private void fireValueChanged() {
        // The current value is passed as both event arguments.
        PooledUiEvent.dispatch(valueTarget, UiEventType.SLIDER_VALUE_CHANGED, value, value);
    }
}
