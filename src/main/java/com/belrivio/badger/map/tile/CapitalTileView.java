/*
 * Draws the world-map marker for a capital tile and reports clicks on it. setData must run before
 * the spec is attached. onModelAttached uses the alliance id to choose which group to keep, looks
 * up the region name from the tile coordinates, and wires up CapitalButtonListener. Once actors
 * exist, a non-zero alliance id starts an alliance-info request and hands the badge Image to a
 * RegionImageListener. onEvent fills the presentation name from REGION_NAME_RECEIVED event data.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.widgets.TextLabel;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.common.i18n.Localizer;

import java.util.Locale;

public class CapitalTileView extends View implements PooledEventHandler {
    private int allianceId;
    private int capitalStatus;
    int tileX;
    int tileY;

    PooledEventHandler listener;

    public CapitalTileView() {
        super(new ViewKey("main/world/worldMapCapitalView"));
    }

    public void setData(int allianceId, int capitalStatus, int tileX, int tileY, PooledEventHandler listener) {
        this.allianceId = allianceId;
        this.capitalStatus = capitalStatus;
        this.tileX = tileX;
        this.tileY = tileY;
        this.listener = listener;
    }

    @Override
    public void onModelAttached(ViewSpec config) {
        super.onModelAttached(config);
        // An alliance id of 0 removes the conquered group and keeps the neutral one; any other id
        // does the reverse, so only one of the two groups survives.
        if (allianceId == 0) {
            getSpec().removeNode("conqueredGroup");
        } else {
            getSpec().removeNode("neutralGroup");
        }
        int regionId = GameContext.getWorld().getMap().getRegionIndex(tileX, tileY);
        // The region index is formatted with Locale.ROOT, so index 3 yields the key region3.name
        // whatever the device locale.
        getSpec().findTextNode("regionName").text = Localizer.translate("region",
                String.format(Locale.ROOT, "region%d.name", regionId));

        getSpec().findEntityNode("capitalButton").eventListener = new CapitalButtonListener(this);
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        Image allianceBadge = (Image) findActor("allianceBadge");
        if (allianceId != 0) {
            GameContext.getSession().getAlliance().getPrimaryInfo(allianceId, new RegionImageListener(this, allianceBadge));
        }
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        if (event.getType() == UiEventType.REGION_NAME_RECEIVED) {
            TextLabel presentationName = (TextLabel) findActor("presentationName");
            presentationName.setText((String) event.getData());
        }
    }

    public int getTileX() {
        return tileX;
    }

    public int getTileY() {
        return tileY;
    }
}
