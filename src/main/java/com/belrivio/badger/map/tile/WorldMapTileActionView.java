/*
 * Builds the action menu shown for a selected world-map tile. showTile must run first to set the
 * title, listener, player and tile. onModelAttached then picks action buttons from the tile type
 * and the player's relation to the tile, fills the resource, bookmark, owner and throne sections
 * of the spec, and sets the coordinates text. onActorsCreated fades the sections in and, for a
 * hostile captured capital, requests the captor's alliance info, which AllianceBadgeCallback
 * writes back here.
 */
package com.belrivio.badger.map.tile;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.client.game.world.map.tile.MarchScenario;
import com.belrivio.badger.client.game.world.map.tile.TileActionType;
import com.belrivio.badger.actionbutton.data.ActionButtonData;
import com.belrivio.badger.actionbutton.view.ActionButtonGroup;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.CheckBoxSpec;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorldMapTileActionView extends ActionButtonGroup {
    /**
     * Set by showTile and read by the listeners and the callback in this package, so it must be
     * set before the spec is attached.
     */
    Tile tile;
    PlayerState player;

    public WorldMapTileActionView() {
        super(new ViewKey("main/world/tileActionView"));
    }

    public WorldMapTileActionView(ViewKey viewKey) {
        super(viewKey);
    }

    /**
     * A capital is titled by its owner's bracketed tag, and any other tile by its short name.
     */
    public void showTile(Tile tile, PooledEventHandler listener) {
        final String text;
        if (tile.getType() == TileType.CAPITAL) {
            text = tile.getCapitalState().getOwnerBadge().getBracketedTag();
        } else {
            text = tile.getShortName();
        }
        super.setTitleAndListener(text, listener);
        this.player = GameContext.getSession().getPlayer();
        this.tile = tile;
    }

    @Override
    public void onModelAttached(ViewSpec config) {
        super.onModelAttached(config);
        List<TileActionType> actions = buildActionList();
        for (TileActionType a : actions) {
            addButton(ActionButtonData.fromModel(a), false);
        }
        updateResourceInfo();
        updateFavorite();
        updateOwnerInfo();
        updateThroneInfo();

        recreateModel();
        config.findTextNode("coordinates").text = Localizer.translate("ui", "worldmap.point",
                tile.getX(), tile.getY());

    }

    private void updateResourceInfo() {
        // Only plantations show the resource group; its icon comes from the plantation record's
        // resource type, and the amount is what remains at the player's current server time,
        // formatted through MessageFormat.
        final Boolean showResources = tile.getType() == TileType.PLANTATION;
        GroupNode group = getSpec().findGroupNode("resourceInfoLayout");
        group.visible = showResources;
        if (showResources) {
            ImageNode resourceIcon = (ImageNode) group.findNode("icon");
            resourceIcon.file = tile.getRecord().getPlantation().resourceType.getIconPath();
            group.findTextNode("amount").text = MessageFormat.format("{0}",
                    tile.getPlantationState().remainingAt(player.getServerTime()));
        }
    }

    private void updateFavorite() {
        CheckBoxSpec cb = (CheckBoxSpec) getSpec().findNodeOfType("favorite", CheckBoxSpec.class);
        // The box is set to checked only for a bookmarked tile; otherwise it keeps its value from
        // the spec.
        if (player.getPreferences().hasBookmark(tile.getX(), tile.getY())) {
            cb.isChecked = true;
        }
        // The listener is attached whether or not a bookmark exists, so every click toggles it.
        cb.eventListener = new FavoriteToggleListener(this);
    }

    private void updateOwnerInfo() {
        GroupNode group = getSpec().findGroupNode("ownerInfoLayout");
        LabelSpec ownerInfo = group.findTextNode("ownerInfo");
        // Sites show the building's user name when there is a building, or else the alliance of a
        // legion whose getUserPower is non-zero; plantations check only the legion; every other
        // type hides the group. When no branch sets the text, the spec's text stays.
        if (tile.getType() == TileType.SITE) {
            if (tile.hasBuilding()) {
                ownerInfo.text = tile.getBuilding().getUserName();
            } else if (tile.hasLegion() && tile.getLegion().getUserPower() != 0) {
                ownerInfo.text = tile.getLegion().getAllianceName();
            }
        } else if (tile.getType() == TileType.PLANTATION) {
            if (tile.hasLegion() && tile.getLegion().getUserPower() != 0) {
                ownerInfo.text = tile.getLegion().getAllianceName();
            }
        } else {
            group.visible = false;
        }
    }

    private void updateThroneInfo() {
        // The throne group is touched only for captured capitals; it becomes visible only when the
        // capital is hostile, and it carries the capital's name.
        if (tile.getType() == TileType.CAPITAL && tile.getCapitalState().isCaptured()) {
            GroupNode group = getSpec().findGroupNode("throneInfoLayer");
            group.visible = tile.getCapitalState().isHostile();
            group.findTextNode("conqueredAllianceName").text = tile.getCapitalState().getName();
        }
    }

    @Override
    public void onActorsCreated() {
        super.onActorsCreated();
        // Each section starts transparent and fades in over 0.05 seconds; the select actor fades
        // in over 0.1 and then out over 0.2, so it flashes once.
        findActor("favorite").addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.05f)));
        findActor("coordinatesLayout").addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.05f)));
        findActor("ownerInfoLayout").addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.05f)));
        findActor("resourceInfoLayout").addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.05f)));

        findActor("select").addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.1f), Actions.fadeOut(0.2f)));
        // This runs after super.onActorsCreated, so the badgeImage and label actors that the
        // callback looks up already exist.
        loadAllianceBadge();
    }

    private void loadAllianceBadge() {
        // This is the same hostile, captured-capital test that makes the throne group visible, so
        // the callback only fills a group that is shown.
        if (tile.getType() == TileType.CAPITAL
                && tile.getCapitalState().isCaptured() && tile.getCapitalState().isHostile()) {
            GameContext.getSession().getAlliance().getPrimaryInfo(tile.getCapitalState().getCaptor(),
                    new AllianceBadgeCallback(this));
        }
    }

    /**
     * Tile types not listed in the switch leave the list empty, so no action buttons are added for
     * them.
     */
    private List<TileActionType> buildActionList() {
        ArrayList<TileActionType> actions = new ArrayList<TileActionType>();
        switch (tile.getType()) {
            case BARBARIAN_CAMP:
                addBarbarianActions(actions);
                break;
            case CAPITAL:
                addCapitalActions(actions);
                break;
            case PLANTATION:
                addPlantationActions(actions);
                break;
            case SITE:
                addSiteActions(actions);
                break;
            case VILLAGE:
                addVillageActions(actions);
                break;
            case INFLUENCER:
                Collections.addAll(actions, TileActionType.INFO);
                break;
        }
        return actions;
    }

    private void addSiteActions(ArrayList<TileActionType> actions) {
        if (tile.hasResources()) {
            if (tile.hasBuilding()) {
                // building
                if (tile.getResourceCount() == player.getId()) {
                    // owner: enter city
                    Collections.addAll(actions, TileActionType.ENTER_CITY);
                } else {
                    // A player alliance id of 0 never matches, so a player without an alliance
                    // always gets the attack actions here, even against a building whose alliance
                    // id is 0.
                    if (player.getAlliance().getAllianceId() != 0
                            && tile.getBuilding().getAllianceId() == player.getAlliance().getAllianceId()) {
                        // same alliance building
                        Collections.addAll(actions, TileActionType.INFO, TileActionType.MESSAGE);
                    } else {
                        // other building
                        MarchScenario.CITY_ATTACK.addActions(actions, tile);
                    }
                }
            } else {
                // legion
                if (tile.getResourceCount() == player.getId()) {
                    // own legions: info
                    Collections.addAll(actions, TileActionType.LEGION_INFO);
                } else {
                    // Same guard as for buildings, but here the legion's getUserPower value is
                    // compared with the player's alliance id.
                    if (player.getAlliance().getAllianceId() != 0
                            && tile.getLegion().getUserPower() == player.getAlliance().getAllianceId()) {
                        // same alliance legions
                        Collections.addAll(actions, TileActionType.MESSAGE);
                    } else {
                        MarchScenario.LEGION_ATTACK.addActions(actions, tile);
                    }
                }
            }
        } else {
            // empty
            MarchScenario.EMPTY_MARCH.addActions(actions, tile);
        }
    }

    private void addBarbarianActions(ArrayList<TileActionType> actions) {
        MarchScenario.BARBARIAN_ATTACK.addActions(actions, tile);
    }

    private void addPlantationActions(ArrayList<TileActionType> actions) {
        if (tile.hasResources()) {
            // This branch gets both INFO and LEGION_INFO, in that order.
            if (tile.getLegionOwnerId() == player.getId()) {
                // owner: info
                Collections.addAll(actions, TileActionType.INFO);

                Collections.addAll(actions, TileActionType.LEGION_INFO);
            } else if (player.getAlliance().hasAlliance() &&
                    tile.getLegion().getUserPower() == player.getAlliance().getAllianceId()) {
                // alliance plantation: info only
                Collections.addAll(actions, TileActionType.INFO);
            } else {
                MarchScenario.RESOURCE_ATTACK.addActions(actions, tile);
            }
        } else {
            // When hasResources is false, a plantation that is full at the current server time
            // offers only INFO; otherwise the mining march actions are offered.
            if (tile.getPlantationState().isFull(player.getServerTime())) {
                Collections.addAll(actions, TileActionType.INFO);
            } else {
                MarchScenario.RESOURCE_MINING.addActions(actions, tile);
            }
        }
    }

    private void addVillageActions(ArrayList<TileActionType> actions) {
        // UPGRADE is offered only when the player has an alliance, that alliance holds an upgrade
        // item for the village's region, and the village is not already upgrading; every other
        // path gives INFO alone.
        if (player.getAlliance().hasAlliance()) {
            int regionId = GameContext.getWorld().getMap().getRegionIndex(tile.getX(), tile.getY());
            if (player.getAlliance().getAlliance().hasUpgradeItem(regionId)) {
                if (!tile.getVillageState().isUpgrading()) {
                    Collections.addAll(actions, TileActionType.INFO, TileActionType.UPGRADE);
                } else {
                    Collections.addAll(actions, TileActionType.INFO);
                }
            } else {
                Collections.addAll(actions, TileActionType.INFO);
            }
        } else {
            Collections.addAll(actions, TileActionType.INFO);
        }
    }

    private void addCapitalActions(ArrayList<TileActionType> actions) {
        if (player.getAlliance().hasAlliance()) {
            boolean hasReinforcement = false;
            // Scans all marches for a stationary one whose destination is this tile's id; the
            // first match is enough to put LEGION_INFO at the head of the list.
            for (March march : player.getMarches().getAllMarches()) {
                if (march.isStationary() && march.getDestination() == tile.getId()) {
                    hasReinforcement = true;
                    break;
                }
            }
            if (hasReinforcement) {
                Collections.addAll(actions, TileActionType.LEGION_INFO);
            }

            // When the player's own alliance is the captor, management actions are offered; any
            // other captor, or a player without an alliance, gets the CAPITAL_ATTACK set.
            if (tile.getCapitalState().getCaptor() == player.getAlliance().getAllianceId()) {
                Collections.addAll(actions,
                        TileActionType.INFO,
                        TileActionType.DEFENSE_STATUS,
                        TileActionType.REINFORCEMENT);
            } else {
                MarchScenario.CAPITAL_ATTACK.collectActions(actions, tile);
            }
        } else {
            MarchScenario.CAPITAL_ATTACK.collectActions(actions, tile);
        }
        if (tile.getCapitalState().isCaptured()) {
            // RECORD goes right after INFO, and if INFO is absent, indexOf returns -1 so RECORD
            // lands at index 0. Example: [LEGION_INFO, INFO, DEFENSE_STATUS, REINFORCEMENT]
            // becomes [LEGION_INFO, INFO, RECORD, DEFENSE_STATUS, REINFORCEMENT].
            actions.add(actions.indexOf(TileActionType.INFO) + 1, TileActionType.RECORD);
        }
    }

    /**
     * This runs on every parent change and reads player, so showTile must have run before the view
     * is added. During the tutorial, TUTORIAL_ACTION_VIEW_SHOWN is sent with the tile id even when
     * the parent is null; otherwise ACTION_VIEW_SHOWN is sent only for a non-null parent.
     */
    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);

        if (player.getPreferences().isTutorialRunning()) {
            PooledUiEvent.dispatch(listener, UiEventType.TUTORIAL_ACTION_VIEW_SHOWN, tile.getId());
        } else {
            if (parent != null) {
                PooledUiEvent.dispatch(listener, UiEventType.ACTION_VIEW_SHOWN, 0, this);

            }
        }
    }
}
