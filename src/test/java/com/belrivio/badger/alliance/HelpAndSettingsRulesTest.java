/*
 * Checks, with no device, the timing of a member's help request and the leader-only settings
 * rules. Members and alliances come from MemberRulesTest's JSON helpers, and expected refusals go
 * through its refused helper. The data files are loaded once for the whole class, before any test
 * runs.
 */
package com.belrivio.badger.alliance;

import static com.belrivio.badger.alliance.MemberRulesTest.alliance;
import static com.belrivio.badger.alliance.MemberRulesTest.member;
import static com.belrivio.badger.alliance.MemberRulesTest.refused;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.common.model.alliance.Member;
import com.belrivio.badger.common.model.alliance.MemberRole;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of alliance help (a member's resource request) and of the leader's settings (flag, description). */
public class HelpAndSettingsRulesTest {

    /**
     * JUnit runs this static method once, before the first test of the class, so every test shares
     * the loaded data files.
     */
    @BeforeClass
    public static void dataFiles() {
        host.server.GameServerStandIn.dataFiles();
    }

    /**
     * The last argument of requestResource is taken as the request time (1000) here. The window it
     * opens is inclusive on both ends. Before the request, 1000 is refused. After it, both 1000
     * and 1000 + 8 * 3600 = 29800 are accepted, and 29801 is refused.
     */
    @Test
    public void aRequestTakesResourcesForEightHoursIncludingItsLastSecond() throws Exception {
        Member member = member(2, MemberRole.INTERN, 10);
        assertFalse(member.canReceiveResource(1000));
        member.requestResource(300, 0, 1000);
        assertTrue(member.canReceiveResource(1000));
        assertTrue(member.canReceiveResource(1000 + 8 * 3600));
        assertFalse(member.canReceiveResource(1000 + 8 * 3600 + 1));
    }

    /**
     * Honor goes from 49999, which is refused, to 50000, which is accepted. The commander is
     * checked only after honor reaches 50000, so its ALLI_NOT_ENOUGH_AUTHORITY refusal comes from
     * its role and not from the honor.
     */
    @Test
    public void aNewFlagNeedsTheLeaderAFlagOfTheListAnd50000Honor() throws Exception {
        Member leader = member(1, MemberRole.MASTER, 10);
        Member commander = member(2, MemberRole.COMMANDER, 10);
        Alliance alliance = alliance(leader, commander);
        // The honor is set through reflection on a field named honorPoint. Renaming that field in
        // Alliance makes getDeclaredField throw NoSuchFieldException here.
        java.lang.reflect.Field honor = Alliance.class.getDeclaredField("honorPoint");
        honor.setAccessible(true);
        honor.setInt(alliance, 49999);
        refused(ErrorCode.ALLI_NOT_ENOUGH_HONOR, () -> AllianceValidator.validateHonorRequirement(alliance, leader, 90002));
        honor.setInt(alliance, 50000);
        AllianceValidator.validateHonorRequirement(alliance, leader, 90002);
        refused(ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY, () -> AllianceValidator.validateHonorRequirement(alliance, commander, 90002));
    }

    /**
     * Exactly 800 characters pass and 801 are refused with ALLI_DESC_LENGTH. The commander's text
     * is short, so its refusal comes from the role and not from the length.
     */
    @Test
    public void onlyTheLeaderWritesTheDescriptionOf800CharactersAtMost() throws Exception {
        Member leader = member(1, MemberRole.MASTER, 10);
        Member commander = member(2, MemberRole.COMMANDER, 10);
        Alliance alliance = alliance(leader, commander);
        AllianceValidator.validateDescriptionChange(alliance, leader, "a".repeat(800));
        refused(ErrorCode.ALLI_DESC_LENGTH, () -> AllianceValidator.validateDescriptionChange(alliance, leader, "a".repeat(801)));
        refused(ErrorCode.ALLI_NOT_ENOUGH_AUTHORITY, () -> AllianceValidator.validateDescriptionChange(alliance, commander, "Ours."));
    }
}
