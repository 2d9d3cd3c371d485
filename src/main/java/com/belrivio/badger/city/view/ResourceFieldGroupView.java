/*
 * City actor for a not-yet-opened resource field area. It sizes itself and its cover button from a
 * ResourceFieldGroup, names itself after the group's lowest-id field, and twinkles while the
 * preferences say that field is not unlocked. showActivationEffect hides the cover, adds one
 * ActivationEffectView for each configured point, and removes this view once every effect has left
 * its stage. hide and recreateModel switch the twinkle off and on.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.city.building.CityBuildingActor;
import com.belrivio.badger.city.building.ResourceFieldGroup;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;

public class ResourceFieldGroupView extends CityBuildingActor {
    private ResourceFieldGroup resourceFieldGroup;
    private Button fieldCoverButton;
    private Image twinkleImage;
    private Action twinkleAction;

    public ResourceFieldGroupView(ResourceFieldGroup resourceFieldGroup) {
        super(new ViewKey("building/resourceFieldGroupView"));

        this.resourceFieldGroup = resourceFieldGroup;
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);

        // Set on the spec before actors are built, so actor creation uses the group's name and
        // bounds.
        viewSpec.name = resourceFieldGroup.getName();
        viewSpec.x = resourceFieldGroup.getX();
        viewSpec.y = resourceFieldGroup.getY();
        viewSpec.width = resourceFieldGroup.getWidth();
        viewSpec.height = resourceFieldGroup.getHeight();

        ButtonSpec fieldCoverButton = viewSpec.findEntityNode("fieldCover");
        ((ImageNode) fieldCoverButton.normal).file = resourceFieldGroup.getUnopenedImagePath();
        ((ImageNode) fieldCoverButton.pressed).file = resourceFieldGroup.getUnopenedPressedImagePath();

        // The twinkle overlay reuses the pressed cover image.
        viewSpec.findImageNode("twinkleImage").file = resourceFieldGroup.getUnopenedPressedImagePath();
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        this.setName(resourceGroupKey(resourceFieldGroup.getFirstCityField()));
        fieldCoverButton = (Button) findActor("fieldCover");
        twinkleImage = (Image) findActor("twinkleImage");

        // Only a group whose lowest-id field is still locked in the preferences starts twinkling
        // here.
        if (!GameContext.getPreferences().getGamePrefs().isBuildingUnlocked(resourceFieldGroup.getFirstCityField())) {
            recreateModel();
        }
    }

    @Override
    public void recreateModel() {
        twinkleImage.setVisible(true);
        // The action handle is kept so that hide can remove this exact action from the image.
        twinkleAction = startPressedAnimation(twinkleImage);
    }

    @Override
    public void hide() {
        twinkleImage.removeAction(twinkleAction);
        twinkleImage.setVisible(false);
    }

    @Override
    public void showActivationEffect() {
        fieldCoverButton.setVisible(false);
        twinkleImage.setVisible(false);

        ArrayList activationEffects = new ArrayList<>();
        for (int i = 0; i < resourceFieldGroup.getActivationEffectCount(); i++) {
            ActivationEffectView activationEffect = new ActivationEffectView();
            activationEffect.getSpec().x = resourceFieldGroup.getActivationEffectX(i);
            activationEffect.getSpec().y = resourceFieldGroup.getActivationEffectY(i);
            // Fixed at 240 × 240, not scaled relative to the parent, and placed at the configured
            // point.
            activationEffect.getSpec().width = 240;
            activationEffect.getSpec().height = 240;
            activationEffect.getSpec().widthRelative = false;
            activationEffect.getSpec().heightRelative = false;
            // build creates the effect's actors, and its layout is applied against this view's
            // spec before it is added as a child.
            activationEffect.build();

            activationEffect.applyLayout(getSpec());

            addActor(activationEffect);

            activationEffects.add(activationEffect);
        }

        // With zero configured effects, the wait succeeds on its first act call and this view is
        // removed at once.
        addAction(Actions.sequence(new WaitForEffectsAction(this, activationEffects), Actions.removeActor()));
    }
}
