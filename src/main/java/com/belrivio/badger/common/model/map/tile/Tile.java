/*
 * Represents one hex map tile keyed by packed coordinates. Its data id selects a TileRecord, with
 * 0 meaning a plain site, and it holds site, capital, village, plantation or garrison state
 * objects, most created lazily by their getters. Each state keeps a back-reference to its tile;
 * setTerrain and the lazy getters set it, and copy rebinds it to the copy. markImmutable sets the
 * frozen flag, after which checkMutable throws for state changes. Names, descriptions and image
 * labels are chosen by type, with localized terrain text for sites without a building.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.PlayerBase;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.map.City;
import com.belrivio.badger.common.model.map.HexMap;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;
import java.util.Locale;

public class Tile extends PlayerBase {

    /**
     * Cache from image key to path, shared by all tiles.
     */
    private static HashMap<String, String> imagePaths = new HashMap<>();

    @Flags
    private TileRecord record;
    @SerializedName(value = "tsd")
    private int dataId;
    @Flags
    private boolean immutable;
    @SerializedName(value = "ct")
    private int timestamp;
    @Flags
    private Upgradeable owner;
    @Flags
    private Terrain terrain;
    @SerializedName(value="s")
    private SiteState site;
    @SerializedName(value = "c")
    private CapitalState capital;
    @SerializedName(value = "v")
    private TileUpgrade village;
    @SerializedName(value = "p")
    private PlantationState plantation;
    @SerializedName(value = "b")
    private TileGarrison garrison;
    /**
     * Set by markImmutable and cleared in copies; checkMutable reads it.
     */
    @Flags
    private boolean frozen;

    public Tile() {}

    @Override
    public Object clone() {
        return this.copy();
    }

    public static int packCoords(int x, int y) {
        // Puts y in the upper 16 bits and the low 16 bits of x below it, so (3, -2) gives
        // 0xFFFE0003. Coordinates outside the short range lose bits.
        return y << 16 | x & 0xFFFF;
    }

    public static int unpackX(int packed) {
        // The cast to short sign-extends the low half, so an x stored as 0xFFFF comes back as -1.
        return (int) ((short) packed);
    }

    public static int unpackY(int packed) {
        // The arithmetic shift keeps y's sign.
        return packed >> 16;
    }

    public static float distanceTo(int tile1, int tile2) {
        return HexMap.euclideanHexDistance(unpackX(tile1), unpackY(tile1), unpackX(tile2), unpackY(tile2));
    }

    public static Tile create(int coords, int dataId, Terrain terrain) {
        Tile result = new Tile();
        // The packed coordinates become the id, which getX and getY unpack.
        result.id = coords;
        result.dataId = dataId;
        result.terrain = terrain;
        result.immutable = true;
        return result;
    }

    public final Tile copy() {
        Tile copy;
        try {
            // A clone failure throws here, while the state clones below return null instead.
            copy = (Tile) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new UncheckedException(ex);
        }
        // Each present state gets a clone bound to the copy, so later changes to the copy's states
        // leave this tile's states alone.
        if (copy.site != null) {
            copy.site = copy.site.copyForTile(copy);
        }
        if (copy.garrison != null) {
            copy.garrison = copy.garrison.copyForTile(copy);
        }
        if (copy.plantation != null) {
            copy.plantation = copy.plantation.copyForTile(copy);
        }
        if (copy.village != null) {
            copy.village = copy.village.copyForTile(copy);
        }
        if (copy.capital != null) {
            copy.capital = copy.capital.copyForTile(copy);
        }

        // The copy starts unfrozen with no owner, so a frozen tile can be copied and then edited.
        copy.frozen = false;
        copy.owner = null;
        return copy;
    }

    @Override
    public String toString() {
        // With dataId 0, getRecord is null and the label is SITE, the same type getType reports.
        String description = this.getRecord() != null ? this.getType().toString() : "SITE";
        return String.format(Locale.ROOT, "{ %s - (%d, %d) }", description, this.getX(), this.getY());
    }

    public void setTerrain(Terrain terrain) {
        // Besides storing the terrain, this binds every present state to this tile, which lets the
        // site and plantation refresh their march owner info.
        this.terrain = terrain;
        if (this.site != null) {
            this.site.setTile(this);
        }
        if (this.capital != null) {
            this.capital.setTile(this);
        }
        if (this.village != null) {
            this.village.setTile(this);
        }
        if (this.plantation != null) {
            this.plantation.setTile(this);
        }
        if (this.garrison != null) {
            this.garrison.setTile(this);
        }
    }

    public void markImmutable() {
        this.frozen = true;
    }

    void checkMutable() {
        // State objects call this before any change.
        if (frozen) {
            throw new UncheckedException("Tile is immutable.");
        }
    }

    public Terrain getTerrain() {
        return this.terrain;
    }

    public int getX() {
        return unpackX(this.id);
    }

    public int getY() {
        return unpackY(this.id);
    }

    public int getTimestamp() {
        return timestamp;
    }

    public boolean isSite() {
        return this.getType() == TileType.SITE;
    }

    public TileType getType() {
        // dataId 0 is a site without any record lookup; otherwise the record decides.
        return this.dataId == 0 ? TileType.SITE : getRecord().getType();
    }

    public int getDataId() {
        return dataId;
    }

    public TileRecord getRecord() {
        // Looked up on first use and cached; with dataId 0 it stays null.
        if (record == null && dataId != 0) {
            record = TileRecord.findById(dataId);
        }
        return record;
    }

    public String getName() {
        // Sites show their building's user name, or the localized "<terrain>.name" from the
        // terrain table. Influencers use the record name, and other types use the record's dialog
        // title.
        return this.isSite()
                ? this.hasBuilding() ? getBuilding().getUserName()
                : Localizer.translate("terrain", String.format("%s.name", this.terrain.toString().toLowerCase()), new Object[0]) :
                this.getType() == TileType.INFLUENCER ? getRecord().getName() : getRecord().getDialogTitle();
    }

    public String getShortName() {
        // Same as getName, except every type other than a site uses the record name.
        return this.isSite() ?
                this.hasBuilding() ? this.getBuilding().getUserName()
                : Localizer.translate("terrain", String.format("%s.name", this.terrain.toString().toLowerCase()), new Object[0]) :
                this.getRecord().getName();
    }

    public String getDescription() {
        return this.isSite()
                ? Localizer.translate("terrain", String.format("%s.desc", this.terrain.toString().toLowerCase()), new Object[0])
                : this.getRecord().getDescription();
    }

    public String getLabel(int amount) {
        return this.getLabel(0, 0, amount);
    }

    public String getDefaultLabel() {
        return this.getLabel(0, 0, 0);
    }

    public String getLabel(int x, int y, int amount) {
        // x and y are unused. For a plantation, amount is passed to isFull as a time: before the
        // ready time the key gets "_1", afterwards "_2". A site without a building gives null.
        return this.isSite() ? (this.hasBuilding() ? getImagePath(this.getBuilding().getImageKey()) : null)
                : (this.getType() == TileType.PLANTATION ? (this.getPlantationState().isFull(amount)
                ? getImagePath(this.getRecord().getImageKey() + "_1")
                : getImagePath(this.getRecord().getImageKey() + "_2"))
                : getImagePath(this.getRecord().getImageKey()));
    }

    public static String getImagePath(String key) {
        String path;
        if (key == null) {
            path = null;
        } else {
            // Each key's path is formatted once and then served from the cache; a null key gives
            // null.
            path = imagePaths.get(key);
            if (path == null) {
                path = String.format("images_ext/map/building/%s.png", key);
                imagePaths.put(key, path);
            }
        }
        return path;
    }

    public boolean hasBuilding() {
        return this.isSite() && this.getSiteState().hasUid();
    }

    public City getBuilding() {
        return !this.hasBuilding() ? null : this.getSiteState().getCapture();
    }

    public SiteState getSiteState() {
        // Non-site tiles throw. Otherwise the site state is created on first use, bound to this
        // tile and marked as changed.
        if (this.getType() != TileType.SITE) {
            throw new UncheckedException();
        }
        if (this.site == null) {
            this.site = new SiteState();
            this.site.setTile(this);
            this.markAll(PlayerDataKey.site);
        }
        return this.site;
    }

    public PlantationState getPlantationState() {
        // Other tile types get null instead of an exception, unlike getSiteState; the same holds
        // for the village and capital getters.
        if (plantation == null && this.getType() == TileType.PLANTATION) {
            plantation = new PlantationState();
            plantation.setTile(this);
            this.markAll(PlayerDataKey.plantation);
        }
        return plantation;
    }

    public TileUpgrade getVillageState() {
        if (village == null && this.getType() == TileType.VILLAGE) {
            village = new TileUpgrade();
            village.setTile(this);
            this.markAll(PlayerDataKey.village);
        }
        return village;
    }

    public CapitalState getCapitalState() {
        if (capital == null && this.getType() == TileType.CAPITAL) {
            capital = new CapitalState();
            capital.setTile(this);
            this.markAll(PlayerDataKey.capital);
        }
        return capital;
    }

    /**
     * The march (legion) standing on this tile: a site's assigned march or a plantation's
     * stationed one; null for other types or an empty tile.
     */
    public com.belrivio.badger.common.model.army.MarchOwner getLegion() {
        switch (this.getType()) {
            case SITE:
                return this.getSiteState().getMarch();
            case PLANTATION:
                return this.getPlantationState().getStationedMarch();
            default:
                return null;
        }
    }

    public boolean hasLegion() {
        return this.getLegion() != null;
    }

    /**
     * True while the legion here is on the move (its march has a new leg: relayed or withdrawing);
     * a legion that has settled on the tile is stationary. False without a legion or march object.
     */
    public boolean isMarching() {
        com.belrivio.badger.common.model.army.March march;
        switch (this.getType()) {
            case SITE:
                march = this.getSiteState().getHeldMarch();
                break;
            case PLANTATION:
                march = this.getPlantationState().getHeldMarch();
                break;
            default:
                march = null;
                break;
        }
        return march != null && !march.isStationary();
    }

    /** Id of the player whose legion stands here (the high half of the march id), 0 without one. */
    public int getLegionOwnerId() {
        return this.hasLegion() ? this.getLegion().getHighId() : 0;
    }

    public boolean hasResources() {
        return this.getResourceCount() != 0;
    }

    public int getResourceCount() {
        int count;
        // A site with a building reports its uid, and one without reports its march owner's high
        // id. Plantations report the stationed march's high id, and capitals report getMaxTroops.
        // Other types report 0. For a site, plantation or capital this may create its state lazily
        // and mark it changed.
        switch(this.getType()) {
            case SITE: {
                count = this.hasBuilding() ? this.getSiteState().getUid() : this.getSiteState().getMarchAmount();
                break;
            }
            case PLANTATION: {
                count = this.getPlantationState().getStationedCount();
                break;
            }
            case CAPITAL: {
                count = this.getCapitalState().getMaxTroops();
                break;
            }
            default: {
                count = 0;
                break;
            }
        }
        return count;
    }
}
