/*
 * Handles an alliance badge slot result: it shows the target image with the badge's national flag
 * texture, then sends REGION_NAME_RECEIVED with the slot's bracketed tag to the owning capital
 * tile view.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.alliance.AllianceBadgeSlot;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.UiEventType;

class RegionImageListener extends Callback<AllianceBadgeSlot> {
    final CapitalTileView owner;
    final Image image;

    RegionImageListener(CapitalTileView owner, Image image) {
        this.owner = owner;
        this.image = image;

    }

    @Override
    public void onResult(AllianceBadgeSlot slot) {
        super.onResult(slot);
        // The image becomes visible here, when the result arrives.
        image.setVisible(true);

        image.setDrawable(new TextureRegionDrawable(TextureCache.getTextureRegion(slot.getBadge().getNationalFlagPath())));

        PooledUiEvent.dispatch(owner, UiEventType.REGION_NAME_RECEIVED, 0, slot.getBracketedTag());
    }
}
