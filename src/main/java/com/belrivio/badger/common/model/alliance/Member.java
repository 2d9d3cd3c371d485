/*
 * Holds one alliance member's state as read from short serialized keys: role, name, power,
 * prestige, city position, upkeep and two open requests. requestResource and requestReinforce each
 * open a request: they reset its progress, stamp an expiry from the caller's current time and pass
 * the touched keys to markAllFields. canReceiveResource and canReinforce then test that request
 * against a later time. The role is stored as an int ordinal and cached as a MemberRole enum, and
 * every permission check compares that enum, relying on MemberRole's declaration order.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.TrackingModel;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class Member extends TrackingModel {
    /**
     * Ordinal into MemberRole.values(); getMemberRole indexes the array with it, so a value
     * outside 0..3 throws the first time the role is read.
     */
    @SerializedName(value = "role")
    private int role;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "id")
    private int id;
    /**
     * Returns leaveTime ("lt") only. Nothing is refreshed or marked dirty.
     */
    public int getLeaveTime() {
        return leaveTime;
    }

    @SerializedName(value = "pow")
    private int power;

    @SerializedName(value = "pr")
    private int prestige;

    /** Packed tile id of the member's city (Tile.packCoords). */
    @SerializedName(value = "pos")
    private int position;

    public int getPosition() {
        return position;
    }

    public int getDonateCount() {
        return donateCount;
    }

    @SerializedName(value = "ut")
    private int upkeep;

    @SerializedName(value = "lt")
    private int leaveTime;

    @SerializedName(value = "time")
    private int time;

    @SerializedName(value = "tid")
    private int teamId;

    @Flags(1)
    @SerializedName(value = "ls")
    private boolean locked;


    @SerializedName(value = "wdc")
    private int donateCount;

    @SerializedName(value = "rcr") // received resources
    private int receivedCount;

    @SerializedName(value = "rqr") // requested amount
    private int requestedAmount;

    @SerializedName(value = "rt_idx") // requested type index
    private int requestedTypeIndex;

    @SerializedName(value = "rst") // request expire time
    private int resourceRequestExpireTime;


    @SerializedName(value = "re_cnt") // reinforce group count
    private int reinforceGroupCount;

    @SerializedName(value = "re_amt") // reinforce amount
    private int reinforceAmount;

    @SerializedName(value = "rft") // request expire time
    private int reinforceRequestExpireTime;

    @SerializedName(value = "msg")
    private String reinforceRequestMessage;

    /**
     * Troops sent for the current reinforcement request, keyed and valued by Integer; its size
     * counts the groups received and is compared with reinforceGroupCount.
     */
    @SerializedName(value = "rt")
    @Dictionary(value = {Integer.class, Integer.class})
    private HashMap<Integer, Integer> reinforceTroops = new HashMap<>();

    public Member() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Maps the stored prestige index to a path through HeroData.getPortraitPathByIndex.
     */
    public String getPrestigeName() {
        return HeroData.getPortraitPathByIndex(prestige);
    }

    public int getPower() {
        return power;
    }

    public int getTime() {
        return time;
    }

    /**
     * Cached enum form of role, filled on the first getMemberRole call and overwritten by
     * setMemberRole together with role.
     */
    @Flags
    private MemberRole memberRole;
    public MemberRole getMemberRole() {
        if (memberRole == null) {
            memberRole = MemberRole.values()[role];
        }
        return memberRole;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getUpkeep() {
        return upkeep;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public int getRequestedAmount() {
        return requestedAmount;
    }

    public int getRequestedTypeIndex() {
        return requestedTypeIndex;
    }

    /**
     * Updates the enum cache and the serialized ordinal together and then marks roleID; passing
     * null throws on ordinal().
     */
    public void setMemberRole(MemberRole role) {
        this.memberRole = role;
        this.role = role.ordinal();
        markAllFields(PlayerDataKey.roleID);
    }

    public int getResourceRequestExpireTime() {
        return resourceRequestExpireTime;
    }

    /**
     * Opens a fresh resource request: receivedCount restarts at 0 and expiry is currentTime +
     * 28800, so currentTime 1000 gives 29800; all four touched keys go to markAllFields.
     */
    public void requestResource(int requestedAmount, int typeIndex, int currentTime) {
        this.receivedCount = 0;
        this.requestedAmount = requestedAmount;
        this.requestedTypeIndex = typeIndex;
        // expires after 8 hours
        this.resourceRequestExpireTime = currentTime + 28800;
        markAllFields(
                PlayerDataKey.receivedResourceAmount,
                PlayerDataKey.requestedResourceAmount,
                PlayerDataKey.requestedResourceTypeIndex,
                PlayerDataKey.resourceRequestExpireTime
        );
    }

    public int getReinforceRequestExpireTime() {
        return reinforceRequestExpireTime;
    }

    /**
     * Open while fewer than requestedAmount have been received and time has not passed the expiry;
     * the check is inclusive, so at time 29800 a request expiring at 29800 still accepts, and a
     * request for 0 never accepts.
     */
    public boolean canReceiveResource(int time) {
        return receivedCount < requestedAmount && resourceRequestExpireTime >= time;
    }

    /**
     * Clears previously sent troops first, so getReinforceCount and canReinforce start from 0 for
     * the new request; expiry is currentTime + 1800, so 1000 gives 2800.
     */
    public void requestReinforce(int reinforceAmount, int groupCount, int currentTime, String message) {
        reinforceTroops.clear();
        this.reinforceGroupCount = groupCount;
        this.reinforceAmount = reinforceAmount;
        // expires after 30 minutes
        this.reinforceRequestExpireTime = currentTime + 1800;
        this.reinforceRequestMessage = message;
        markAllFields(
                PlayerDataKey.reinforceTroopIDs,
                PlayerDataKey.reinforceGroupCount,
                PlayerDataKey.reinforceAmount,
                PlayerDataKey.reinforceRequestExpireTime,
                PlayerDataKey.reinforceRequestMessage
        );
    }

    /**
     * Each entry in reinforceTroops counts as one group: with groupCount 3 and two entries the
     * request stays open until its expiry second has passed.
     */
    public boolean canReinforce(int time) {
        return reinforceTroops.size() < reinforceGroupCount && reinforceRequestExpireTime >= time;
    }

    public int getReinforceGroupCount() {
        return reinforceGroupCount;
    }

    public int getReinforceAmount() {
        return reinforceAmount;
    }

    public int getReinforceCount() {
        return reinforceTroops.size();
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes alter getReinforceCount and
     * canReinforce directly.
     */
    public HashMap<Integer, Integer> getReinforceTroops() {
        return reinforceTroops;
    }

    public String getReinforceRequestMessage() {
        return reinforceRequestMessage;
    }

    public boolean isMaster() {
        return getMemberRole() == MemberRole.MASTER;
    }

    public boolean isCommander() {
        return getMemberRole() == MemberRole.COMMANDER;
    }

    public boolean isIntern() {
        return getMemberRole() == MemberRole.INTERN;
    }

    /**
     * Procuring spends the alliance's honor, so it is left to commanders and the master.
     */
    public boolean canProcure() {
        return isAtLeastCommander();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLeader() {
        return isMaster();
    }

    public boolean isAtLeastCommander() {
        // Relies on MemberRole declaring MASTER and COMMANDER first: ordinals 0 and 1 pass, while
        // NORMAL and INTERN fail.
        return getMemberRole().ordinal() <= MemberRole.COMMANDER.ordinal();
    }

    /**
     * A master is never manageable, even by another master. A master manages everyone else, a
     * commander manages only NORMAL and INTERN (ordinal 2 or more), so commanders cannot manage
     * each other, and NORMAL and INTERN manage nobody.
     */
    public boolean canManage(Member member) {
        if (member.getMemberRole() == MemberRole.MASTER) {
            return false;
        }
        if (this.getMemberRole() == MemberRole.MASTER) {
            return true;
        }
        if (this.getMemberRole() == MemberRole.COMMANDER) {
            return member.getMemberRole().ordinal() >= MemberRole.NORMAL.ordinal();
        }
        return false;
    }

    public boolean isMasterOrCommander() {
        return getMemberRole() == MemberRole.MASTER || getMemberRole() == MemberRole.COMMANDER;
    }

}
