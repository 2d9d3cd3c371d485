/*
 * Popup for one policy node, shown in one of three states. It is locked until the category has
 * enough points, in progress with current and next values plus allocate buttons, or completed at
 * its max level. The allocate listeners read the player and policy fields and call rebuild here
 * after spending points. Policies of one type share a list from the policy data, and the first
 * entry of that list holds the point requirement.
 */
package com.belrivio.badger.policy.popup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.policy.PolicyButtonView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.NumberUnit;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.Policy;

import java.util.ArrayList;

public class PolicyNodePopup extends ViewController {

  @Override
  public void init(ViewKey viewKey) {
    // Blocked; callers must use the overload that supplies the policy.
    throw new PlainException();
  }

  public void init(ViewKey viewKey, Policy policy) {
    super.init(viewKey);
    player = GameContext.getSession().getPlayer();
    this.policy = policy;
  }

  /**
   * Package-private so the allocate listeners can read the available points and the policy id.
   */
  PlayerState player;
  Policy policy;

  @Override
  protected void onModelLoaded(ViewSpec widgetSpec) {
    super.onModelLoaded(widgetSpec);
    PolicyButtonView policyButtonView = new PolicyButtonView();
    policyButtonView.setPolicy(policy.getType(), null, true);
    policyButtonView.getSpec().x = 103;
    policyButtonView.getSpec().y = 10;
    getViewModel().addChild(policyButtonView.getSpec());

    getViewModel().findTextNode("desc").text = policy.getDescription();


    ArrayList<Policy> policies = Policy.getByCategory(policy.getCategory()).get(policy.getType());

    // Locked state: both level groups are removed and only the required-point text stays.
    if (policies.get(0).getRequirePoints() > player.getPolicies().getCategoryPoints(policy.getCategory())) {
      getViewModel().removeNode("completedGroup");
      getViewModel().removeNode("notCompletedGroup");
      getViewModel().findTextNode("requiredPointDesc").text = Localizer.translate("ui", "policy.tree.require", policies.get(0).getRequirePoints());
    } else {
      getViewModel().removeNode("disabledGroup");
      // The node stays in progress while its stored level is below the policy's max point;
      // otherwise the completed group is shown.
      if (player.getPolicies().getPolicyLevel(policy.getId()) < policy.getMaxPoint()) {
        getViewModel().removeNode("completedGroup");
        // The shown level counts each policy listed before this one (compared by reference), with
        // each adding this policy's max point, and then adds the stored level. Third in the list
        // with max 5 and level 2 gives 12.
        int level = 0;
        for (Policy eachPolicy : policies) {
          if (eachPolicy == policy)
            break;
          level += policy.getMaxPoint();
        }
        level += player.getPolicies().getPolicyLevel(policy.getId());
        getViewModel().findLabelNode("currentLevel").text = String.valueOf(level);
        getViewModel().findTextNode("currentValue").text = NumberUnit.format(policy.getUnit(), player.getPolicies().getEffectValue(policy.getType()));
        getViewModel().findLabelNode("nextLevel").text = String.valueOf(level + 1);
        // The next value is the current effect plus one skill-value step.
        getViewModel().findTextNode("nextValue").text = NumberUnit.format(policy.getUnit(), player.getPolicies().getEffectValue(policy.getType()) + policy.getSkillValue());
        // Listeners are attached only while points remain; otherwise both buttons are disabled.
        if (player.getPolicies().getAvailablePoints() > 0) {
          getViewModel().findActorNode("allocate").eventListener = new AllocateListener(this);
          getViewModel().findActorNode("allocateAll").eventListener = new AllocateAllListener(this);
        } else {
          getViewModel().findActorNode("allocate").isDisabled = true;
          getViewModel().findActorNode("allocateAll").isDisabled = true;
        }
      } else {
        getViewModel().removeNode("notCompletedGroup");
        int level = 0;
        for (Policy eachPolicy : policies) {
          if (eachPolicy == policy)
            break;
          level += policy.getMaxPoint();
        }
        level += player.getPolicies().getPolicyLevel(policy.getId());
        getViewModel().findLabelNode("level").text = String.valueOf(level);
        getViewModel().findTextNode("value").text = NumberUnit.format(policy.getUnit(), player.getPolicies().getEffectValue(policy.getType()));
      }
    }
  }

  @Override
  public String getViewName() {
    return policy.getName();
  }
}
