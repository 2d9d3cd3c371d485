/*
 * Builds the info dialog for a region tile: the tile image, the region name, the owning alliance
 * and conqueror, and the current and next level descriptions. init parses a '*'-separated config
 * string into the alliance and conqueror fields. onModelLoaded fills the view model from those
 * fields and the tile's records, and viewLoaded attaches a countdown action to the upgrade gauge.
 * Clickable parts send UI events to the PooledEventHandler passed to init.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.VillageSpecialty;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.widgets.ProgressBar;

public class RegionTileDialog extends BaseTileDialog {

    /**
     * UpgradeCountdownAction reads this to choose the gauge label once the upgrade time has
     * passed; 0 means no conqueror.
     */
    int conquerorId;
    private int allianceId;
    private int regionId;
    private int allianceIconId;
    private String allianceAlias;
    private String conquerorName;

    ProgressBar gauge;
    private PooledEventHandler listener;

    public void init(ViewKey key, Tile tile, String config, PooledEventHandler listener) {
        super.init(key, tile);
        this.listener = listener;
        // Both ids are reset on every init, so a config without those fields leaves them at 0. The
        // alias and name strings are not reset, but they are read only when their id is non-zero.
        this.conquerorId = 0;
        this.allianceId = 0;
        // Fields are split on '*'. For example, "12*ABC*3*45*Name" gives alliance 12, alias ABC,
        // icon 3, conqueror 45 and name Name. Fewer than three fields leave both ids at 0, and
        // because split drops trailing empty strings, "12*ABC*3**" yields only three fields. A
        // non-numeric id field makes Integer.parseInt throw.
        String[] values = config.split("\\*");
        this.regionId = GameContext.getWorld().getMap().getRegionIndex(tile.getX(), tile.getY());
        if(values.length >= 3) {
            this.allianceId = Integer.parseInt(values[0]);
            this.allianceAlias = values[1];
            this.allianceIconId = Integer.parseInt(values[2]);
        }
        if(values.length >= 5) {
            this.conquerorId = Integer.parseInt(values[3]);
            this.conquerorName = values[4];
        }
    }

    @Override
    protected void onModelLoaded(ViewSpec model) {
        super.onModelLoaded(model);
        model.findTextNode("message").text = tile.getDescription();
        initView();
        fillAlliance();
        fillLevels();
    }

    private void initView() {
        GroupNode container = getViewModel().findGroupNode("imageContainer");
        String textureName = tile.getDefaultLabel();
        TextureRegion region = TextureCache.getTextureRegion(textureName);
        // Takes the larger of the width and height ratios so the image fits inside the container
        // with its aspect ratio kept. For example, a 200x100 region in a 100x100 container gives
        // scale 2 and a 100x50 image.
        float scale = Math.max(region.getRegionWidth() / container.width, region.getRegionHeight() / container.height);
        ImageNode image = new ImageNode();
        image.file = textureName;
        image.width = region.getRegionWidth() / scale;
        image.height = region.getRegionHeight() / scale;
        container.addChild(image);
    }

    private void fillAlliance() {
        int regionIndex = GameContext.getWorld().getMap().getRegionIndex(Tile.unpackX(tile.getId()), Tile.unpackY(tile.getId()));
        getViewModel().findTextNode("regionName")
                .text = Localizer.translate("region", "region" + regionIndex + ".name", new Object[0]);

        // With alliance id 0, the alias, badge and conqueror nodes keep whatever the view model
        // defines.
        if(allianceId != 0) {
            getViewModel().findTextNode("allianceAlias").text = allianceAlias;

            ImageNode badge = getViewModel().findImageNode("allianceBadge");
            badge.file = AllianceBadge.getById(allianceIconId).getNationalFlagPath();
            badge.eventListener = new EventTriggerListener(listener, UiEventType.TILE_ALLIANCE_INFORMATION_CLICKED, allianceId);
            LabelSpec conqueror = getViewModel().findTextNode("conqueror");
            if(conquerorId == 0) {
                //no owner
                conqueror.text = Localizer.translate("ui", "alliance.bestow.nothing", new Object[0]);
                conqueror.color = "fff5dd";
                // The empty conqueror entry links to the region list only when the region belongs
                // to the player's own alliance.
                if(allianceId == player.getAlliance().getAllianceId()) {
                    conqueror.underline = true;
                    conqueror.eventListener = new EventTriggerListener(listener, UiEventType.TILE_ALLIANCE_REGION_LIST_CLICKED);
                }
            } else {
                //has owner
                conqueror.text = conquerorName;
                conqueror.underline = true;
                conqueror.eventListener = new EventTriggerListener(listener, UiEventType.TILE_USER_INFORMATION_CLICKED, conquerorId);
            }
        }
    }

    private void fillLevels() {
        TileRecord from = tile.getRecord();

        // The next level is the record with the following data id, for example 8 after 7. When no
        // such record exists, the next-level nodes are left as loaded.
        TileRecord to = TileRecord.findById(tile.getDataId() + 1);

        getViewModel().findTextNode("currentLevel")
                .text = Localizer.translate("ui", "village.dialog.level", new Object[] {from.getLevel()});

        getViewModel().findTextNode("currentDesc")
                .text = describeLevel(tile.getTerrain(), from);

        if(to != null) {
            getViewModel().findTextNode("nextLevel")
                    .text = Localizer.translate("ui", "village.dialog.level", new Object[] {to.getLevel()});

            getViewModel().findTextNode("nextDesc")
                    .text = describeLevel(tile.getTerrain(), to);
        }
    }

    /**
     * Picks the arguments for the terrain key "<textKey>.level.desc" by village type. With an
     * effect interval, the formatted interval comes first, then the tribute item's name for
     * tribute villages, then the two effect values. Without an interval, only the two effect
     * values are passed.
     */
    private String describeLevel(Terrain terrain, TileRecord from) {
        String description;

        if(from.getVillage().getEffectInterval() != 0) {
            if(from.getVillage().getSpecialty() == VillageSpecialty.TRIBUTE_ITEM) {
                // The tribute item is looked up through the current player's alliance for this
                // terrain and record.
                description = Localizer.translate("terrain", String.format("%s.level.desc", from.getTextKey()),
                        new Object[] {TimeFormatter.PriceFormatter.format(from.getVillage().getEffectInterval()),
                        Item.getItem(GameContext.getSession().getPlayer().getAlliance().getTributeValue(terrain, from)).getName(),
                        from.getVillage().getEffectValue1(), from.getVillage().getEffectValue2()});
            } else {
                description = Localizer.translate("terrain", String.format("%s.level.desc", from.getTextKey()),
                        new Object[] {TimeFormatter.PriceFormatter.format(from.getVillage().getEffectInterval()),
                        from.getVillage().getEffectValue1(), from.getVillage().getEffectValue2()});
            }
        } else {
            description = Localizer.translate("terrain", String.format("%s.level.desc", from.getTextKey()),
                    new Object[] {from.getVillage().getEffectValue1(), from.getVillage().getEffectValue2()});
        }

        return description;
    }

    @Override
    public void viewLoaded() {
        super.viewLoaded();
        gauge = (ProgressBar) getView().findActor("gauge");
        // gauge is assigned before the action is added, because UpgradeCountdownAction writes to
        // it on every interval.
        gauge.addAction(new UpgradeCountdownAction(this));
    }
}
