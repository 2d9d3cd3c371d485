/*
 * Dialog for upgrading a village tile. The four-argument init parses an alliance descriptor
 * string, and onModelLoaded fills the image, region, alliance badge, current and next level
 * descriptions, silver cost and upgrade button in that order. The button is disabled unless the
 * player's role is commander or higher and the alliance has enough silver. A click closes the
 * dialog, checks that no upgrade is running and that the level is below the region's count, and
 * then asks the capital to upgrade the village.
 */
package com.belrivio.badger.alliance.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.flow.EventTriggerListener;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.TextureCache;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.ui.actors.ButtonSpec;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceBadge;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.map.tile.VillageSpecialty;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.anim.ClickDetectListener;

public class VillageUpgradeController extends ViewController {
    Tile village;
    PlayerState player;

    private int allianceId;
    private int badgeId;
    private int villageLevel;
    private String allianceName;
    /**
     * Receives TILE_ALLIANCE_INFORMATION_CLICKED from the alliance badge and from the silver label
     * when silver is short.
     */
    private PooledEventHandler eventHandler;

    /**
     * Set in updateUpgradeButton and read again inside the click listener, which checks it at
     * click time.
     */
    boolean upgradeBlocked;

    @Override
    public void init(ViewKey key) {
        // Throws so that callers must use the four-argument init, which supplies the tile.
        throw new PlainException();
    }

    public void init(ViewKey k, Tile tile, String holder, PooledEventHandler handler) {
        super.init(k);
        this.village = tile;
        this.eventHandler = handler;
        // Resetting to 0 before parsing means a malformed holder leaves the id at 0, which
        // updateRegionAndAlliance treats as no alliance.
        allianceId = 0;
        player = GameContext.getSession().getPlayer();
        villageLevel = tile.getRecord().getLevel();

        // holder has the form "allianceId*allianceName*badgeId"
        String[] arr = holder.split("\\*");

        // With fewer than three parts the name and badge stay unset and no alliance is shown.
        if (arr.length < 3) {
            return;
        }

        allianceId = Integer.parseInt(arr[0]);
        allianceName = arr[1];
        badgeId = Integer.parseInt(arr[2]);
    }

    @Override
    protected void onModelLoaded(ViewSpec spec) {
        super.onModelLoaded(spec);

        spec.findTextNode("message").text = village.getDescription();

        // The views are filled in order: image, region and alliance, levels, then the button.
        initView();
        updateRegionAndAlliance();
        updateLevels();
        updateUpgradeButton();
    }

    private void initView() {
        GroupNode groupNode = getViewModel().findGroupNode("imageContainer");

        String imgPath = village.getDefaultLabel();
        TextureRegion region = TextureCache.getTextureRegion(imgPath);

        // scale the image down so it fits into the container
        float ratio = Math.max(region.getRegionWidth() / groupNode.width,
                region.getRegionHeight() / groupNode.height);

        ImageNode node = new ImageNode();
        node.file = imgPath;
        node.width = region.getRegionWidth() / ratio;
        node.height = region.getRegionHeight() / ratio;

        groupNode.addChild(node);
    }

    private void updateRegionAndAlliance() {
        // The region index from the tile's coordinates builds the localization key
        // "region<index>.name".
        int regionId = GameContext.getWorld().getMap().getRegionIndex(village.getX(),
                village.getY());
        getViewModel().findTextNode("regionName").text = Localizer.translate("region",
                "region" + regionId + ".name");

        if (allianceId != 0) {
            getViewModel().findTextNode("allianceAlias").text = allianceName;

            ImageNode imageNode = getViewModel().findImageNode("allianceBadge");
            imageNode.file = AllianceBadge.getById(badgeId).getNationalFlagPath();
            imageNode.eventListener = new EventTriggerListener(eventHandler,
                    UiEventType.TILE_ALLIANCE_INFORMATION_CLICKED, allianceId);
        }
    }

    private void updateLevels() {
        TileRecord record = village.getRecord();
        // The next level is looked up at data id + 1. When there is no such record, the next level
        // fields keep their layout defaults.
        TileRecord nextLevel = TileRecord.findById(village.getDataId() + 1);

        getViewModel().findTextNode("currentLevel").text =
                Localizer.translate("ui", "village.dialog.level", record.getLevel());
        getViewModel().findTextNode("currentDesc").text =
                describeLevel(village.getTerrain(), record);

        if (nextLevel != null) {
            getViewModel().findTextNode("nextLevel").text =
                    Localizer.translate("ui", "village.dialog.level", nextLevel.getLevel());

            getViewModel().findTextNode("nextDesc").text = describeLevel(village.getTerrain(), nextLevel);
        }
    }

    /**
     * Chooses one of three argument lists for the same key. A nonzero effect interval with the
     * tribute specialty passes duration, tribute item name and both effect values. Another nonzero
     * interval passes duration and both values. A zero interval passes only the two values. The
     * terrain is used only for the tribute lookup.
     */
    private String describeLevel(Terrain parent, TileRecord record) {
        if (record.getVillage().getEffectInterval() != 0) {
            if (record.getVillage().getSpecialty() == VillageSpecialty.TRIBUTE_ITEM) {
                return Localizer.translate("terrain", String.format("%s.level.desc",
                        record.getTextKey()),
                        TimeFormatter.formatDuration(record.getVillage().getEffectInterval()),
                        Item.getItem(GameContext.getSession().getPlayer().getAlliance()
                                .getTributeValue(parent, record)).getName(),
                        record.getVillage().getEffectValue1(), record.getVillage().getEffectValue2());
            } else {
                return Localizer.translate("terrain", String.format("%s.level.desc",
                        record.getTextKey()),
                        TimeFormatter.formatDuration(record.getVillage().getEffectInterval()),
                        record.getVillage().getEffectValue1(), record.getVillage().getEffectValue2());
            }
        } else {
            return Localizer.translate("terrain", String.format("%s.level.desc",
                    record.getTextKey()),
                    record.getVillage().getEffectValue1(), record.getVillage().getEffectValue2());
        }
    }

    private void updateUpgradeButton() {
        ButtonSpec spec = getViewModel().findActorNode("button");

        Alliance ad = player.getAlliance().getAlliance();

        int allianceSilver = ad.getSilver();
        int tribute = village.getRecord().getVillage().getNextSilver();
        LabelSpec label = getViewModel().findTextNode("silver");

        // For example, 500 silver against a cost of 800 shows the unsatisfied text, underlined and
        // clickable so it opens alliance information.
        if (allianceSilver >= tribute) {
            label.text = Localizer.translate("ui", "village.upgrade.silver.satisfied",
                    allianceSilver, tribute);
        } else {
            label.text = Localizer.translate("ui", "village.upgrade.silver.unsatisfied", allianceSilver, tribute);
            label.underline = true;
            label.eventListener = new EventTriggerListener(eventHandler,
                    UiEventType.TILE_ALLIANCE_INFORMATION_CLICKED, allianceId);
        }

        // only commanders and higher ranks may upgrade, and only with enough silver
        upgradeBlocked = ad.getMember(player.getId()).getMemberRole().getOrdinal()
                > MemberRole.COMMANDER.getOrdinal() || allianceSilver < tribute;

        spec.isDisabled = upgradeBlocked;
        // The listener is attached even when the button is disabled, so the flag is checked again
        // on click.
        spec.eventListener = new ClickDetectListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                if (!upgradeBlocked) {
                    // The dialog is left before the checks, so the errors below are thrown after
                    // it has been dismissed.
                    handleBack();

                    Alliance alliance = player.getAlliance().getAlliance();
                    MapSector tile = GameContext.getWorld().getMap().getRegion(village.getX(),
                            village.getY());

                    if (alliance.getUpgrade().isUpgrading()) {
                        throw ErrorCode.VILLAGE_ALREADY_UPGRADING.toException();
                    }

                    // The region's count is the level cap. For example, a count of 5 with the
                    // village at level 5 throws the max-level error.
                    if (tile.getCount() <= village.getRecord().getLevel()) {
                        throw ErrorCode.VILLAGE_ALREADY_MAX_LEVEL.toException();
                    }

                    // Sends the request with a SpinnerCallback bound to this controller.
                    GameContext.getSession().getCapital().upgradeVillage(village,
                            new SpinnerCallback(VillageUpgradeController.this));
                }
            }
        };

        // Shows the next upgrade's duration as hours, minutes and seconds.
        getViewModel().findTextNode("time").text = TimeFormatter
                .format(village.getRecord().getVillage().getNextTime(), "hh:mm:ss");
    }

    @Override
    public String getViewName() {
        // Puts the current record's dialog title into the localized view name.
        return Localizer.translate("ui", "alliance.village.upgrade.name",
                village.getRecord().getDialogTitle());
    }
}
