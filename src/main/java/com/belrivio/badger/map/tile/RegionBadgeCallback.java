/*
 * Receives an alliance's badge data for a RegionInfoView. It shows the badge's national flag in
 * the given image, then sends the alliance's bracketed tag back to the view as
 * REGION_NAME_RECEIVED with code 0. The view decides whether the tag is shown, since a throne
 * holder's name takes precedence.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.alliance.AllianceBadgeSlot;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.UiEventType;

class RegionBadgeCallback extends Callback<AllianceBadgeSlot> {
    final RegionInfoView owner;
    final Image badgeImage;

    RegionBadgeCallback(RegionInfoView owner, Image badgeImage) {
        this.owner = owner;
        this.badgeImage = badgeImage;
    }

    @Override
    public void onResult(AllianceBadgeSlot result) {
        super.onResult(result);

        badgeImage.setDrawable(new TextureRegionDrawable(TextureCache.getTextureRegion(result.getBadge().getNationalFlagPath())));
        PooledUiEvent.dispatch(owner, UiEventType.REGION_NAME_RECEIVED, 0,
                result.getBracketedTag());
    }
}
