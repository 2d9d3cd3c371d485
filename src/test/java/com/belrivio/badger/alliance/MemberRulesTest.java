/*
 * Tests the alliance model's member bookkeeping and AllianceValidator's rules for ranks, kicks,
 * leaving, disbanding and accepting applicants. Every object is built straight from JSON, with no
 * device or server. The package-private helpers member, alliance and refused are shared: other
 * tests in the package import them statically to build members and alliances the same way and to
 * assert the error code of a refused rule.
 */
package com.belrivio.badger.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceApplicant;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;
import com.belrivio.badger.common.serialization.JsonSerializer;

import org.junit.Test;

/** The rules that members, ranks, applications and leaving rest on (shared by the client and its server). */
public class MemberRulesTest {

    /**
     * Builds a Member from JSON with the keys id, name, role and pow. The role is written as its
     * ordinal, and the name is "Lord" followed by the id, so member(2, ...) is named Lord2. The
     * keys must match what JsonSerializer maps for Member.
     */
    static Member member(int id, MemberRole role, int power) throws Exception {
        return JsonSerializer.fromJson("{\"id\":" + id + ",\"name\":\"Lord" + id + "\",\"role\":" + role.getOrdinal() + ",\"pow\":" + power + "}", Member.class);
    }

    /**
     * Every alliance built here has _id 7, is active and starts with empty memb and appl maps. The
     * given members are then added in order. With no arguments the result has no members, which
     * ShopRulesTest uses.
     */
    static Alliance alliance(Member... members) throws Exception {
        Alliance alliance = JsonSerializer.fromJson("{\"_id\":7,\"act\":true,\"mst\":1,\"name\":\"Stone Guard\",\"as\":\"STG\",\"memb\":{},\"appl\":{},"
                + "\"cst\":{\"date\":0,\"atte\":0}}", Alliance.class);
        for (Member member : members) {
            alliance.addMember(member);
        }
        return alliance;
    }

    /**
     * If the rule returns normally, fail throws an AssertionError. That error is not a
     * GameException, so the catch below does not swallow it. Any other exception type also escapes
     * and fails the test.
     */
    static void refused(ErrorCode expected, Runnable rule) {
        try {
            rule.run();
            fail("expected " + expected);
        } catch (GameException e) {
            assertEquals(expected, e.getErrorCode());
        }
    }

    /**
     * The duplicate id 2 is ignored: the count stays 2 and the member keeps its INTERN role, not
     * NORMAL. Removing id 2 a second time is a no-op that leaves the count at 1 and throws
     * nothing.
     */
    @Test
    public void membersCountAndPowerFollowJoiningAndLeaving() throws Exception {
        Alliance alliance = alliance(member(1, MemberRole.MASTER, 500), member(2, MemberRole.INTERN, 300));
        // adding the same id again changes nothing
        alliance.addMember(member(2, MemberRole.NORMAL, 900));
        assertEquals(2, alliance.getMemberCount());
        assertEquals(MemberRole.INTERN, alliance.getMember(2).getMemberRole());

        alliance.removeMember(2);
        assertEquals(1, alliance.getMemberCount());
        assertNull(alliance.getMember(2));
        alliance.removeMember(2);
        assertEquals(1, alliance.getMemberCount());
    }

    /**
     * The master may move the intern to NORMAL. Moving it to MASTER, or to INTERN (its current
     * role), is refused with ALLI_UNCHANGEABLE_ROLE. A null target gives ALLI_NOT_ALLIANCE_MEMBER.
     */
    @Test
    public void aRankIsChangedOnlyDownwardsAndNeverToMaster() throws Exception {
        Member master = member(1, MemberRole.MASTER, 0);
        Member normal = member(2, MemberRole.NORMAL, 0);
        Member intern = member(3, MemberRole.INTERN, 0);
        Alliance alliance = alliance(master, normal, intern);

        AllianceValidator.validateRoleChange(alliance, master, intern, MemberRole.NORMAL);
        refused(ErrorCode.ALLI_UNCHANGEABLE_ROLE, () -> AllianceValidator.validateRoleChange(alliance, master, intern, MemberRole.MASTER));
        refused(ErrorCode.ALLI_UNCHANGEABLE_ROLE, () -> AllianceValidator.validateRoleChange(alliance, master, intern, MemberRole.INTERN));
        // equal or lower ranks change nobody
        Member otherNormal = member(4, MemberRole.NORMAL, 0);
        // otherNormal is never added to the alliance, yet ALLI_PERMISSION is expected. The refusal
        // therefore has to come from the equal rank of the two NORMAL members.
        refused(ErrorCode.ALLI_PERMISSION, () -> AllianceValidator.validateRoleChange(alliance, normal, otherNormal, MemberRole.INTERN));
        refused(ErrorCode.ALLI_PERMISSION, () -> AllianceValidator.validateRoleChange(alliance, intern, normal, MemberRole.INTERN));
        refused(ErrorCode.ALLI_NOT_ALLIANCE_MEMBER, () -> AllianceValidator.validateRoleChange(alliance, master, null, MemberRole.NORMAL));
    }

    /**
     * With one commander, promoting the normal member to COMMANDER passes. With two commanders,
     * the same promotion is refused with ALLI_COMMANDER_FULL. The same master and normal objects
     * are added to both alliances.
     */
    @Test
    public void twoCommandersAtMost() throws Exception {
        Member master = member(1, MemberRole.MASTER, 0);
        Member normal = member(4, MemberRole.NORMAL, 0);
        Alliance one = alliance(master, member(2, MemberRole.COMMANDER, 0), normal);
        AllianceValidator.validateRoleChange(one, master, normal, MemberRole.COMMANDER);
        Alliance two = alliance(master, member(2, MemberRole.COMMANDER, 0), member(3, MemberRole.COMMANDER, 0), normal);
        refused(ErrorCode.ALLI_COMMANDER_FULL, () -> AllianceValidator.validateRoleChange(two, master, normal, MemberRole.COMMANDER));
    }

    /**
     * A kick passes only when the actor strictly outranks the target: master over commander, and
     * commander over normal. Commander over commander, normal over intern, and commander over
     * master are all refused with ALLI_NOT_ENOUGH_AUTHORITY.
     */
    @Test
    public void removingAMemberNeedsToOutrankIt() throws Exception {
        Member master = member(1, MemberRole.MASTER, 0);
        Member commander = member(2, MemberRole.COMMANDER, 0);
        Member other = member(3, MemberRole.COMMANDER, 0);
        Member normal = member(4, MemberRole.NORMAL, 0);
        Alliance alliance = alliance(master, commander, other, normal);
        AllianceValidator.validateKick(alliance, master, commander);
        AllianceValidator.validateKick(alliance, commander, normal);
        refused(ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY, () -> AllianceValidator.validateKick(alliance, commander, other));
        Member intern = member(5, MemberRole.INTERN, 0);
        refused(ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY, () -> AllianceValidator.validateKick(alliance, normal, intern));
        refused(ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY, () -> AllianceValidator.validateKick(alliance, commander, master));
    }

    @Test
    public void theLeaderCannotLeaveAndAFullAllianceTakesNoApplicant() throws Exception {
        Member master = member(1, MemberRole.MASTER, 0);
        Member intern = member(2, MemberRole.INTERN, 0);
        Alliance alliance = alliance(master, intern);
        refused(ErrorCode.ALLI_MASTER_CANNOT_LEAVE, () -> AllianceValidator.validateLeave(alliance, master));
        AllianceValidator.validateLeave(alliance, intern);
        refused(ErrorCode.ALLI_NOT_ALLIANCE_MEMBER, () -> AllianceValidator.validateLeave(alliance, null));
        // the leader disbands only an alliance of one
        refused(ErrorCode.ALLI_NOT_EMPTY, () -> AllianceValidator.validateDisband(alliance, master));

        // The applicant is never put into the alliance's appl map, yet the master's accept passes.
        // The rule is checked against the applicant object that is passed in.
        AllianceApplicant applicant = JsonSerializer.fromJson("{\"id\":99,\"name\":\"Lord99\"}", AllianceApplicant.class);
        refused(ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY, () -> AllianceValidator.validateAcceptApplicant(alliance, intern, applicant));
        refused(ErrorCode.ALLI_NOT_APPLIED, () -> AllianceValidator.validateAcceptApplicant(alliance, master, null));
        AllianceValidator.validateAcceptApplicant(alliance, master, applicant);
        // Ids 3 through getMemberCap() are added as interns. Together with the master and intern
        // this fills the alliance exactly: a cap of 30 adds ids 3..30, which is 28 members, for 30
        // in all.
        for (int id = 3; id <= alliance.getMemberCap(); id++) {
            alliance.addMember(member(id, MemberRole.INTERN, 0));
        }
        refused(ErrorCode.ALLI_MEMBERS_FULL, () -> AllianceValidator.validateAcceptApplicant(alliance, master, applicant));

        // After deactivate, the intern's leave, which passed earlier, is refused with
        // ALLI_NOT_EXIST.
        alliance.deactivate();
        refused(ErrorCode.ALLI_NOT_EXIST, () -> AllianceValidator.validateLeave(alliance, intern));
    }
}
