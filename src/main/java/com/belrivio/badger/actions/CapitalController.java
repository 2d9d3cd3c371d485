/*
 * Handles capital and region requests for the player. Queries for defenders and rewards go
 * straight to the server with a callback, and loadDefenderDetails chains the defender list into
 * one detail request per defender through DefenderDetailsLoader. Methods that change state check
 * the player's alliance and region locally first and throw an ErrorCode exception at the first
 * failed check, so nothing is sent when a check fails.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.Game;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.army.MarchOwner;
import com.belrivio.badger.common.model.map.RankEntry;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileType;
import com.belrivio.badger.common.model.player.PlayerState;

public class CapitalController {

    private GameContext provider;

    CapitalController(GameContext provider) {
        this.provider = provider;
    }

    private PlayerState getModel() {
        return provider.getPlayer();
    }

    /**
     * packedCoords is sent unchanged; the reply is decoded as a MarchOwner array.
     */
    public void getDefenders(int packedCoords, Callback<MarchOwner[]> callback) {
        com.belrivio.badger.GameContext.getServerApi().callWithArg("capital/getDefenders", packedCoords, MarchOwner[].class, callback);
    }

    public void getDefenderDetail(int packedCoords, long playerId, Callback<March> callback) {
        com.belrivio.badger.GameContext.getServerApi().callWithTwoArgs("capital/getDefenderDetail", packedCoords, playerId, March.class, callback);
    }

    /**
     * The loader holds this controller so it can request each defender's march once the owner list
     * arrives; the caller's callback gets the final array.
     */
    public void loadDefenderDetails(int packedCoords, Callback<March[]> callback) {
        getDefenders(packedCoords, new DefenderDetailsLoader(this, callback, packedCoords));
    }

    public void upgradeVillage(Tile tile, Callback<Boolean> callback) {
        // Only village tiles can be upgraded; any other type throws before a request is made.
        if (tile.getType() != TileType.VILLAGE) {
            throw new UncheckedException();
        }
        com.belrivio.badger.GameContext.getServerApi().callWithArg("capital/upgradeVillage", tile.getId(), Boolean.class, callback);
    }

    public void acquireTribute() {
        // The region index comes from the city tile's x and y, unpacked from its packed tile id.
        int regionId = com.belrivio.badger.GameContext.getWorld().getMap().getRegionIndex(Tile.unpackX(getModel().getCity().getTileId()), Tile.unpackY(getModel().getCity().getTileId()));
        Alliance alliance = getModel().getAlliance().getAlliance();
        if (alliance == null) {
            throw ErrorCode.ALLI_NOT_EXIST.toException();
        }

        if (!alliance.hasUpgradeItem(regionId)) {
            throw ErrorCode.REGION_NOT_CONQUERED.toException();
        }

        if (getModel().getAlliance().getBuilding(regionId) == null) {
            throw ErrorCode.REGION_TRIBUTE_NOT_EXIST.toException();
        }

        // Silver below the region's tribute cost makes this check throw, while equal silver
        // passes: with cost 500, silver 499 throws and silver 500 goes on.
        if (getModel().getInventory().getSilver() < getModel().getAlliance().getTributeCost(regionId)) {
            throw ErrorCode.REGION_TRIBUTE_ALREADY_ACQUIRED.toException();
        }

        // The terrain at the city tile and the region id go to applyTribute, which changes local
        // state before the server call.
        Terrain terrain = com.belrivio.badger.GameContext.getWorld().getMap().getTerrain(getModel().getCity().getTileX(), getModel().getCity().getTileY());
        getModel().getAlliance().applyTribute(terrain, regionId);
        com.belrivio.badger.GameContext.getServerApi().call("capital/acquireTribute", null, null);


    }


    /**
     * Checks run in order: the player must be in an alliance, be a member of it and hold the
     * MASTER role, and the receiving player must also be a member; only then is the request sent.
     */
    public void bestowRegion(int regionId, int playerId) {
        Alliance alliance = getModel().getAlliance().getAlliance();
        if (alliance == null) {
            throw ErrorCode.ALLI_NOT_EXIST.toException();
        }
        Member me = alliance.getMember(getModel().getId());
        if (me == null) {
            throw ErrorCode.ALLI_NOT_EXISTS_MEMBER.toException();
        }
        if (me.getMemberRole() != MemberRole.MASTER) {
            throw ErrorCode.ALLI_PERMISSION.toException();
        }
        if (alliance.getMember(playerId) == null) {
            throw ErrorCode.ALLI_NOT_EXISTS_MEMBER.toException();
        }

        // Unlike acquireTribute, nothing in the local state changes before sending.
        com.belrivio.badger.GameContext.getServerApi().sendArgs("capital/bestowRegion", regionId, playerId);
    }

    /**
     * regionId is sent unchanged and the reply is decoded as a RankEntry array.
     */
    public void getCapitalRewards(int regionId, Callback<RankEntry[]> cb) {
        com.belrivio.badger.GameContext.getServerApi().callWithArg("capital/getCapitalRewards", regionId, RankEntry[].class, cb);
    }
}
