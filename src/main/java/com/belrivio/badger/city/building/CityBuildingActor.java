/*
 * Base view for a building drawn on the city screen; subclasses supply the model rebuild, hiding
 * and the activation effect. It also provides actor keys built from each field's id and a shared
 * pulse animation.
 */
package com.belrivio.badger.city.building;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.model.CityField;

import java.util.Locale;

public abstract class CityBuildingActor extends View {


    public CityBuildingActor(ViewKey key) {
        super(key);
    }

    public static String buildingKey(CityField buildingInfo) {
        // Locale.ROOT keeps the id in ASCII digits whatever the device locale, so id 12 always
        // gives building@12.
        return String.format(Locale.ROOT, "building@%d", buildingInfo.getId());
    }

    public static String resourceGroupKey(CityField buildingInfo) {
        return String.format(Locale.ROOT, "resourceGroup@%d", buildingInfo.getId());
    }

    public Action startPressedAnimation(Actor parent) {
        // Fades to transparent over 0.7 seconds and back over 0.7 seconds, repeating without end.
        // The action is returned so the caller can remove it from the actor to stop the pulse.
        RepeatAction pulseAction = Actions.forever(
                Actions.sequence(
                        Actions.alpha(0f, 0.7f),
                        Actions.alpha(1f, 0.7f)));
        parent.addAction(pulseAction);

        return pulseAction;
    }

    public abstract void recreateModel();

    public abstract void hide();

    public abstract void showActivationEffect();
}
