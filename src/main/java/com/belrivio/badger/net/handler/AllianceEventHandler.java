/*
 * Applies alliance mail events to the player's locally held alliance data and announces the
 * changes through the game event dispatcher. A PlayerState must be supplied through setPlayerState
 * first. handleEvent then ignores mail for any other alliance and sends the rest, by event type,
 * to one private handler. Each handler reads its payload from the mail (a member, applicant, tile
 * or an int array from getTroopIds), changes the Alliance object or the world, and most then
 * dispatch a GameEvent. Several handlers pass playerState.getCount() along with the change they
 * record.
 */
package com.belrivio.badger.net.handler;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceApplicant;
import com.belrivio.badger.common.model.alliance.AllianceGift;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.model.chat.ChatParticipants;
import com.belrivio.badger.common.model.map.City;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.mail.AllianceMail;
import com.belrivio.badger.common.model.mail2.letter.AllianceLetterType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;

public class AllianceEventHandler {

    /**
     * Shared by every handler. While it is null, handleEvent drops all mail, so nothing reaches
     * the handlers and none of them checks it again.
     */
    private PlayerState playerState;


    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    /**
     * Mail is processed only when a player state is set and the mail's alliance id equals the
     * player's current alliance id. Unlisted event types fall to the default branch and change
     * nothing.
     */
    public void handleEvent(AllianceMail msg) {
        if (playerState != null && playerState.getAlliance().getAllianceId() == msg.getAlliance()) {
            switch (msg.getEventType()) {
                case ALLIANCE_APPLICANT_APPLIED:
                    onApplicantApplied(msg);
                    break;
                case ALLIANCE_MEMBER_LEAVED:
                    onMemberLeft(msg);
                    break;
                case ALLIANCE_MEMBER_JOINED:
                    onMemberJoined(msg);
                    break;
                case ALLIANCE_MEMBER_APPROVE_FAILED:
                    onMemberApproveFailed(msg);
                    break;
                // These six types all carry a full Member snapshot, so they share one handler that
                // replaces the stored member and notifies listeners.
                case ALLIANCE_MEMBER_ROLE_CHANGED:
                case ALLIANCE_MEMBER_TRANSPORTABLE_AMOUNT_CHANGED:
                case ALLIANCE_MEMBER_SUPPORTABLE_TROOP_AMOUNT_CHANGED:
                case ALLIANCE_MEMBER_CITY_MOVED:
                case ALLIANCE_REQUESTED_RESOURCE:
                case ALLIANCE_REQUESTED_REINFORCE:
                    onMemberUpdated(msg);
                    break;
                case ALLIANCE_APPLICANT_DENIED:
                    onApplicantDenied(msg);
                    break;
                case ALLIANCE_GIFT_RECEIVED:
                    onGiftReceived(msg);
                    break;
                case ALLIANCE_NOTICE_DELETED:
                    onNoticeDeleted(msg);
                    break;
                case ALLIANCE_NOTICE_RECEIVED:
                    onNoticeReceived(msg);
                    break;
                case ALLIANCE_MASTER_CHANGED:
                    onAllianceMasterChanged(msg);
                    break;
                case REGION_CONQUERED:
                    onRegionConquered(msg);
                    break;
                case REGION_BESTOWED:
                    onRegionBestowed(msg);
                    break;
                case REGION_LOST:
                    onRegionLost(msg);
                    break;
                case VILLAGE_UPGRADE_STARTED:
                    onVillageUpgradeStarted(msg);
                    break;
                case VILLAGE_UPGRADED:
                    onVillageUpgraded(msg);
                    break;
                case MEMBER_LOGIN:
                    onMemberLogin(msg);
                    break;
                case MEMBER_LOGOUT:
                    onMemberLogout(msg);
                    break;
                case CAPITAL_WAR:
                    onCapitalWar(msg);
                    break;
                case OCCUPY_CAPITAL:
                    onOccupyCapital(msg);
                    break;
                case DONATE_SILVER:
                    onDonateSilver(msg);
                    break;
                case CARNIVAL_REWARD_UPDATE:
                    onCarnivalRewardUpdate(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Swaps roles: the old master takes the new master's previous role, and the new one becomes
     * MASTER. The old master's role must be set before the new member's role is overwritten, or
     * the old master would copy MASTER. If the named member is already master, nothing changes and
     * no event fires, so a repeated mail does nothing.
     */
    private void onAllianceMasterChanged(AllianceMail msg) {
        int newMemberId = msg.getMessageNumber();
        Alliance alliance = playerState.getAlliance().getAlliance();
        Member current = alliance.getMaster();
        Member newMember = alliance.getMember(newMemberId);
        if (!newMember.isMaster()) {
            current.setMemberRole(newMember.getMemberRole());
            newMember.setMemberRole(MemberRole.MASTER);
            alliance.setMasterUser(newMemberId);
            GameContext.getEventDispatcher().dispatch(GameEvent.AllianceMemberChanged);
        }
    }

    private void onNoticeReceived(AllianceMail msg) {
        Alliance alliance = playerState.getAlliance().getAlliance();
        alliance.addNotice(msg.getNotice());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceNoticeUpdated);
    }

    private void onNoticeDeleted(AllianceMail msg) {
        playerState.getAlliance().getAlliance().removeNotice(msg.getMessageInt());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceNoticeUpdated);
    }

    private void onApplicantDenied(AllianceMail msg) {
        AllianceApplicant applicant = msg.getApplicant();
        playerState.getAlliance().getAlliance().removeApplicant(applicant.getApplicantID());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceApproveDeny, applicant);
    }

    /**
     * The joining member is first removed from the applicant list under the same id, then added as
     * a member. ApplicantChanged, AllianceMemberChanged and AllianceApproveSuccess are dispatched
     * in that order.
     */
    private void onMemberJoined(AllianceMail msg) {
        Member member = msg.getMemberChange();
        Alliance alliance = playerState.getAlliance().getAlliance();
        alliance.removeApplicant(member.getId());
        GameContext.getEventDispatcher().dispatch(GameEvent.ApplicantChanged);
        alliance.addMember(member);
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceMemberChanged, member);
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceApproveSuccess, member);
    }

    /**
     * The failure payload is a City, and its id is used as the applicant id to remove.
     */
    private void onMemberApproveFailed(AllianceMail msg) {
        City applicant = msg.getMemberInfo();
        playerState.getAlliance().getAlliance().removeApplicant(applicant.getId());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceApproveFailed, applicant);
    }

    private void onMemberUpdated(AllianceMail msg) {
        Member member = msg.getMemberChange();
        playerState.getAlliance().getAlliance().updateMember(member);
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceMemberChanged, member);
    }

    private void onApplicantApplied(AllianceMail msg) {
        AllianceApplicant applicant = msg.getApplicant();
        playerState.getAlliance().getAlliance().addApplicant(applicant);
        GameContext.getEventDispatcher().dispatch(GameEvent.ApplicantChanged, applicant);
    }

    /**
     * Two paths. If the leaving member is this player, AllianceQuit is dispatched before the
     * player is removed from the member list and the alliance is left. Otherwise the other member
     * is removed, and AllianceNoticeUpdated also fires when any notices addressed to them were
     * deleted.
     */
    private void onMemberLeft(AllianceMail msg) {
        Member member = msg.getMemberChange();
        if (playerState.getId() == member.getId()) {
            GameContext.getEventDispatcher().dispatch(GameEvent.AllianceQuit);
            playerState.getAlliance().getAlliance().removeMember(playerState.getId());
            playerState.getAlliance().leaveAlliance(playerState.getCount());
        } else {
            playerState.getAlliance().getAlliance().removeMember(member.getId());
            GameContext.getEventDispatcher().dispatch(GameEvent.AllianceMemberChanged, member);
            if (removeApplications(member.getId())) {
                GameContext.getEventDispatcher().dispatch(GameEvent.AllianceNoticeUpdated, member);
            }
        }
    }

    /**
     * Finds every notice whose receiver is the given member, then passes each notice's sender id
     * to removeNotice. It returns true if at least one notice matched. For example, two notices
     * received by member 7 from senders 3 and 9 lead to removeNotice(3) and removeNotice(9), and
     * it returns true.
     */
    private boolean removeApplications(int memberId) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ChatParticipants notice : playerState.getAlliance().getAlliance().getNotices().values()) {
            if (notice.getReceiverId() == memberId) {
                ids.add(notice.getSenderId());
            }
        }
        // The ids are gathered first and removed in this second loop, so the notice collection is
        // not changed while its values are being iterated.
        for (Integer id : ids) {
            playerState.getAlliance().getAlliance().removeNotice(id);
        }
        return ids.size() > 0;
    }

    private void onGiftReceived(AllianceMail msg) {
        AllianceGift gift = msg.getGift();
        playerState.getAlliance().getAlliance().addGift(gift, playerState.getCount());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceGiftUpdated, gift);
    }

    /**
     * The payload is [region index, silver]. The silver is added to that region's upgrade
     * progress, and the region's conquest owner in the session world is set to this player's
     * alliance.
     */
    private void onRegionConquered(AllianceMail msg) {
        int data[] = msg.getTroopIds();
        int regionIndex = data[0];
        int silver = data[1];
        playerState.getAlliance().getAlliance().addUpgradeProgress(regionIndex, silver);
        GameContext.getSession().getWorld().setConquestValue(regionIndex, playerState.getAlliance().getAllianceId());
    }

    /**
     * The payload is [region index, village level, upgrade index]. The detail is recorded with the
     * current count. The tribute acquire time is then reset only when the region that holds the
     * player's own city is the bestowed region.
     */
    private void onRegionBestowed(AllianceMail msg) {
        int data[] = msg.getTroopIds();
        int villageCoordinates = data[0];
        int villageLevel = data[1];
        int upgradeIndex = data[2];
        playerState.getAlliance().getAlliance().addUpgradeDetail(villageCoordinates, upgradeIndex, villageLevel, playerState.getCount());
        if (GameContext.getWorld().getMap().getRegionIndex(playerState.getCity().getTileX(), playerState.getCity().getTileY()) == villageCoordinates) {
            playerState.getAlliance().setTributeAcquireTime(playerState.getCount());
        }
    }

    /**
     * The payload is [region index, new owner alliance id]. Upgrade silver for the region is
     * collected before ownership moves to the new alliance.
     */
    private void onRegionLost(AllianceMail msg) {
        int data[] = msg.getTroopIds();
        int regionIndex = data[0];
        int newAllianceId = data[1];
        playerState.getAlliance().getAlliance().collectUpgradeSilver(regionIndex);
        GameContext.getSession().getWorld().setConquestValue(regionIndex, newAllianceId);
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceRegionLost);
    }

    /**
     * The received tile replaces the world's copy under its id before the upgrade is started. The
     * upgrade is indexed by the region that contains the tile's coordinates.
     */
    private void onVillageUpgradeStarted(AllianceMail msg) {
        Tile village = msg.getMember();
        int upgradeIndex = GameContext.getWorld().getMap().getRegionIndex(village.getX(), village.getY());
        GameContext.getWorld().setTile(village.getId(), village);
        playerState.getAlliance().getAlliance().startUpgrade(upgradeIndex, village, playerState.getCount());
        GameContext.getEventDispatcher().dispatch(GameEvent.AllianceVillageUpgradeStarted);
    }

    /**
     * The payload is [packed coordinate, village id]. The coordinate is unpacked into x and y to
     * find its region. The tribute id is set only when the record for that id holds a village,
     * while cancelUpgrade runs in every case and ends the pending upgrade.
     */
    private void onVillageUpgraded(AllianceMail msg) {
        int data[] = msg.getTroopIds();
        int coord = data[0];
        int villageId = data[1];
        int tileIndex = GameContext.getWorld().getMap().getRegionIndex(Tile.unpackX(coord), Tile.unpackY(coord));
        if (TileRecord.findById(villageId).getVillage() != null) {
            playerState.getAlliance().getAlliance().getUpgrade().setTributeTsdID(tileIndex, villageId);
        }
        playerState.getAlliance().getAlliance().cancelUpgrade();
    }

    /**
     * Unknown member ids are ignored. For a known member, login sets the locked flag to true and
     * logout sets it back to false.
     */
    private void onMemberLogin(AllianceMail msg) {
        int memberId = msg.getMessageInteger();
        Member member = playerState.getAlliance().getAlliance().getMember(memberId);
        if (member != null) {
            member.setLocked(true);
        }
    }

    private void onMemberLogout(AllianceMail msg) {
        int memberId = msg.getMessageInteger();
        Member member = playerState.getAlliance().getAlliance().getMember(memberId);
        if (member != null) {
            member.setLocked(false);
        }
    }

    /**
     * The payload is [coordinates, casualty, letter type]. getUpgradeQuantity is called only when
     * the type equals the UNDER_ATTACK index, and every other type is ignored.
     */
    private void onCapitalWar(AllianceMail msg) {
        int data[] = msg.getTroopIds();
        int coordinates = data[0];
        int casualty = data[1];
        int type = data[2];
        Alliance alliance = playerState.getAlliance().getAlliance();
        if (type == AllianceLetterType.UNDER_ATTACK.getIndex()) {
            alliance.getUpgradeQuantity(coordinates, casualty);
        }
    }

    /**
     * The payload is [coordinates, captured silver], and both go straight to setUpgradeItem.
     */
    private void onOccupyCapital(AllianceMail msg) {
        int data[] = msg.getTroopIds();
        int coordinates = data[0];
        int capturedSilver = data[1];
        playerState.getAlliance().getAlliance().setUpgradeItem(coordinates, capturedSilver);
    }

    /**
     * The donated amount comes from the mail's integer field and is added to the alliance silver
     * without dispatching any event.
     */
    private void onDonateSilver(AllianceMail msg) {
        int silver = msg.getMessageInteger();
        playerState.getAlliance().getAlliance().addSilver(silver);
    }

    private void onCarnivalRewardUpdate(AllianceMail msg) {
        msg.getMessageInteger();
    }
}
