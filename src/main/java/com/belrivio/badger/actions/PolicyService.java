package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.Policy;
import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.core.event.GameEvent;

public class PolicyService {
	private ActionContext context;
	private PlayerState getModel() { return context.getModel(); }
	PolicyService(ActionContext context) { this.context = context; }

	public void enactPolicy(int policyId)
	{
		// Each policy action updates player cards locally, then calls the API, then dispatches
		// PolicyChanged.
		Policy policy = Policy.fromId(policyId);
		getModel().getPlayerCards().enact(policy);
		GameContext.getApi().enactPolicy(policyId);

		GameContext.getServices().dispatchEvent(GameEvent.PolicyChanged);
	}

	public void investPolicy(int policyId)
	{
		Policy policy = Policy.fromId(policyId);
		// Invests up to the points left to the cap: 5 available, max 10, level 8 gives 2. At the
		// cap this is 0, and the request is still sent.
		int toInvest = Math.min(getModel().getPlayerCards().getAvailablePoints(), policy.getMaxPoint() - getModel().getPlayerCards().getLevel(policyId));

		getModel().getPlayerCards().invest(policy, toInvest);
		GameContext.getApi().investPolicy(policyId, toInvest);
		GameContext.getServices().dispatchEvent(GameEvent.PolicyChanged);
	}

	public void revokePolicy(int policyId)
	{
		Policy policy = Policy.fromId(policyId);
		getModel().getPlayerCards().removePolicy(policy);
		GameContext.getApi().revokePolicy(policyId);

		GameContext.getServices().dispatchEvent(GameEvent.PolicyChanged);
	}

	public void setPolicyData(int itemId, PolicyCategory policyType)
	{
		// The item is consumed before the category is added; the API receives the category index,
		// not the enum.
		getModel().getInventory().consume(itemId);
		getModel().getPlayerCards().addCategory(policyType);
		
		GameContext.getApi().setPolicyData(itemId, policyType.getIndex());
		GameContext.getServices().dispatchEvent(GameEvent.PolicyChanged);
	}
}
