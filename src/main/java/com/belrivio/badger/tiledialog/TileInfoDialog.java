/*
 * Info dialog for a tile. It picks a terrain backdrop from the map and draws the tile image at a
 * fixed scale and position over it. It also lists the five resource buff amounts that come from
 * the influencer data in the tile's record.
 */
package com.belrivio.badger.tiledialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.ViewSpec;

public class TileInfoDialog extends BaseTileDialog {
    public static final String FOREST_TEXT = "images_ext/etc/tropics.png";
    public static final String LAVA_TEXT = "images_ext/etc/lava.png";
    public static final String DESERT_TEXT = "images_ext/etc/desert.png";
    public static final String PLAINS_TEXT = "images_ext/etc/plains.png";
    public static final String TUNDRA_TEXT = "images_ext/etc/tundra.png";

    @Override
    protected void onModelLoaded(ViewSpec cell) {

        super.onModelLoaded(cell);

        Terrain terrain = GameContext.getWorld().getMap().getTerrain(tile.getX(), tile.getY());

        cell.findImageNode("tileBg").file = getTerrainImage(terrain);

        ImageNode tileImage = cell.findImageNode("tile");
        TextureRegion tr = TextureCache.getTextureRegion(tile.getDefaultLabel());
        // Fixed 0.45 scale and anchors: a 200x100 region becomes 90x45 and is placed at x 77 and y
        // 31, so it is centred on x 122 with y plus height equal to 76.
        float scale = 0.45f;
        tileImage.width = tr.getRegionWidth() * scale;
        tileImage.height = tr.getRegionHeight() * scale;
        tileImage.x = 122f - tileImage.width / 2;
        tileImage.y = 76f - tileImage.height;
        tileImage.file = tile.getDefaultLabel();

        cell.findTextNode("message").text = tile.getDescription();

        // The buff values come from the tile's static record, not from the map's neighbour data.
        Resources res = TileRecord.findById(this.tile.getDataId()).getInfluencer().getBuff();
        cell.findTextNode("food").text = Localizer.translate("ui", "world.tile.site.food", TimeFormatter.PriceFormatter.format(res.food));
        cell.findTextNode("wood").text = Localizer.translate("ui", "world.tile.site.wood", TimeFormatter.PriceFormatter.format(res.wood));
        cell.findTextNode("stone").text = Localizer.translate("ui", "world.tile.site.stone", TimeFormatter.PriceFormatter.format(res.stone));
        // The ore and silver values go into nodes named iron and coin.
        cell.findTextNode("iron").text = Localizer.translate("ui", "world.tile.site.ore", TimeFormatter.PriceFormatter.format(res.ore));
        cell.findTextNode("coin").text = Localizer.translate("ui", "world.tile.site.silver", TimeFormatter.PriceFormatter.format(res.silver));

    }

    /**
     * Maps each terrain to its backdrop path: volcanic uses the lava image and barren the tundra
     * one. A terrain with no case returns the initial value, and a null type throws
     * NullPointerException at the switch.
     */
    public String getTerrainImage(Terrain type) {
        String tileBg = "";
        switch (type) {
            case PLAINS:
                tileBg = PLAINS_TEXT;
                break;
            case DESERT:
                tileBg = DESERT_TEXT;
                break;
            case FOREST:
                tileBg = FOREST_TEXT;
                break;
            case VOLCANIC:
                tileBg = LAVA_TEXT;
                break;
            case BARREN:
                tileBg = TUNDRA_TEXT;
                break;
        }
        return tileBg;
    }
}
