/*
 * Fills the captured-capital badge area of a WorldMapTileActionView once the captor's alliance
 * info arrives. It shows the badge image loaded from the flag path, writes the tag beside the
 * capital's name, and writes the message text into the master-name label.
 * WorldMapTileActionView.loadAllianceBadge starts the request.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.common.model.alliance.AllianceBadgeSlot;

class AllianceBadgeCallback extends Callback<AllianceBadgeSlot> {
    final WorldMapTileActionView view;

    AllianceBadgeCallback(WorldMapTileActionView worldMapTileActionView) {
        view = worldMapTileActionView;
    }

    @Override
    public void onResult(AllianceBadgeSlot m) {
        super.onResult(m);
        Image img = (Image) view.findActor("badgeImage");
        img.setVisible(true);
        img.setDrawable(new TextureRegionDrawable(TextureCache.getTextureRegion(m.getBadge().getNationalFlagPath())));

        TextLabel label = (TextLabel) view.findActor("conqueredAllianceName");
        // The tag and the capital name are joined with no separator, so any spacing comes from
        // what getBracketedTag returns.
        label.setText(m.getBracketedTag() + view.tile.getCapitalState().getName());

        label = (TextLabel) view.findActor("conqueredAllianceMasterName");
        label.setText(m.getMessage());
    }
}
