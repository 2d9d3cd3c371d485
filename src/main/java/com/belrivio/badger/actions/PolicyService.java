/*
 * Applies policy point changes to the player's local policies and then mirrors each one to the
 * server API, dispatching PolicyChanged after every action. Single points, all remaining points on
 * one policy, the final policy and a category reset each have their own server call.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.Policy;
import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.event.GameEvent;

public class PolicyService {
	private com.belrivio.badger.actions.GameContext context;
	private PlayerState getModel() { return context.getPlayer(); }
	PolicyService(com.belrivio.badger.actions.GameContext context) { this.context = context; }

	public void allocatePoint(int policyId)
	{
		Policy policy = Policy.byId(policyId);
		getModel().getPolicies().addPolicy(policy);
		GameContext.getServerApi().addPolicy(policyId);

		GameContext.getEventDispatcher().dispatch(GameEvent.PolicyChanged);
	}

	public void allocateAllPoints(int policyId)
	{
		Policy policy = Policy.byId(policyId);
		// Invests the smaller of the available points and the points left before the policy's
		// maximum; with 7 available, max 10 and level 6 it invests 4.
		int toInvest = Math.min(getModel().getPolicies().getAvailablePoints(), policy.getMaxPoint() - getModel().getPolicies().getPolicyLevel(policyId));

		getModel().getPolicies().addPolicies(policy, toInvest);
		// The server gets the computed count, so both sides add the same number of points.
		GameContext.getServerApi().addAllPolicies(policyId, toInvest);
		GameContext.getEventDispatcher().dispatch(GameEvent.PolicyChanged);
	}

	public void activateFinalPolicy(int policyId)
	{
		Policy policy = Policy.byId(policyId);
		getModel().getPolicies().addFinalPolicy(policy);
		GameContext.getServerApi().addFinalPolicy(policyId);

		GameContext.getEventDispatcher().dispatch(GameEvent.PolicyChanged);
	}

	public void setPolicyData(int itemId, PolicyCategory policyType)
	{
		// The reset needs the given item, which autoPurchaseItem obtains before the category is
		// cleared.
		getModel().getInventory().autoPurchaseItem(itemId);
		getModel().getPolicies().resetCategory(policyType);
		
		// The category is sent to the server by its index.
		GameContext.getServerApi().resetPolicy(itemId, policyType.getIndex());
		GameContext.getEventDispatcher().dispatch(GameEvent.PolicyChanged);
	}
}
