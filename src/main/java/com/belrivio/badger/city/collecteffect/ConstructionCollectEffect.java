/*
 * Shows the construction-complete animation on the field whose construction has finished.
 * bindBuilding stores the field, and both the visibility test and the animation name depend on it,
 * so bindBuilding must run before the model is attached.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.ui.actors.AnimationSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.Locale;

public class ConstructionCollectEffect extends CollectEffect {

    private CityField building;

    public CollectEffect setContext(PlayerState context) {
        return bindEmpty(context);
    }

    // A field is required; use bindBuilding instead.
    public ConstructionCollectEffect bindEmpty(PlayerState context) {
        throw new PlainException();
    }


    public ConstructionCollectEffect bindBuilding(PlayerState context, CityField building) {
        // Uses the base setter, because this class's setContext throws.
        super.setContext(context);
        this.building = building;
        return this;
    }

    @Override
    public void onModelAttached(ViewSpec model) {
        super.onModelAttached(model);
        AnimationSpec animation = model.findNodeOfType("headAnimImage", AnimationSpec.class);
        // Field id 12 yields collectBuilding12; Locale.ROOT keeps the digits ASCII whatever the
        // default locale.
        animation.name = String.format(Locale.ROOT,"collectBuilding%d", this.building.getId());
    }

    @Override
    protected boolean shouldBeVisible() {
        // All three checks are needed: a construction must be running, it must be on this field's
        // id, and it must be complete.
        return this.context.getCity().getConstruction().isInProgress() &&
                this.context.getCity().getConstruction().buildingId == this.building.getId() &&
                this.context.getCity().getConstruction().isComplete();
    }

    @Override
    protected String getAnimationFormat() {
        return "images_ext/ani/collector/construction/construction_%04d.png";
    }
}
