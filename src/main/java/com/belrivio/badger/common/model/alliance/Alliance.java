/*
 * Holds one alliance's stored state (members, applicants, gifts, notices, silver and honor, shop,
 * carnival and territory upgrade) and keeps its derived totals in step as that state changes. Each
 * mutator that changes a serialized field reports the field's key through markAll, markItem or
 * removeItem, which it inherits from PlayerBase. Adding or removing a member also updates
 * memberCount and the summed power, and a removal can lower the capital's attendance. Territory
 * calls are passed on to the TerritoryTile held in upgrade. startUpgrade first checks and pays the
 * silver cost from this alliance before the tile's upgrade begins.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.PlayerBase;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.chat.ChatParticipants;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Since;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Alliance extends PlayerBase {

    /**
     * getMemberCap returns this value, and no method in this class checks it.
     */
    private static final int MAX_NUM_OF_MEMBERS = 30;
    /**
     * Limits how many obsolete gifts addGift keeps. The new gift and the still-current gifts are
     * not counted against it.
     */
    private static final int MAX_NUM_OF_GIFTS = 20;

    /*
     * active : whether the alliance is in use at this moment; cleared by deactivate().
     */
    @SerializedName("act")
    private boolean active;

    @SerializedName("mst")
    private int masterUserID;

    @SerializedName("name")
    private String name;

    @SerializedName("as")
    private String alias;

    @Since(10)
    @SerializedName("nv")
    @Dictionary({String.class, String.class})
    private HashMap<String, String> nameValues;

    @SerializedName("desc")
    private String description;

    @SerializedName("bi")
    private int badgeID;

    @SerializedName("pb")
    private boolean publicness;

    /**
     * Keyed by user id. addMember and removeMember replace this map with an altered copy instead
     * of changing it, but updateMember writes into it in place.
     */
    @Dictionary({Integer.class, Member.class})
    @SerializedName("memb")
    private HashMap<Integer, Member> members;

    @Dictionary({Integer.class, AllianceApplicant.class})
    @SerializedName("appl")
    private HashMap<Integer, AllianceApplicant> applicants;

    @SerializedName("rg")
    private TerritoryTile upgrade;

    @SerializedName("carnival")
    private AllianceCarnival carnival;

    @ListItem(AllianceGift.class)
    @SerializedName("gift")
    private ArrayList<AllianceGift> gifts;

    @SerializedName("cst")
    private AllianceAttendance capital;

    @Dictionary({Integer.class, ChatParticipants.class})
    @SerializedName("noti")
    private HashMap<Integer, ChatParticipants> notices;

    @SerializedName("hon")
    private int honorPoint;

    @SerializedName("sil")
    private int silver;

    @SerializedName("shop")
    private AllianceShop shop;

    /**
     * Stored copy of members.size(), reset after every add or remove. getMemberCount reads this
     * field, while getCurrentMemberCount counts the map.
     */
    @SerializedName("memc")
    private int memberCount;

    /**
     * Running sum of member power, kept by adding or subtracting deltas, never by summing the map
     * again.
     */
    @SerializedName("mgt")
    private long power;

    @SerializedName("mn")
    private String masterName;

    public boolean isActive() { return active; }

    /**
     * Clears the active flag and empties nameValues. The member and applicant maps are left as
     * they are.
     */
    public void deactivate() {
        active = false;
        markAll(PlayerDataKey.active);

        if (nameValues != null) {
            nameValues.clear();
            markAll(PlayerDataKey.nameValues);
        }
    }

    /**
     * True for zero members as well as for one.
     */
    public boolean isSingleMember() { return members.size() <= 1; }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (!this.description.equals(description)) {
            this.description = description;
            markAll(PlayerDataKey.desc);
        }
    }

    /**
     * Builds a new array on each call. Its order follows HashMap iteration, not join order.
     */
    public Member[] getMembers() {
        Member[] res = new Member[members.size()];
        members.values().toArray(res);
        return res;
    }

    public int getBadgeID() {
        return badgeID;
    }

    public void setBadgeID(int badgeID) {
        if (this.badgeID != badgeID) {
            this.badgeID = badgeID;
            markAll(PlayerDataKey.badgeID);
        }
    }

    public int getCurrentMemberCount() {
        return members.size();
    }

    public Member getMaster() {
        return getMember(masterUserID);
    }

    public boolean hasMember(int userId) {
        return members.containsKey(userId);
    }

    public Member getMember(int userId) {
        return members.get(userId);
    }

    /**
     * A member whose id is already present is not replaced. The stored one is returned, and count
     * and power stay as they were. Otherwise the argument itself is returned.
     */
    public Member addMember(Member member) {
        Member res = members.get(member.getId());
        if (res == null) {
            // Building a new map means anyone holding the previous map reference keeps the old
            // contents.
            HashMap<Integer, Member> newMembers = new HashMap<>(members);
            newMembers.put(member.getId(), member);
            members = newMembers;
            markItem(PlayerDataKey.members, member.getId());

            memberCount = members.size();
            markAll(PlayerDataKey.memberCount);

            // Example: power 10,000 and a joining member with power 800 gives 10,800.
            power += member.getPower();
            markAll(PlayerDataKey.power);

            res = member;
        }
        return res;
    }

    /**
     * An unknown userId changes nothing. removeItem is used instead of markItem, so the key is
     * reported as deleted.
     */
    public void removeMember(int userId) {
        if (members.containsKey(userId)) {
            HashMap<Integer, Member> newMembers = new HashMap<>(members);
            Member removed = newMembers.remove(userId);
            members = newMembers;
            removeItem(PlayerDataKey.members, userId);

            memberCount = members.size();
            markAll(PlayerDataKey.memberCount);

            power -= removed.getPower();
            markAll(PlayerDataKey.power);

            // If the removed member's upkeep value equals the capital's date, one attendance is
            // taken back from the capital.
            if (BadgerUtils.unboxOrZero(removed.getUpkeep()) == capital.getDate())
                capital.addAttendance(-1);
        }
    }

    /**
     * Only replaces a member who is already present; unknown ids are ignored. The member count
     * does not change.
     */
    public void updateMember(Member updated) {
        Member old = members.get(updated.getId());
        if (old != null) {
            members.put(updated.getId(), updated);
            markItem(PlayerDataKey.members, updated.getId());

            // Applies the change in power. Example: old 500, updated 800, total 10,000 becomes
            // 10,300.
            power = updated.getPower() - old.getPower() + power;
            markAll(PlayerDataKey.power);
        }
    }

    public int getApplicantCount() {
        return applicants.size();
    }

    /**
     * Counts gifts the player could still take. Interns always get 0. The player must be a member,
     * because getMember is dereferenced directly.
     */
    public int countAvailableGifts(PlayerState player) {
        int res = 0;
        // A gift counts when the member's time is within the gift's max level, the player's game
        // level is below its min level, and the player's own alliance record has not acquired it.
        if (getMember(player.getId()).getMemberRole() != MemberRole.INTERN) {

            int maxLevel = getMember(player.getId()).getTime();
            for (final AllianceGift gift : getGifts())
                if (gift.isWithinMaxLevel(maxLevel)
                        && !gift.isWithinMinLevel(player.getGame().getLevel())
                        && !player.getAlliance().hasAcquiredGift(gift.getId()))
                    res++;

        }

        return res;
    }

    public AllianceApplicant[] getApplicants() {
        AllianceApplicant[] res = new AllianceApplicant[applicants.size()];
        applicants.values().toArray(res);
        return res;
    }

    public void addApplicant(AllianceApplicant applicant) {
        if (!applicants.containsKey(applicant.getApplicantID())) {
            HashMap<Integer, AllianceApplicant> newApplicants = new HashMap<>(applicants);
            newApplicants.put(applicant.getApplicantID(), applicant);
            applicants = newApplicants;
            markItem(PlayerDataKey.applicants, applicant.getApplicantID());
        }
    }

    public void removeApplicant(int userId) {
        if (applicants.containsKey(userId)) {
            HashMap<Integer, AllianceApplicant> newApplicants = new HashMap<>(applicants);
            newApplicants.remove(userId);
            applicants = newApplicants;
            removeItem(PlayerDataKey.applicants, userId);
        }
    }

    /**
     * Returns the stored counter, which can differ from members.size() until an add or remove
     * resets it.
     */
    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberCap() {
        return MAX_NUM_OF_MEMBERS;
    }

    /**
     * Counts members whose isCommander is true.
     */
    public int countActiveMembers() {
        int res = 0;
        for (final Member member : members.values())
            res = member.isCommander() ? res + 1 : res;

        return res;
    }

    /**
     * Rebuilds the gift list. The new gift always goes first, then every gift whose min level is
     * above maxLevel, then the obsolete ones.
     */
    public void addGift(AllianceGift gift, int maxLevel) {
        ArrayList<AllianceGift> obsoleteGifts = new ArrayList<>();
        ArrayList<AllianceGift> currentGifts = new ArrayList<>();
        currentGifts.add(gift);

        // Sorts the current list in place by min level, highest first. Because of this, the
        // obsolete gifts kept under the cap are the ones with the highest min levels.
        Collections.sort(this.gifts, new AllianceGiftComparator(this));

        // Example: maxLevel 100 and existing min levels 150, 90, 50 give new, 150, 90, 50. The 150
        // gift is current and the other two are obsolete.
        for (final AllianceGift current : gifts)
            if (!current.isWithinMinLevel(maxLevel))
                currentGifts.add(current);
            else if (obsoleteGifts.size() < MAX_NUM_OF_GIFTS)
                obsoleteGifts.add(current);

        // The new and still valid gifts come first, followed by at most
        // MAX_NUM_OF_GIFTS obsolete ones.
        gifts = currentGifts;
        gifts.addAll(obsoleteGifts);

        markAll(PlayerDataKey.gifts);
    }

    public ArrayList<AllianceGift> getGifts() { return gifts; }

    public HashMap<Integer, ChatParticipants> getNotices() {
        return notices;
    }

    /**
     * An existing sender's notice is overwritten inside the current map. Only a new sender causes
     * the map to be copied and replaced.
     */
    public void addNotice(ChatParticipants note) {
        if (notices.containsKey(note.getSenderId())) {
            notices.put(note.getSenderId(), note);
            markItem(PlayerDataKey.notices, note.getSenderId());
        } else {
            HashMap<Integer, ChatParticipants> newNotices = new HashMap<>(notices);
            newNotices.put(note.getSenderId(), note);
            notices = newNotices;
            markItem(PlayerDataKey.notices, note.getSenderId());
        }
     }

    public void removeNotice(int senderId) {
        if (notices.containsKey(senderId)) {
            HashMap<Integer, ChatParticipants> newNotices = new HashMap<>(notices);
            newNotices.remove(senderId);
            notices = newNotices;
            removeItem(PlayerDataKey.notices, senderId);
        }
    }

    /**
     * userId must already be in members, because the master name is read from that entry. Both the
     * id and the name are marked.
     */
    public void setMasterUser(int userId) {
        masterUserID = userId;
        markAll(PlayerDataKey.masterUserID);

        masterName = members.get(userId).getName();
        markAll(PlayerDataKey.masterName);
    }

    public int getHonorPoint() {
        return honorPoint;
    }

    /**
     * Throws ALLI_NOT_ENOUGH_HONOR_POINT and leaves the balance unchanged when it is short.
     */
    public void spendHonorPoint(int amount) {
        if (honorPoint < amount)
            throw ErrorCode.ALLI_NOT_ENOUGH_HONOR_POINT.toException();

        honorPoint = honorPoint - amount;
        markAll(PlayerDataKey.honorPoint);
    }

    public int getSilver() {
        return silver;
    }

    public void addSilver(int amount) {
        // Caps the balance at 1,000,000,000. Example: 999,999,900 plus 500 gives 1,000,000,000.
        silver = Math.min(silver + amount, 1000000000);
        markAll(PlayerDataKey.silver);
    }

    public void spendSilver(int amount) {
        // A negative amount is rejected with the same error as a shortfall, so this method can
        // never raise silver.
        if (amount < 0 || silver < amount)
            throw ErrorCode.ALLI_NOT_ENOUGH_RESOURCE.toException();

        silver = silver - amount;
        markAll(PlayerDataKey.silver);
    }

    /**
     * Creates and marks an empty shop the first time it is asked for one, so this never returns
     * null.
     */
    public AllianceShop getShop() {
        if (shop == null) {
            shop = new AllianceShop();
            markAll(PlayerDataKey.shop);
        }

        return shop;
    }

    /**
     * A null snapshot is ignored. Otherwise honor is overwritten with the snapshot's value, not
     * added to, and the shop, created if absent, is restored from the snapshot.
     */
    public void applyHonorPoint(AllianceShopSnapshot snapshot) {
        if (snapshot != null) {
            honorPoint = snapshot.getHonor();
            markAll(PlayerDataKey.honorPoint);

            getShop().restore(snapshot);
        }
    }

    public void setPublicness(boolean publicness) {
        if (this.publicness != publicness) {
            this.publicness = publicness;
            markAll(PlayerDataKey.publicness);
        }
    }

    public boolean isPublic() {
        return publicness;
    }

    public TerritoryTile getUpgrade() {
        return upgrade;
    }

    public AllianceCarnival getCarnival() {
        return carnival;
    }

    /**
     * Order: reject an upgrade already in progress, price the next step from the tile's village
     * record, check silver, start the village state, spend, then start the territory upgrade.
     */
    public void startUpgrade(int upgradeLevel, Tile homeInfo, int maxFamePoint) {
        if (upgrade.isUpgrading())
            throw ErrorCode.VILLAGE_ALREADY_UPGRADING.toException();

        int tileCost = homeInfo.getRecord().getVillage().getNextSilver();

        // Checking here lets a shortfall throw before the village state has been touched.
        if (silver < tileCost)
            throw ErrorCode.GENERAL_INSUFFICIENT_RESOURCE.toException();

        homeInfo.getVillageState().startUpgrade(maxFamePoint);

        spendSilver(tileCost);

        upgrade.startUpgrade(upgradeLevel, homeInfo, maxFamePoint);
    }

    public int getUpgradeLevel() {
        return upgrade.getTileID();
    }

    public int getUpgradeProgress() {
        return upgrade.getUpgradingTileDataID();
    }

    public boolean isUpgrading() { return upgrade.isUpgrading(); }

    public void cancelUpgrade() {
        upgrade.reset();
    }

    public void addUpgradeProgress(int regionNo, int disputingTime) {
        upgrade.conquerRegion(regionNo, disputingTime);
    }

    public void addUpgradeDetail(int regionNo, int ukId, int userCount, int time){
        upgrade.setRegionLord(regionNo, ukId, userCount, time);
    }

    public boolean isUpgradeUnlocked(int regionNo) {
        return upgrade.isUpgradingAt(regionNo);
    }

    /**
     * Returns true for an empty collection, and stops at the first id that is not conquered.
     */
    public boolean hasAllUpgrades(Collection<Integer> territoryIDs) {
        for (final Integer territoryID : territoryIDs)
            if (!upgrade.isRegionConquered(territoryID))
                return false;

        return true;
    }

    /**
     * Sorts the list that getConqueredRegionIDs returns, in ascending order, and returns that same
     * list.
     */
    public List<Integer> getSortedUpgradeIds() {
        ArrayList<Integer> upgradeScrolls = upgrade.getConqueredRegionIDs();
        Collections.sort(upgradeScrolls);
        return upgradeScrolls;
    }

    public void setUpgradeItem(int regionNo, int time){
        upgrade.setOccupiedTime(regionNo, time);
    }

    public int getUpgradeQuantity(int regionNo, int time){
        return upgrade.updateDisputingTime(regionNo, time);
    }

    /**
     * Example: troopCount 3 with region disputing times 2, 3 and 5 counts 2.
     */
    public int countUpgradesAtLeast(int troopCount) {
        int res = 0;
        for(Map.Entry<Integer, RegionControl> entry : upgrade.getRegions().entrySet())
            res = (troopCount <= entry.getValue().getDisputingTime()) ? res + 1 : res;

        return res;
    }

    /**
     * The local silver shadows the field. The amount that removeRegion returns goes through
     * addSilver, so the cap applies.
     */
    public void collectUpgradeSilver(int regionNo) {
        int silver = upgrade.removeRegion(regionNo);
        addSilver(silver);
    }

    public boolean hasUpgradeItem(int regioNo) { return upgrade.isRegionConquered(regioNo); }
}
