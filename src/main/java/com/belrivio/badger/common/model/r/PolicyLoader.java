/*
 * Reads all policies from data/policy.json, indexes them by category and type, and returns the
 * array so the registry can serve lookups by id.
 */
package com.belrivio.badger.common.model.r;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class PolicyLoader implements Loader<IdentifiedData[]> {
  
  @Override
  public IdentifiedData[] load() {
    Policy.policies = BadgerUtils.readJson(Policy[].class, "data/policy.json");
    Policy.categorizedPolicyMap = new HashMap<PolicyCategory, HashMap<PolicyType,ArrayList<Policy>>>();
    for (Policy policy : Policy.policies) {
      // Groups by the policy's own category field.
      PolicyCategory category = policy.getCategory();
      // Inner maps and lists are made on first use, so only categories and types that occur in the
      // file get entries.
      if (Policy.categorizedPolicyMap.get(category) == null) {
        Policy.categorizedPolicyMap.put(category, new HashMap<PolicyType, ArrayList<Policy>>());
      }
      
      PolicyType type = policy.getType();
      if (Policy.categorizedPolicyMap.get(category).get(type) == null) {
        Policy.categorizedPolicyMap.get(category).put(type, new ArrayList<Policy>());
      }
      Policy.categorizedPolicyMap.get(category).get(type).add(policy);
    }
    
    for (HashMap<PolicyType, ArrayList<Policy>> list : Policy.categorizedPolicyMap.values()) {
      for (ArrayList<Policy> subList : list.values()) {
        // Collections.sort is stable, so policies with equal tier keep their order from the file.
        Collections.sort(subList, Policy.POLICY_COMPARATOR);
      }
    }
    
    return Policy.policies;
  }
}
