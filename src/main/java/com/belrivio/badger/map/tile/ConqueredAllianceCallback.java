/*
 * Handles the reply to the throne dialog's request for the conquering alliance. It writes the
 * alliance's bracketed tag, followed by the capital state's name, into the dialog's label. It then
 * shows the badge image with the alliance flag texture.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.common.model.alliance.AllianceBadgeSlot;

class ConqueredAllianceCallback extends Callback<AllianceBadgeSlot> {
    final ThroneDialog owner;

    ConqueredAllianceCallback(ThroneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(AllianceBadgeSlot slot) {
        super.onResult(slot);
        ((TextLabel)owner.getView().findActor("conqueredAllianceName")).setText(slot.getBracketedTag() + owner.tile.getCapitalState().getName());
        Image icon = (Image) owner.getView().findActor("conqueredAllianceBadge");
        icon.setVisible(true);
        icon.setDrawable(new TextureRegionDrawable(TextureCache.getTextureRegion(slot.getBadge().getNationalFlagPath())));
    }
}
