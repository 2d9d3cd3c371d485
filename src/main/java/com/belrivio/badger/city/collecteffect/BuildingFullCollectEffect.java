/*
 * Shows a resource building's full-storage animation while the building is capped at the context's
 * count. This is the opposite of the plain building effect's cap test, so the factory can add both
 * effects for one field.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;

public class BuildingFullCollectEffect extends CollectEffect {

    private ResourceType type;
    private ResourceBuilding buildingModel;

    public CollectEffect setContext(PlayerState context) {
        return bindEmpty(context);
    }

    // A field is required; use bindBuilding instead.
    public BuildingFullCollectEffect bindEmpty(PlayerState context) {
        throw new PlainException();
    }

    /**
     * Must run before the model is attached; getAnimationFormat reads type, which stays null until
     * then.
     */
    public BuildingFullCollectEffect bindBuilding(PlayerState context, CityField field) {
        // Uses the base setter because this class's setContext throws.
        super.setContext(context);
        buildingModel= context.getCity().getResourceBuilding(field.getId());
        type = buildingModel.getResourceType().getType().getResource();
        return this;
    }

    @Override
    protected String getAnimationFormat() {
        // A type named FOOD gives collector/foodFull/food_%04d.png, and %%04d is left as a literal
        // %04d for the frame numbers.
        return String.format("images_ext/ani/collector/%sFull/%s_%%04d.png",type.name().toLowerCase(), type.name().toLowerCase());
    }

    @Override
    protected boolean shouldBeVisible() {
        return buildingModel.isCapped(this.context.getCount());
    }
}
