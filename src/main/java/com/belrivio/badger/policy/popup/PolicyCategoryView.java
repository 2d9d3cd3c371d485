/*
 * Shows the policy category menu: the player's unspent point count, icons for up to two favored
 * categories and a two-column grid with one button per category. Each button gets this controller
 * as its event handler, so a category click arrives in onEvent. onEvent pushes a PolicyTreeView
 * for that category onto the transition stack. The screen is rebuilt on each resume, so the point
 * count and favorites are read again.
 */
package com.belrivio.badger.policy.popup;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.policy.PolicyCategoryButtonView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.PolicyCategory;

public class PolicyCategoryView extends ViewController implements PooledEventHandler {

  /**
   * Cached in init from the session; onModelLoaded reads all point and favorite data from it.
   */
  private PlayerState player;

  @Override
  public void init(ViewKey viewKey) {
    super.init(viewKey);
    player = GameContext.getSession().getPlayer();
  }

  @Override
  protected void onModelLoaded(ViewSpec widgetSpec) {
    super.onModelLoaded(widgetSpec);
    getViewModel().findTextNode("point").text = String.valueOf(player.getPolicies().getAvailablePoints());

    BoxLayoutNode favoriteContainer = (BoxLayoutNode) getViewModel().findNodeOfType("favoriteContainer", BoxLayoutNode.class);
    // Each favored slot holds a category index or null. A null slot adds no icon, so zero, one or
    // two icons of 84 by 119 appear.
    if (player.getPolicies().getFirstFavored() != null)
      favoriteContainer.addChild(WidgetFactory.createImage(PolicyCategory.fromIndex(player.getPolicies().getFirstFavored()).getIconPath(), 84, 119));
    if (player.getPolicies().getSecondFavored() != null)
      favoriteContainer.addChild(WidgetFactory.createImage(PolicyCategory.fromIndex(player.getPolicies().getSecondFavored()).getIconPath(), 84, 119));

    GroupNode categoryItemContainer = getViewModel().findGroupNode("categoryItemContainer");
    for (int i = 0; i < PolicyCategory.count(); i++) {
      PolicyCategoryButtonView policyCategoryButtonView = new PolicyCategoryButtonView();
      policyCategoryButtonView.setCategory(PolicyCategory.values()[i], this);
      // Even indices go in the left column and odd ones in the right, two per row; index 3 lands
      // at x 306, y 320.
      policyCategoryButtonView.getSpec().x = i % 2 * 306;
      policyCategoryButtonView.getSpec().y = i / 2 * 320;
      categoryItemContainer.addChild(policyCategoryButtonView.getSpec());
    }
  }

  @Override
  public void onEvent(PooledUiEvent event) {
    if (event.getType() == UiEventType.POLICY_CATEGORY_BUTTON_CLICKED) {
      // The payload is cast to PolicyCategory, which the tree view needs in its two-argument init.
      PolicyCategory category = (PolicyCategory) event.getData();
      PolicyTreeView policyTreeViewController = new PolicyTreeView();
      policyTreeViewController.init(new ViewKey("policy/" + "policyTreeViewController"), category);
      getTransitionHandler().push(policyTreeViewController);
    }
  }

  @Override
  public void resume() {
    super.resume();
    rebuild();
  }

  @Override
  public String getViewName() {
    return Localizer.translate("ui", "policy.name");
  }
}
