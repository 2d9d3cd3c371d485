/*
 * Checks policy-point rules directly on a PolicyState built from JSON, without a device. A level 2
 * player's single point can be spent once, tiers whose branch points or prerequisite are missing
 * are refused, and resetting a category gives back only that category's points. Each test builds a
 * fresh state through policies. The refused helper passes only when addPolicy throws a
 * GameException with the expected code.
 */
package com.belrivio.badger.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.PolicyState;
import com.belrivio.badger.common.model.r.Policy;
import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.serialization.JsonSerializer;


import org.junit.BeforeClass;
import org.junit.Test;

/** Spending policy points: only those the level gives, a tier only after its branch's points and its prerequisite, back on a reset. */
public class PolicyRulesTest {

    /**
     * Loads the game's data files once for the class, before any Policy.byId lookup in the tests.
     */
    @BeforeClass
    public static void dataFiles() {
        host.server.GameServerStandIn.dataFiles();
    }

    /** A player of level 2 (one policy point) with the given points spent, as "id":count pairs. */
    private static PolicyState policies(String spent) throws Exception {
        // The spent string is spliced inside pc's own pc object. It must therefore be empty or a
        // comma-separated list of "id":count pairs, for example "\"140301\":1".
        PlayerState state = JsonSerializer.fromJson("{\"_id\":1,\"t\":0,\"g\":{\"lv\":2},\"pc\":{\"pc\":{" + spent + "},\"fc\":{}},"
                + "\"mar\":{\"e\":0,\"et\":0,\"mar\":{}},\"city\":{\"pb\":{},\"bldg\":{},\"rb\":{},\"cstr\":{},\"ibuf\":{}}}", PlayerState.class);
        // Links the game, city and policy sections back to their owning state before any of them
        // is queried.
        state.getGame().setState(state);
        state.getCity().setState(state);
        state.getPolicies().setState(state);
        return state.getPolicies();
    }

    /**
     * A successful add fails the test, and an exception of any type other than GameException
     * propagates out of the test.
     */
    private static void refused(PolicyState policies, int policyId, ErrorCode expected) {
        try {
            policies.addPolicy(Policy.byId(policyId));
            fail("policy " + policyId + " was taken");
        } catch (GameException e) {
            assertEquals(expected, e.getErrorCode());
        }
    }

    @Test
    public void noMorePointsThanTheLevelGives() throws Exception {
        PolicyState policies = policies("");
        assertEquals(1, policies.getAvailablePoints());
        policies.addPolicy(Policy.byId(140001));
        // A second point on the same policy with none left is refused, which leaves its level at 1
        // and the available points at 0.
        refused(policies, 140001, ErrorCode.POLICY_NO_AVAILABLE_POINT);
        assertEquals(1, policies.getPolicyLevel(140001));
        assertEquals(0, policies.getAvailablePoints());
    }

    @Test
    public void aTierNeedsItsBranchPointsAndItsPrerequisiteAtMaximum() throws Exception {
        PolicyState policies = policies("");
        // three points in the branch before the march speed tier
        refused(policies, 140311, ErrorCode.POLICY_NO_PREREQUISITE);
        // the second builders' tier before the first is full
        refused(policies, 140302, ErrorCode.POLICY_NO_PREREQUISITE);
        // Both refusals leave the one point unspent and apply no construction speed effect.
        assertEquals(1, policies.getAvailablePoints());
        assertEquals(0, policies.getEffectValue(PolicyType.INCREASE_CONSTRUCTION_SPEED));
    }

    @Test
    public void aResetGivesBackOnlyThatCategorysPoints() throws Exception {
        // One point is already spent on 140301, the level's only point, so none is available.
        PolicyState policies = policies("\"140301\":1");
        assertEquals(0, policies.getAvailablePoints());
        assertEquals(1, policies.getCategoryPoints(PolicyCategory.DEVELOPMENT));
        // Resetting a category that holds none of the spent points gives nothing back.
        policies.resetCategory(PolicyCategory.CONQUER);
        assertEquals(0, policies.getAvailablePoints());
        policies.resetCategory(PolicyCategory.DEVELOPMENT);
        assertEquals(1, policies.getAvailablePoints());
        assertEquals(0, policies.getEffectValue(PolicyType.INCREASE_CONSTRUCTION_SPEED));
    }
}
