/*
 * Shows a resource building's collect animation while it is neither capped nor below five percent
 * at the context's count. bindBuilding looks up the building on the field and its resource type,
 * and that type names the animation folder.
 */
package com.belrivio.badger.city.collecteffect;

import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;

public class BuildingCollectEffect extends CollectEffect {

    private ResourceType type;
    private ResourceBuilding buildingModel;

    public CollectEffect setContext(PlayerState context) {
        return bindEmpty(context);
    }

    // A field is required; use bindBuilding instead.
    public BuildingCollectEffect bindEmpty(PlayerState context) {
        throw new PlainException();
    }

    /**
     * Must run before the model is attached; getAnimationFormat reads type, which stays null until
     * then.
     */
    public BuildingCollectEffect bindBuilding(PlayerState context, CityField field) {
        // Goes to the base setter, since this class's own setContext throws.
        super.setContext(context);
        buildingModel= context.getCity().getResourceBuilding(field.getId());
        type = buildingModel.getResourceType().getType().getResource();
        return this;
    }

    @Override
    protected String getAnimationFormat() {
        // A type named FOOD gives collector/food/food_%04d.png; the doubled percent leaves a
        // literal %04d for the frame number.
        return String.format("images_ext/ani/collector/%s/%s_%%04d.png",type.name().toLowerCase(), type.name().toLowerCase());
    }

    @Override
    protected boolean shouldBeVisible() {
        return !buildingModel.isCapped(this.context.getCount()) && buildingModel.isAboveFivePercent(this.context.getCount());
    }
}
