/*
 * Draws a city NPC as animated images sized from its model, and setModel must run before the spec
 * is attached. A non-hidden NPC is placed at the model's coordinates with one visible default
 * animation. A hidden NPC gets two animations per Direction, one for each value of the idle flag.
 * Once its actors exist, it also gets a name-keyed lookup of those images and an optional movement
 * action. selectButton then makes one of those images visible at a time.
 */
package com.belrivio.badger.city.view;

import com.belrivio.badger.b.e.ac.a.residents.ResidentAnimations;
import com.belrivio.badger.city.building.CityNpc;
import com.belrivio.badger.city.building.Direction;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;

import java.util.HashMap;

public class CityNpcView extends View {
    private CityNpc model;
    private HashMap<String, AnimatedImage> buttonMap;
    private AnimatedImage selectedButton;

    public CityNpcView() {
        super(new ViewKey("main/city/cityNPCView"));
    }

    public void setModel(CityNpc model) {
        this.model = model;
    }

    @Override
    public void onModelAttached(ViewSpec root) {
        super.onModelAttached(root);
        getSpec().width = model.getWidth();
        getSpec().height = model.getHeight();
        if (model.isHidden()) {
            // generate all the animations
            for (Direction key : Direction.values()) {
                // Both idle-flag variants are built for every direction so selectButton can find
                // any combination later by name.
                getSpec().addChild(ResidentAnimations.createAnimationFrames(model, key, true));
                getSpec().addChild(ResidentAnimations.createAnimationFrames(model, key, false));
            }
        } else {
            getSpec().x = model.getX();
            getSpec().y = model.getY();
            // generate the default animation
            AnimationSpec anim = ResidentAnimations.createDefaultAnimation(model);
            anim.visible = true;
            getSpec().addChild(anim);
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        if (model.isHidden()) {
            // cache animation buttons for easy switching
            buttonMap = new HashMap<String, AnimatedImage>();
            for (Direction key : Direction.values()) {
                // Names come from the same animationName call used to build the spec, so lookups
                // by name match the created actors.
                buttonMap.put(ResidentAnimations.animationName(true, key), (AnimatedImage) findActor(ResidentAnimations.animationName(true, key)));
                buttonMap.put(ResidentAnimations.animationName(false, key), (AnimatedImage) findActor(ResidentAnimations.animationName(false, key)));
            }

            // Dropping old actions first keeps a re-created view from running two movement actions
            // at once.
            clearActions();

            // add movement action if any
            if (ResidentAnimations.createMovementAction(model) != null)
                addAction(ResidentAnimations.createMovementAction(model));
        }
    }

    /**
     * Selects the button which will animate.
     *
     * @param isIdle indicates is wander or idle animation
     * @param key    the direction key
     */
    public void selectButton(boolean isIdle, Direction key) {
        // Non-hidden NPCs have no buttonMap, so the call does nothing for them. Otherwise the
        // previous image is hidden before the new one is shown, leaving only the selected one
        // visible.
        if (model.isHidden()) {
            if (selectedButton != null) selectedButton.setVisible(false);
            selectedButton = buttonMap.get(ResidentAnimations.animationName(isIdle, key));
            selectedButton.setVisible(true);
        }
    }
}
