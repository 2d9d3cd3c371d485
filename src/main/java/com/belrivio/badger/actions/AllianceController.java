/*
 * Carries out the player's alliance actions: creating, finding, joining and leaving alliances,
 * managing members, applicants and settings, the alliance shop, gifts, reinforcements and resource
 * support. Most methods read the player's current alliance and member from the shared context and
 * let AllianceValidator check the action. They then either change the local model at once and send
 * a one-way request, or send a request whose callback changes the model when the server answers.
 * primaryCache holds badge slots by alliance id and is emptied whenever the player's alliance
 * changes. pendingCallbacks gathers callers waiting on a fetch that is already in flight.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.Reward;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceApplicant;
import com.belrivio.badger.common.model.alliance.AllianceBadgeSlot;
import com.belrivio.badger.common.model.alliance.AllianceGift;
import com.belrivio.badger.common.model.alliance.AllianceShopItem;
import com.belrivio.badger.common.model.alliance.AllianceShopLog;
import com.belrivio.badger.common.model.alliance.AllianceShopSnapshot;
import com.belrivio.badger.common.model.alliance.AllianceSummary;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;
import java.util.HashMap;

public class AllianceController {
    /**
     * Badge slots by alliance id, read by getPrimaryInfo; cleared on quit, leave, setAlliance and
     * by AllianceJoinCallback so slots from a previous alliance are not served.
     */
    HashMap<Integer, AllianceBadgeSlot> primaryCache;
    /**
     * Callers waiting per id for a getPrimaryInfo fetch; the presence of a list for an id marks a
     * fetch for it as in flight.
     */
    HashMap<Integer, ArrayList<Callback<AllianceBadgeSlot>>> pendingCallbacks;
    private com.belrivio.badger.actions.GameContext context;

    AllianceController(com.belrivio.badger.actions.GameContext context) {
        this.context = context;
        primaryCache = new HashMap<>();
        pendingCallbacks = new HashMap<>();
    }

    final PlayerState getState() {
        return context.getPlayer();
    }

    public void clearPending() {
        // Dropping the lists lets the next getPrimaryInfo for an id send a fresh request; a
        // request already in flight keeps the list object it was given.
        pendingCallbacks.clear();
    }

    public void createAlliance(String name, String tag, String description, boolean needApproval, int resourceId, Callback<Alliance> callback) {

        boolean shouldPayGem;
        // A gem cost applies when the validator refuses a free creation for the current alliance
        // id and getCount() value.
        if (!AllianceValidator.isAllowed(getState().getAlliance().getAllianceId(), getState().getCount()))
            shouldPayGem = true;
        else
            shouldPayGem = false;

        // Checks the request before anything is sent, with the same cost flag; the cost itself is
        // taken only by AllianceJoinCallback once the server returns the new alliance.
        AllianceValidator.validateCreation(getState(), name, tag, description, resourceId, shouldPayGem);


        GameContext.getServerApi().createAlliance(name, tag, description, needApproval, resourceId, new AllianceJoinCallback(this, callback, shouldPayGem));
    }

    public void checkName(String name, Callback<Boolean> callback) {
        GameContext.getServerApi().checkAllianceName(name, callback);
    }

    public void checkTag(String tag, Callback<Boolean> callback) {
        GameContext.getServerApi().checkAllianceAlias(tag, callback);
    }

    public void getAllianceList(Callback<AllianceSummary[]> callback) {
        GameContext.getServerApi().listAlliances(callback);
    }

    public void getPrimaryInfo(int id, Callback<AllianceBadgeSlot> callback) {
        // Id 0 gets only onComplete, with no onStart and no result.
        if (id == 0) {
            callback.onComplete();
            return;
        }
        AllianceBadgeSlot slot = primaryCache.get(id);
        // A cached slot is answered synchronously with onStart, onResult and onComplete, and no
        // request is sent.
        if (slot != null) {
            callback.onStart();
            callback.onResult(slot);
            callback.onComplete();
            return;
        }
        // only the first caller for an id sends the request; later callers wait in the pending list
        ArrayList<Callback<AllianceBadgeSlot>> callbacks = pendingCallbacks.get(id);
        boolean firstRequest = false;
        if (callbacks == null) {
            firstRequest = true;
            callbacks = new ArrayList<>();
            pendingCallbacks.put(id, callbacks);
        }
        callbacks.add(callback);
        if (firstRequest) {
            // The callback gets the id and the shared list, which later callers for the same id
            // keep appending to while the list stays in pendingCallbacks.
            GameContext.getServerApi().callWithArg("alliance/getPrimaryInfo", id, AllianceBadgeSlot.class, new AllianceCacheCallback(this, callback, id, callbacks));
        }
    }

    public void getAllianceInfo(int id, Callback<Alliance> callback) {
        // Same request and callback as getAllianceDetail.
        GameContext.getServerApi().findAlliance(id, new AllianceUpdateCallback(this, callback));
    }

    public void getAllianceMember(int id, Callback<AllianceSummary> callback) {
        GameContext.getServerApi().findAllianceAppearance(id, callback);
    }

    public void loadAllianceEvents(Callback<AllianceShopSnapshot> callback) {
        // AllianceInfoCallback puts the snapshot's honor points into the player's current
        // alliance, if there is one, before passing the snapshot on.
        GameContext.getServerApi().fetchAllianceShopUpdate(new AllianceInfoCallback(this, callback));
    }

    public void changeNotice(String newNotice, Callback<Void> callback) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member player = alliance.getMember(getState().getId());

        // The validator runs before the request; the alliance and the new text both go to
        // AllianceRenameCallback.
        AllianceValidator.validateDescriptionChange(alliance, player, newNotice);

        GameContext.getServerApi().setAllianceDesc(newNotice, new AllianceRenameCallback(this, callback, alliance, newNotice));
    }

    public void setJoinApproval(boolean needApproval, Callback<Void> callback) {
        int id = getState().getId();
        Alliance alliance = getState().getAlliance().getAlliance();
        Member loggedInUser = alliance.getMember(id);

        AllianceValidator.validateApplicationSetting(alliance, loggedInUser, needApproval);

        // Here needApproval is passed as the publicness setting, and the alliance goes to
        // AllianceFlagCallback.
        GameContext.getServerApi().setAlliancePublicness(needApproval, new AllianceFlagCallback(this, callback, alliance, needApproval));
    }

    public void setRequiredLevel(int level, Callback<Void> callback) {
        Alliance alliance = getState().getAlliance().getAlliance();
        int id = getState().getId();
        Member loggedInUser = alliance.getMember(id);

        AllianceValidator.validateHonorRequirement(alliance, loggedInUser, level);

        // The level goes to setAllianceBadge and to AllianceGrantCallback with the alliance.
        GameContext.getServerApi().setAllianceBadge(level, new AllianceGrantCallback(this, callback, alliance, level));
    }

    public void quitAlliance() {
        Alliance loggedInAlliance = getState().getAlliance().getAlliance();
        Member loggedInUser = loggedInAlliance.getMember(getState().getId());

        AllianceValidator.validateDisband(loggedInAlliance, loggedInUser);

        // Local teardown happens before the server call, which has no callback, so the model and
        // listeners already see the player out of the alliance whatever the server answers.
        primaryCache.clear();
        // Unlike leaveAlliance, the whole alliance is deactivated rather than only this member
        // removed.
        loggedInAlliance.deactivate();
        GameContext.getChat().unsubscribeAlliance();
        getState().getAlliance().leaveAlliance(getState().getCount());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceQuit);
        GameContext.getServerApi().deleteAlliance();
    }

    public void kickMember(int userId, Callback<Void> callback) {
        GameContext.getServerApi().callWithArg("alliance/kick", userId, Void.class, new ApplyAllianceCallback(this, callback));
    }

    public void getAllianceDetail(int id, Callback<Alliance> callback) {
        GameContext.getServerApi().findAlliance(id, new AllianceUpdateCallback(this, callback));
    }

    public void getUnreadCount(int lastRead, Callback<Integer> callback) {
        GameContext.getServerApi().callWithArg("alliance/getUnreadCount", lastRead, Integer.class, callback);
    }

    public void buildAllianceBuilding(int allyItemId, Callback<Void> callback) {
        AllianceShopItem item = AllianceShopItem.getById(allyItemId);
        // Crystal is spent before the request, and the log entry is built from the state at this
        // moment; BuildingBuildCallback applies the rest of the purchase on the server's answer.
        getState().getInventory().spendCrystal(item.getCrystal());
        AllianceShopLog log = AllianceShopLog.purchase(getState(), item);
        GameContext.getServerApi().purchaseAllianceItem(allyItemId, new BuildingBuildCallback(this, callback, item, log));
    }

    public void upgradeBuilding(int allyItemId, Callback<Void> callback) {
        AllianceShopItem item = AllianceShopItem.getById(allyItemId);
        // Nothing local changes before the request; BuildingDemolishCallback spends the honor
        // points and adds the procured items once the server answers.
        AllianceShopLog log = AllianceShopLog.procure(getState(), item);
        GameContext.getServerApi().procureAllianceItem(allyItemId, new BuildingDemolishCallback(this, callback, item, log));
    }

    public void updateMemberRole(Member memberToBeKilled) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member loggedInUser = alliance.getMember(getState().getId());
        AllianceValidator.validateKick(alliance, loggedInUser, memberToBeKilled);

        // The member is removed locally before the server is told, and no callback restores it.
        alliance.removeMember(memberToBeKilled.getId());
        GameContext.getServerApi().kickMember(memberToBeKilled.getId());
    }

    public void applyToAlliance(int allianceId, Callback callback) {
        GameContext.getServerApi().applyToAlliance(allianceId, callback);
    }

    /**
     * Joining an open alliance ends like creating one: the answer is the alliance joined.
     */
    public void joinAlliance(int allianceId, Callback<Alliance> callback) {
        // Passing false means AllianceJoinCallback takes no creation cost.
        GameContext.getServerApi().joinAlliance(allianceId, new AllianceJoinCallback(this, callback, false));
    }

    public void leaveAlliance() {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member loggedInUser = alliance.getMember(getState().getId());

        AllianceValidator.validateLeave(alliance, loggedInUser);

        primaryCache.clear();
        // Only this member is removed; compare quitAlliance, which deactivates the alliance.
        alliance.removeMember(getState().getId());
        GameContext.getChat().unsubscribeAlliance();
        getState().getAlliance().leaveAlliance(getState().getCount());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceQuit);
        GameContext.getServerApi().leaveAlliance();
    }

    public void changeRole(Member allianceMember, MemberRole newRole) {
        Member loggedInUser = getState().getAlliance().getAlliance().getMember(getState().getId());

        AllianceValidator.validateRoleChange(getState().getAlliance().getAlliance(), loggedInUser, allianceMember, newRole);

        // The role changes locally first; the server receives the role's ordinal.
        allianceMember.setMemberRole(newRole);
        GameContext.getServerApi().changeMemberRole(allianceMember.getId(), newRole.getOrdinal());
    }

    public void transferLeadership(Member newLeader) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member loggedInUser = alliance.getMember(getState().getId());

        AllianceValidator.validateEntrust(alliance, loggedInUser, newLeader);

        // Order matters: the current user takes newLeader's old role before newLeader becomes
        // MASTER. If newLeader was INTERN, the old leader becomes INTERN; swapping these lines
        // would leave both MASTER.
        loggedInUser.setMemberRole(newLeader.getMemberRole());
        alliance.setMasterUser(newLeader.getId());
        newLeader.setMemberRole(MemberRole.MASTER);

        GameContext.getServerApi().transferMastership(newLeader.getId());
    }

    public void approveApplicant(AllianceApplicant applicant) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member loggedInUser = alliance.getMember(getState().getId());
        AllianceValidator.validateAcceptApplicant(alliance, loggedInUser, applicant);

        // The server is told before the applicant leaves the local list, and ApplicantChanged is
        // dispatched after the removal, so listeners read the updated list.
        GameContext.getServerApi().sendArgs("alliance/approve", applicant.getApplicantID());
        alliance.removeApplicant(applicant.getApplicantID());
        GameContext.getEventDispatcher().dispatch(GameEvent.ApplicantChanged);
    }

    public void denyApplicant(AllianceApplicant applicant) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member loggedInUser = alliance.getMember(getState().getId());
        AllianceValidator.validateRejectApplicant(alliance, loggedInUser, applicant);
        GameContext.getServerApi().sendArgs("alliance/deny", applicant.getApplicantID());

        alliance.removeApplicant(applicant.getApplicantID());
        GameContext.getEventDispatcher().dispatch(GameEvent.ApplicantChanged);
    }

    public void donateSilver(int amount) {
        Alliance alliance = getState().getAlliance().getAlliance();
        // A Resources holding only silver lets the inventory's general hasResources check the
        // amount. Donating 500 with 300 silver throws ALLI_NOT_ENOUGH_RESOURCE, and nothing is
        // spent or sent.
        Resources silver = new Resources();
        silver.setAmount(ResourceType.SILVER, amount);
        if (!getState().getInventory().hasResources(silver))
            throw ErrorCode.ALLI_NOT_ENOUGH_RESOURCE.toException();
        getState().getInventory().addResourceAmount(ResourceType.SILVER, -amount);
        GameContext.getServerApi().sendArgs("alliance/donateSilver", amount);
    }

    public void requestReinforcement(String comment) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member loggedInUser = alliance.getMember(getState().getId());
        // A request is refused while the previous one is still running, that is, while its expire
        // time is after getCount().
        if (loggedInUser.getReinforceRequestExpireTime() > getState().getCount())
            throw ErrorCode.ALLI_REQUEST_COOLTIME.toException();
        int level = getState().getCity().getBuildingLevel(CityBuildingType.BATTLE_STATION);
        // Wanted is the number of battle stations built minus the reinforcements already held: 3
        // built and 1 held asks for 2, while 3 and 3 gives 0 and throws.
        int wanted = getState().getCity().getBuiltCount(CityBuildingType.BATTLE_STATION) - getState().getDefense().getReinforcements().size();
        if (wanted <= 0)
            throw ErrorCode.ALLI_INVALID_REINFORCEMENT_REQUEST.toException();

        loggedInUser.requestReinforce(level, wanted, getState().getCount(), comment);
        GameContext.getServerApi().sendArgs("alliance/requestReinforcement", comment);
    }

    public void sendReinforcement(int destination, Troop troop, int count, Callback<Void> callback) {
        Member member = getState().getAlliance().getAlliance().getMember(destination);
        // Checks run in order: this player already supports the destination, too few troops of the
        // type, then the destination's request has expired (expire time before getCount()). Any
        // failure throws before the request.
        if (member.getReinforceTroops().keySet().contains(getState().getId()))
            throw ErrorCode.ALLI_ALREADY_SUPPORTED.toException();

        if (getState().getArmy().getTroopCountForType(troop.getType()) < count)
            throw ErrorCode.ALLI_NOT_ENOUGH_TROOP.toException();

        if (member.getReinforceRequestExpireTime() < getState().getCount())
            throw ErrorCode.ALLI_REINFORCEMENT_EXPIRED.toException();

        GameContext.getServerApi().supportTroops(destination, troop.getId(), count, new AllianceTroopCallback(this, callback, troop, count));
    }

    public void setAlliance(Alliance alliance) {
        // A null alliance is ignored, and nothing is cleared or dispatched.
        if (alliance != null) {
            // an approval brings the alliance of a player not yet in one
            if (!getState().getAlliance().hasAlliance() && alliance.hasMember(getState().getId()))
                getState().getAlliance().joinAlliance(alliance);
            getState().getAlliance().setAlliance(alliance);
            getState().getQuests().advanceQuests(QuestCategory.APPLY_ALLIANCE);
            // Slots cached for the previous alliance are dropped.
            primaryCache.clear();

            GameContext.getEventDispatcher().dispatch(GameEvent.AllianceChanged, alliance);
            // the chat starts again with the alliance's channel and its lines so far (the join's among them), once the player is in it
            GameContext.getChat().start();
        }
    }

    public void sendGift(AllianceGift gift) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member loggedInUser = alliance.getMember(getState().getId());

        // Only INTERN members are refused here.
        if (loggedInUser.getMemberRole() == MemberRole.INTERN)
            throw ErrorCode.ALLI_PERMISSION.toException();

        // addAcquiredGift decides whether the gift is taken now; when it returns false, nothing is
        // sent, granted or dispatched.
        if (getState().getAlliance().addAcquiredGift(gift.getId(), gift.getMinLevel(), GameClock.now())) {
            GameContext.getServerApi().acquireAllianceGift(gift.getId());
            // The reward is applied locally right after the one-way request, without waiting for
            // an answer.
            Reward rewards = Reward.fromGrant(gift);
            rewards.apply(getState());
            GameContext.getEventDispatcher().dispatch(GameEvent.AllianceGiftUpdated, gift);
        }
    }

    public void supportResource(int id, Resources resources) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member member = alliance.getMember(id);
        if (!getState().getInventory().hasResources(resources))
            throw ErrorCode.ALLI_NOT_ENOUGH_RESOURCE.toException();
        // Remaining room is requested minus received: 1000 requested and 800 received leave 200,
        // so a total of 300 throws ALLI_EXCEED_TRANSPORT_LIMIT.
        if (member.getRequestedAmount() - member.getReceivedCount() < resources.getTotal())
            throw ErrorCode.ALLI_EXCEED_TRANSPORT_LIMIT.toException();
        if (!getState().getInventory().hasResources(resources))
            throw ErrorCode.ALLI_NOT_ENOUGH_RESOURCE.toException();
        // normalize runs after the checks and before consumption, so the amounts taken and sent
        // are the normalized ones.
        resources.normalize();
        getState().getInventory().consumeResources(resources);
        getState().getQuests().advanceQuests(QuestCategory.ALLIANCE_RESOURCE);
        GameContext.getServerApi().sendArgs("alliance/supportResource", id, resources);
    }

    public void requestResourceSupport(ResourceType resource, int amount) {
        Alliance alliance = getState().getAlliance().getAlliance();
        Member member = alliance.getMember(getState().getId());
        // The request is recorded on the player's own member with the resource index and
        // getCount(), then sent with the index and amount.
        member.requestResource(amount, resource.index(), getState().getCount());
        GameContext.getServerApi().sendArgs("alliance/requestResourceSupport", resource.index(), amount);
    }

    public void acceptArrivedResource() {
        if (!getState().getAlliance().hasAlliance())
            throw ErrorCode.ALLI_NOT_EXIST.toException();

        Resources resources = getState().getAlliance().getArrivedResources();
        // Types the inventory does not hold are zeroed, so they are neither added nor sent. The
        // transit is left empty.
        for (ResourceType resourceType : ResourceType.values()) {
            if (!getState().getInventory().meetsFortressRequirement(resourceType)) {
                resources.setAmount(resourceType, 0);
            }
        }
        // The arrived transit is replaced with an empty Resources before granting. The filtered
        // object is what gets granted and sent, so the server receives the same amounts the
        // inventory got.
        getState().getAlliance().setArrivedResources(new Resources());
        getState().getInventory().grantResources(resources);

        GameContext.getServerApi().sendArgs("alliance/acceptArrivedResource", resources);
    }
}
