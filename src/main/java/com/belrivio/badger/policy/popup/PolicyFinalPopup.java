/*
 * Popup for a final policy. It shows the policy's button and description, a status line about the
 * category's final choice, and an activate button only when activation is allowed. The activate
 * click goes through ActivateClickListener, which reads the policy field and then calls rebuild
 * here.
 */
package com.belrivio.badger.policy.popup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.policy.PolicyFinalButtonView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.Policy;

import java.util.ArrayList;

public class PolicyFinalPopup extends ViewController {

  @Override
  public void init(ViewKey viewKey) {
    // The one-argument init is blocked; callers must use the overload that also supplies the
    // policy.
    throw new PlainException();
  }

  public void init(ViewKey viewKey, Policy policy) {
    super.init(viewKey);
    player = GameContext.getSession().getPlayer();
    this.policy = policy;
  }

  private PlayerState player;
  Policy policy;

  @Override
  protected void onModelLoaded(ViewSpec widgetSpec) {
    super.onModelLoaded(widgetSpec);
    PolicyFinalButtonView policyFinalButtonView = new PolicyFinalButtonView();
    policyFinalButtonView.setPolicy(policy.getType(), null, true);
    policyFinalButtonView.getSpec().x = 67;
    policyFinalButtonView.getSpec().y = 24;
    getViewModel().addChild(policyFinalButtonView.getSpec());

    getViewModel().findTextNode("desc").text = policy.getDescription();


    ArrayList<Policy> policies = Policy.getByCategory(policy.getCategory()).get(policy.getType());

    // Zero, this policy's id and any other id each pick one of the three status branches below; a
    // matching id removes the text entirely.
    int previous = player.getPolicies().getFinalPolicy(policy.getCategory());
    if (previous == 0) {
      getViewModel().findTextNode("finalDesc").text = Localizer.translate("ui", "policy.final.desc", policies.get(0).getRequirePoints());
    } else if (previous == policy.getId()) {
      getViewModel().removeNode("finalDesc");
    } else {
      getViewModel().findTextNode("finalDesc").text = Localizer.translate("ui", "policy.final.already.desc");
    }

    // Activation needs the category's points to reach the requirement of this type's first policy,
    // and no final policy yet; with a requirement of 30 and 25 points the button is removed.
    if (policies.get(0).getRequirePoints() > player.getPolicies().getCategoryPoints(policy.getCategory())) {
      getViewModel().removeNode("activate");
    } else if (player.getPolicies().getFinalPolicy(policy.getCategory()) != 0) {
      getViewModel().removeNode("activate");
    } else {
      getViewModel().findActorNode("activate").eventListener = new ActivateClickListener(this);
    }
  }

  @Override
  public String getViewName() {
    return policy.getName();
  }
}
