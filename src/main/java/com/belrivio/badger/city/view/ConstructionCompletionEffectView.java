/*
 * Plays a building's construction completion animation at a position and size looked up for its
 * building type, then removes itself. setBuildingType must be called before the model is attached,
 * because onModelAttached reads the type to size the "constructedEffect" node. Actors are then
 * built from that node, and onActorsCreated queues the removal.
 */
package com.belrivio.badger.city.view;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.ui.actions.ReadyAction;
import com.belrivio.badger.city.building.ConstructionEffect;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.AnimatedImage;

public class ConstructionCompletionEffectView extends View {
    private CityBuildingType buildingType;

    public ConstructionCompletionEffectView() {
        super(new ViewKey("building/constructionCompletionEffectView"));
    }

    public void setBuildingType(CityBuildingType buildingType) {
        this.buildingType = buildingType;
    }

    @Override
    public void onModelAttached(ViewSpec viewSpec) {
        super.onModelAttached(viewSpec);

        // Copies the effect's bounds into the spec node before any actors exist, so the
        // AnimatedImage is created with that rectangle.
        ConstructionEffect constructionEffect = ConstructionEffect.forBuildingType(buildingType);
        UiNode uiNode = viewSpec.findNode("constructedEffect");
        uiNode.x = constructionEffect.x;
        uiNode.y = constructionEffect.y;
        uiNode.width = constructionEffect.width;
        uiNode.height = constructionEffect.height;
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        AnimatedImage animatedImage = (AnimatedImage) findActor("constructedEffect");
        // Removal waits until the ReadyAction wrapping the animated image reports done.
        addAction(Actions.sequence(
                new ReadyAction(animatedImage),
                Actions.removeActor()
        ));
    }
}
