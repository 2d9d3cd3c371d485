/*
 * Chooses which tile actions a march target offers. Each scenario holds two lists built from the
 * same constructor actions. allActions never changes. updateStates rewrites entries of baseActions
 * in place to INVALID_ or valid variants. Because enum constants are single shared instances,
 * those rewrites carry over to every later call for that scenario. collectActions decides whether
 * a march can reach the target and copies one of the two lists into the caller's list. When any
 * invalid variant is present, it sends an alert that depends on alliance membership.
 */
package com.belrivio.badger.client.game.world.map.tile;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.ArrayList;

public enum MarchScenario {
    CITY_ATTACK(TileActionType.INFO, TileActionType.SCOUT, TileActionType.ATTACK, TileActionType.MESSAGE),
    LEGION_ATTACK(TileActionType.SCOUT, TileActionType.ATTACK, TileActionType.MESSAGE),
    BARBARIAN_ATTACK(TileActionType.INFO, TileActionType.SCOUT, TileActionType.ATTACK),
    RESOURCE_ATTACK(TileActionType.INFO, TileActionType.ATTACK),
    CAPITAL_ATTACK(TileActionType.INFO, TileActionType.SCOUT, TileActionType.ATTACK),
    RESOURCE_MINING(TileActionType.INFO, TileActionType.MINING),
    EMPTY_MARCH(TileActionType.INFO, TileActionType.MARCH, TileActionType.MOVE_CITY);

    /**
     * Kept unchanged and offered whenever a march is allowed.
     */
    private ArrayList<TileActionType> allActions;
    /**
     * Starts as a copy of allActions. updateStates then edits it, and it is offered when no march
     * is allowed.
     */
    private ArrayList<TileActionType> baseActions;

    MarchScenario(TileActionType... actions) {
        this.allActions = new ArrayList<TileActionType>();
        this.baseActions = new ArrayList<TileActionType>();

        for(TileActionType action : actions) {
            allActions.add(action);
            baseActions.add(action);
        }
    }

    public void addActions(ArrayList<TileActionType> actions, Tile tile) {
        // On an empty region every action is offered, and no march check or alert takes place.
        if(GameContext.getWorld().getMap().getRegion(tile.getX(), tile.getY()).isEmpty()) {
            actions.addAll(allActions);
        } else {
            collectActions(actions, tile);
        }
    }

    public void updateStates(PlayerState player, Tile tile) {
        for(int i = 0; i < baseActions.size(); i++) {
            TileActionType action = baseActions.get(i);

            // MARCH, MINING and ATTACK are only ever turned into their invalid forms here. No
            // branch turns them back.
            if(action == TileActionType.MARCH || action == TileActionType.MINING) {
                baseActions.set(i, TileActionType.INVALID_MARCH);
            } else if (action == TileActionType.ATTACK) {
                baseActions.set(i, TileActionType.INVALID_ATTACK);
            } else if (action == TileActionType.SCOUT) {
                // Scouting is blocked only when the player has no alliance and the target is a
                // capital. The INVALID_SCOUT branch restores it as soon as either condition stops
                // holding.
                if(!(player.getAlliance().hasAlliance() || tile.getType() != TileType.CAPITAL)) {
                    baseActions.set(i, TileActionType.INVALID_SCOUT);
                }
            } else if (action == TileActionType.INVALID_SCOUT) {
                if (player.getAlliance().hasAlliance() || tile.getType() != TileType.CAPITAL) {
                    baseActions.set(i, TileActionType.SCOUT);
                }
            }
        }
    }

    public void collectActions(ArrayList<TileActionType> actions, Tile target) {
        PlayerState player = GameContext.getSession().getPlayer();
        boolean enabled;
        March selectedMarch = GameContext.getWorld().getSelectedMarch();

        // baseActions is refreshed before either list is copied, so the fallback list reflects the
        // current player and tile.
        updateStates(player, target);
        if (selectedMarch == null) {
            // With no march selected, the target counts as reachable from the player's city tile.
            // The loop below also ORs in reachability from each existing march's destination, so
            // one reachable source is enough.
            enabled = player.getMarches().isMarchAllowed(GameContext.getWorld().getMap(), GameContext.getWorld().getTile(player.getCity().getTileId()), target);
            for (March march : player.getMarches().getAllMarches()) {
                enabled |= player.getMarches().isMarchAllowed(GameContext.getWorld().getMap(), GameContext.getWorld().getTile(march.getDestination()), target);
            }
            if (enabled) {
                actions.addAll(allActions);
            } else {
                actions.addAll(baseActions);
            }
        } else {
            // A selected march is checked only from its own destination, not from the city.
            enabled = player.getMarches().isMarchAllowed(GameContext.getWorld().getMap(), GameContext.getWorld().getTile(selectedMarch.getDestination()), target);
            if (enabled) {
                actions.addAll(allActions);
            } else {
                actions.addAll(baseActions);
            }
        }
        // contains scans the whole caller list, including entries it held before this call, so
        // those entries can also trigger the alert.
        if(actions.contains(TileActionType.INVALID_ATTACK) || actions.contains(TileActionType.INVALID_MARCH) || actions.contains(TileActionType.INVALID_SCOUT)) {
            if(player.getAlliance().hasAlliance()) {
                Services.messageSink.sendAlert(AlertType.CANNOT_MARCH_ALLIANCE_EXIST);
            } else Services.messageSink.sendAlert(AlertType.CANNOT_MARCH_ALLIANCE_NOT_EXIST);
        }
    }
}
