/*
 * Popup content for one map region. setRegion stores the owning kingdom, the throne holder id and
 * the grid position; onModelAttached picks the frame, terrain icon and localized region name; and
 * onActorsCreated starts the asynchronous lookups that fill the badge and the presentation name.
 * The view is its own PooledEventHandler, so RegionBadgeCallback and ThroneRecordCallback report
 * back through onEvent. setRegion must run before the model is attached, since player and
 * kingdomId are read there.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.View;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.TextLabel;

import java.util.Locale;

public class RegionInfoView extends View implements PooledEventHandler {
    private PlayerState player;
    /**
     * Set to true once a throne holder lookup has started; while true, onEvent drops the alliance
     * tag.
     */
    private boolean hasThrone;

    private int kingdomId;
    private int throneId;
    private int x;
    private int y;

    public RegionInfoView() {
        super(new ViewKey("main/world/regionSimpleInfoView"));
    }

    public void setRegion(int kingdomId, int throneId, int x, int y) {
        this.player = GameContext.getSession().getPlayer();
        this.kingdomId = kingdomId;
        this.throneId = throneId;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onModelAttached(ViewSpec spec) {
        super.onModelAttached(spec);

        String frameImage;

        // Kingdom 0 means unowned: it gets the neutral frame, and later no badge or name lookup is
        // made.
        if (kingdomId == 0) {
            frameImage = "images_ext/icon/mark_neutral001.png";
        } else if (player.getAlliance() != null) {
            if (player.getAlliance().getAllianceId() == kingdomId) {
                frameImage = "images_ext/icon/mark_my_alliance001.png";
            } else {
                frameImage = "images_ext/icon/mark_my_alliance002.png";
            }
        } else {
            frameImage = "images_ext/icon/mark_my_alliance002.png";
        }

        getSpec().findImageNode("frame").file = frameImage;

        int region = GameContext.getWorld().getMap().getRegionIndex(x, y);
        Terrain terrain = GameContext.getWorld().getMap().getRegionTerrain(region);
        ImageNode resourceImage = getSpec().findImageNode("resourceImage");
        resourceImage.file = terrain.getMinimapIcon();
        // Locale.ROOT keeps the region number in ASCII digits, so region 7 looks up region7.name.
        getSpec().findTextNode("regionName").text = Localizer.translate("region", String.format(Locale.ROOT, "region%d.name", region));
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();

        Image badgeImage = (Image) findActor("badgeImage");

        // Reset here so the flag reflects only the lookups started for the current region.
        hasThrone = false;

        if (kingdomId != 0) {
            // The badge request goes out before hasThrone is set. If its result arrives before
            // that, the alliance tag is shown and later replaced by the throne holder's name.
            GameContext.getSession().getAlliance().getPrimaryInfo(kingdomId, new RegionBadgeCallback(this, badgeImage));

            if (throneId != 0) {
                hasThrone = true;
                // If this lookup yields null, no code 1 event arrives, and a code 0 event that
                // comes after hasThrone was set is dropped, so the label keeps its layout text.
                GameContext.getSession().getChat().fetchUserAppearance(throneId, new ThroneRecordCallback(this));
            }
        } else {
            // Neutral regions have no alliance, so the badge image is taken out of the layout.
            badgeImage.remove();
        }
    }

    @Override
    public void onEvent(PooledUiEvent e) {
        if (e.getType() == UiEventType.REGION_NAME_RECEIVED) {
            // the throne holder's name (code 1) takes precedence over the alliance name (code 0)
            if (e.getCode() == 1) {
                TextLabel presentationName = (TextLabel) findActor("presentationName");
                presentationName.setText((String) e.getData());
            } else if (e.getCode() == 0 && !hasThrone) {
                TextLabel presentationName = (TextLabel) findActor("presentationName");
                presentationName.setText((String) e.getData());
            }
        }
    }
}
