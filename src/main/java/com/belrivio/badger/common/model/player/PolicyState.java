/*
 * Holds a player's policy choices: points per policy id and one final policy per category, plus
 * derived per-category point totals and per-type effect sums. The derived fields are rebuilt by
 * ensureInitialized whenever policyPoints is null, which setState and the accessors trigger.
 * addPolicy, addPolicies and addFinalPolicy check their rules, update counts and derived values
 * step by step and refresh the city. resetCategory drops a category and rebuilds everything, and
 * other states read getEffectValue, for example for march speed and energy regeneration.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.r.Policy;
import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.Dictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PolicyState extends CityModel {
    @Dictionary({Integer.class, Integer.class})
    @SerializedName(value = "fc")
    private HashMap<Integer, Integer> finalPolicyCounts;

    @Dictionary({Integer.class, Integer.class})
    @SerializedName(value = "pc")
    private HashMap<Integer, Integer> policyCounts;

    @SerializedName(value = "ffpi") // First Favored Policy index
    private Integer firstFavoredType;

    @SerializedName(value = "sfpi") // Second Favored Policy index
    private Integer secondFavoredType;

    @Flags
    private int[] policyPoints;

    @Flags
    private HashMap<PolicyType, Integer> categoryEffects;

    @Override
    public void setState(PlayerState state) {
        super.setState(state);

        ensureInitialized();
    }

    /**
     * Rebuild from the counts: each policy with points adds them to its category and applies its
     * effect that many times; each final policy applies its effect once and adds nothing to
     * category points.
     */
    private void ensureInitialized() {
        if (policyPoints == null) {
            policyPoints = new int[PolicyCategory.count()];
            categoryEffects = new HashMap<>();
            for (Map.Entry<Integer, Integer> entry : policyCounts.entrySet()) {
                if (entry.getValue() > 0) {
                    Policy policy = Policy.byId(entry.getKey());
                    policyPoints[policy.getCategory().getIndex()] += entry.getValue();
                    applyEffect(policy, entry.getValue());
                }
            }

            for (Map.Entry<Integer, Integer> entry : finalPolicyCounts.entrySet()) {
                if (entry.getValue() > 0) {
                    applyEffect(Policy.byId(entry.getValue()), 1);
                }
            }
        }
    }

    /**
     * Policies without a type contribute nothing; otherwise skill value times count is added to
     * that type's sum.
     */
    private void applyEffect(Policy policy, int count) {
        if (policy.getType() != null) {
            PolicyType streamType = policy.getType();
            BadgerUtils.addCount(categoryEffects, streamType, policy.getSkillValue() * count);
        }
    }

    public Integer getFirstFavored() {
        updateFavored();
        return firstFavoredType;
    }

    public Integer getSecondFavored() {
        updateFavored();
        return secondFavoredType;
    }

    /**
     * Recomputed on each read: categories with a zero bonus are skipped, the rest are sorted by
     * bonus descending, and ties keep the order of values() because Collections.sort is stable.
     */
    private void updateFavored() {
        ArrayList<PolicyCategory> bonuses = new ArrayList<>();
        for (PolicyCategory c : PolicyCategory.values()) {
            if (c.getBonus(state) != 0) {
                bonuses.add(c);
            }
        }

        Collections.sort(bonuses, new PolicyComparator(this));

        secondFavoredType = firstFavoredType = null; // no favored type
        if (bonuses.size() > 0) {
            firstFavoredType = bonuses.get(0).getIndex();
        }

        if (bonuses.size() > 1) {
            secondFavoredType = bonuses.get(1).getIndex();
        }
    }

    public int getCategoryPoints(PolicyCategory category) {
        ensureInitialized();
        return policyPoints[category.getIndex()];
    }

    public void addPolicy(Policy policy) {
        ensureInitialized();

        // Available points are counted across all categories, not per category.
        if (getAvailablePoints() <= 0) {
            throw ErrorCode.POLICY_NO_AVAILABLE_POINT.toException();
        }

        // The category must already hold the policy's required points; e.g. a requirement of 5
        // fails with 4 spent there.
        if (policyPoints[policy.getCategory().getIndex()] < policy.getRequirePoints()) {
            throw ErrorCode.POLICY_NO_PREREQUISITE.toException();
        }

        // A prerequisite counts only once it is at its maximum points.
        if (policy.getPrerequisite() != 0) {
            Policy prereqPolicy = Policy.byId(policy.getPrerequisite());
            if (getPolicyLevel(prereqPolicy.getId()) < prereqPolicy.getMaxPoint()) {
                throw ErrorCode.POLICY_NO_PREREQUISITE.toException();
            }
        }

        int selectedCount = BadgerUtils.unboxOrZero(policyCounts.get(policy.getId()));
        if (selectedCount >= policy.getMaxPoint()) {
            throw ErrorCode.POLICY_MAX_OUT.toException();
        }

        BadgerUtils.addCount(policyCounts, policy.getId(), 1);
        applyEffect(policy, 1);
        policyPoints[policy.getCategory().getIndex()]++;

        state.getCity().refresh(); // refresh city
        markItem(PlayerDataKey.policies, policy.getId());
    }

    /**
     * Allows one final policy per category; it costs no available points and only checks the
     * category's spent points.
     */
    public void addFinalPolicy(Policy policy) {
        ensureInitialized();

        if (finalPolicyCounts.get(policy.getCategory().getIndex()) != null) {
            throw ErrorCode.POLICY_FINAL_DUPLICATED.toException();
        }

        if (policyPoints[policy.getCategory().getIndex()] < policy.getRequirePoints()) {
            throw ErrorCode.POLICY_NO_PREREQUISITE.toException();
        }

        finalPolicyCounts.put(policy.getCategory().getIndex(), policy.getId());
        applyEffect(policy, 1);

        state.getCity().refresh(); // refresh city
        markAll(PlayerDataKey.finalPolicies);
    }

    /**
     * Runs addPolicy's checks for each point; a throw partway through keeps the earlier points but
     * skips the city refresh and the mark.
     */
    public void addPolicies(Policy policy, int pointCount) {
        ensureInitialized();

        for (int i = 0; i < pointCount; i++) {
            if (getAvailablePoints() <= 0) {
                throw ErrorCode.POLICY_NO_AVAILABLE_POINT.toException();
            }

            if (policyPoints[policy.getCategory().getIndex()] < policy.getRequirePoints()) {
                throw ErrorCode.POLICY_NO_PREREQUISITE.toException();
            }

            if (policy.getPrerequisite() != 0) {
                Policy prereqPolicy = Policy.byId(policy.getPrerequisite());
                if (getPolicyLevel(prereqPolicy.getId()) < prereqPolicy.getMaxPoint()) {
                    throw ErrorCode.POLICY_NO_PREREQUISITE.toException();
                }
            }

            int selectedCount = BadgerUtils.unboxOrZero(policyCounts.get(policy.getId()));
            if (selectedCount >= policy.getMaxPoint()) {
                throw ErrorCode.POLICY_MAX_OUT.toException();
            }

            BadgerUtils.addCount(policyCounts, policy.getId(), 1);
            applyEffect(policy, 1);
            policyPoints[policy.getCategory().getIndex()]++;
        }

        state.getCity().refresh(); // refresh city
        markItem(PlayerDataKey.policies, policy.getId());
    }

    /**
     * Counts outside the category are kept from the backup; nulling policyPoints and clearing
     * effects makes ensureInitialized rebuild totals and effects from the remaining counts and
     * final policies, which frees the category's points.
     */
    public void resetCategory(PolicyCategory category) {
        HashMap<Integer, Integer> backup = (HashMap<Integer, Integer>) policyCounts.clone();
        policyCounts.clear();
        // Only the final policy of the reset category is cleared.
        finalPolicyCounts.remove(category.getIndex());
        for (Map.Entry<Integer, Integer> entry : backup.entrySet()) {
            if (Policy.byId(entry.getKey()).getCategory() != category) {
                policyCounts.put(entry.getKey(), entry.getValue());
            }
        }

        policyPoints = null;
        categoryEffects.clear();
        ensureInitialized();

        state.getCity().refresh(); // refresh city
        markAllPair(PlayerDataKey.policies, PlayerDataKey.finalPolicies);
    }

    public int getPolicyLevel(int pid) {
        // Null-guarded, so it can be called before the counts are loaded.
        return policyCounts == null ? 0 : BadgerUtils.unboxOrZero(policyCounts.get(pid));
    }

    public int getFinalPolicy(PolicyCategory category) {
        return finalPolicyCounts.get(category.getIndex()) == null ? 0 : finalPolicyCounts.get(category.getIndex());
    }

    /**
     * Game policy points minus all points spent; e.g. 20 total with 7 and 5 spent leaves 8.
     */
    public int getAvailablePoints() {
        ensureInitialized();
        int sum = 0;
        for (int p : policyPoints) {
            sum += p;
        }
        return state.getGame().getPolicyPoint() - sum;
    }

    public int getEffectValue(PolicyType type) {
        ensureInitialized();
        return BadgerUtils.unboxOrZero(categoryEffects.get(type));
    }
}
