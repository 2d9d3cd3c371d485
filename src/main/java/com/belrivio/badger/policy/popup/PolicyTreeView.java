/*
 * Builds the policy tree for one category. At the top it shows the category icon, the category's
 * point total, the unspent points and a reset-item button. Below that, tiers of policy buttons
 * grouped by required points sit inside a scroll pane. Button clicks come back through onEvent,
 * which opens a node popup or a final popup for the clicked policy. The reset button opens an item
 * popup whose action, ResetSkillRunnable, resets the category and calls rebuild. rebuild keeps the
 * scroll position, and the pane is set to the far vertical end once the view loads.
 */
package com.belrivio.badger.policy.popup;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.policy.PolicyButtonView;
import com.belrivio.badger.policy.PolicyFinalButtonView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.flow.ScrollPaneState;
import com.belrivio.badger.flow.TimeFormatter;
import com.belrivio.badger.flow.UiEventType;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.Orientation;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.Alignment;
import com.belrivio.badger.ui.align.SizeMode;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.r.Policy;
import com.belrivio.badger.common.model.r.PolicyCategory;
import com.belrivio.badger.common.model.r.PolicyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PolicyTreeView extends ViewController implements PooledEventHandler {

  @Override
  public void init(ViewKey viewKey) {
    // Blocked; the tree needs a category, so only the two-argument init may be used.
    throw new PlainException();
  }

  public void init(ViewKey viewKey, PolicyCategory category) {
    super.init(viewKey);
    player = GameContext.getSession().getPlayer();
    this.category = category;
    // Created once per init and shared by every ResetItemClickListener built on later rebuilds.
    resetSkillAction = new ResetSkillRunnable(this);
  }

  private PlayerState player;
  /**
   * Package-private so ResetSkillRunnable can pass it to the session's setPolicyData.
   */
  PolicyCategory category;
  private ScrollPane scrollPane;
  ResetSkillRunnable resetSkillAction;

  @Override
  protected void onModelLoaded(ViewSpec widgetSpec) {
    super.onModelLoaded(widgetSpec);
    initView();
    buildTree();
  }

  private void initView() {
    getViewModel().findImageNode("icon").file = category.getIconPath();

    getViewModel().findTextNode("point").text = String.valueOf(player.getPolicies().getCategoryPoints(category));
    getViewModel().findTextNode("remainPoint").text = Localizer.translate("ui", "policy.remainPoint", player.getPolicies().getAvailablePoints());

    // Exactly one of the two reset buttons survives. With the item owned, it shows the owned
    // count; without the item, it shows the item's price. Both open the same item popup.
    if (player.getInventory().hasItem(Item.ITEM_RESET_LORD_SKILL.getId())) {
      getViewModel().removeNode("hasNoItemButton");
      TextButtonSpec textButtonSpec = getViewModel().findActorNode("hasItemButton");
      textButtonSpec.text = Localizer.translate("ui", "policy.tree.itemInit", player.getInventory().getItemCount(Item.ITEM_RESET_LORD_SKILL.getId()));
      textButtonSpec.eventListener = new ResetItemClickListener(this);
    } else {
      getViewModel().removeNode("hasItemButton");
      TextButtonSpec textButtonSpec = getViewModel().findActorNode("hasNoItemButton");
      textButtonSpec.eventListener = new ResetItemClickListener(this);
      getViewModel().findTextNode("cost").text = TimeFormatter.PriceFormatter.format(Item.ITEM_RESET_LORD_SKILL.getPrice());
    }
  }

  private void buildTree() {
    // Each policy type maps to its list of policies; only the first entry's required points decide
    // which tier the type joins.
    HashMap<PolicyType, ArrayList<Policy>> policies = Policy.getByCategory(category);
    // The TreeMap keeps tiers sorted by required points in ascending order. Types requiring 0, 10
    // and 10 form two tiers, and the second tier holds two types.
    TreeMap<Integer, ArrayList<PolicyType>> categorizedPolicies = new TreeMap<Integer, ArrayList<PolicyType>>();
    for (Map.Entry<PolicyType, ArrayList<Policy>> data : policies.entrySet())
      if (categorizedPolicies.get(data.getValue().get(0).getRequirePoints()) == null) {
        categorizedPolicies.put(data.getValue().get(0).getRequirePoints(), new ArrayList<PolicyType>());
        categorizedPolicies.get(data.getValue().get(0).getRequirePoints()).add(data.getKey());
      } else
        categorizedPolicies.get(data.getValue().get(0).getRequirePoints()).add(data.getKey());
    BoxLayoutNode outerGroup = (BoxLayoutNode) getViewModel().findNodeOfType("outerGroup", BoxLayoutNode.class);

    // Tiers are built in order of required points until the final tier is reached
    Map.Entry<Integer, ArrayList<PolicyType>> lastEntry = null;
    // Finality is read only from the first policy of the tier's first type. Any tiers sorted after
    // the final one are skipped.
    for (Map.Entry<Integer, ArrayList<PolicyType>> entry : categorizedPolicies.entrySet()) {
      if (Policy.getByCategory(category).get(entry.getValue().get(0)).get(0).isFinal()) {
        lastEntry = entry;
        break;
      }
      // The zero-point tier gets no requirement banner. Every other tier is preceded by a 412 by
      // 48 frame with the requirement text centered.
      if (entry.getKey() > 0) {
        GroupNode groupNode = new GroupNode();
        groupNode.width = 412;
        groupNode.height = 48;
        groupNode.layoutMarginBottom = 1;
        ImageNode imageNode = WidgetFactory.createImage("images_ext/frame/frame_policy020.png", 412, 48);
        LabelSpec labelSpec = (LabelSpec) UiLoader.loadStyle("UIText/beigeSmall");
        labelSpec.x = 49;
        labelSpec.y = 10;
        labelSpec.maxWidth = 314;
        labelSpec.width = 314;
        labelSpec.height = 18;
        labelSpec.align = Alignment.CENTER;
        labelSpec.text = Localizer.translate("ui", "policy.tree.require", entry.getKey());
        groupNode.addChild(imageNode);
        groupNode.addChild(labelSpec);
        outerGroup.addChild(groupNode);
      }

      BoxLayoutNode boxLayoutNode = new BoxLayoutNode();
      boxLayoutNode.orientation = Orientation.horizontal;
      boxLayoutNode.layoutWidth = SizeMode.wrap;
      boxLayoutNode.layoutHeight = SizeMode.wrap;
      boxLayoutNode.centerAligned = true;
      boxLayoutNode.layoutMarginBottom = 1;
      for (PolicyType type : entry.getValue()) {
        PolicyButtonView policyButtonView = new PolicyButtonView();
        policyButtonView.setPolicy(type, this, false);
        // Every button except the last gets a right margin of 10. indexOf finds the first match,
        // so a type listed twice follows the rule for its first slot.
        if (entry.getValue().indexOf(type) != entry.getValue().size() - 1)
          policyButtonView.getSpec().layoutMarginRight = 10;
        boxLayoutNode.addChild(policyButtonView.getSpec());
      }
      outerGroup.addChild(boxLayoutNode);
    }

    // Null when no tier is final, in which case no final banner or final buttons are added.
    if (lastEntry != null) {
      GroupNode groupNode = new GroupNode();
      groupNode.width = 668;
      groupNode.height = 140;
      groupNode.layoutMarginBottom = 1;

      ImageNode imageNode = WidgetFactory.createImage("images_ext/frame/frame_policy010.png", 668, 140);
      LabelSpec titleLabelSpec = (LabelSpec) UiLoader.loadStyle("UIText/goldMedium");
      titleLabelSpec.x = 122;
      titleLabelSpec.y = 12;
      titleLabelSpec.maxWidth = 424;
      titleLabelSpec.width = 424;
      titleLabelSpec.height = 20;
      titleLabelSpec.align = Alignment.CENTER;
      titleLabelSpec.text = category.getDescription();

      LabelSpec labelSpec = (LabelSpec) UiLoader.loadStyle("UIText/beigeSmall");
      labelSpec.x = 42;
      labelSpec.y = 55;
      labelSpec.maxWidth = 584;
      labelSpec.width = 584;
      labelSpec.height = 18;
      labelSpec.align = Alignment.CENTER;
      labelSpec.text = Localizer.translate("ui", "policy.tree.final.require", lastEntry.getKey());

      groupNode.addChild(imageNode);
      groupNode.addChild(titleLabelSpec);
      groupNode.addChild(labelSpec);
      outerGroup.addChild(groupNode);

      BoxLayoutNode boxLayoutNode = new BoxLayoutNode();
      boxLayoutNode.orientation = Orientation.horizontal;
      boxLayoutNode.layoutWidth = SizeMode.wrap;
      boxLayoutNode.layoutHeight = SizeMode.wrap;
      boxLayoutNode.centerAligned = true;
      // The negative top margin pulls the final buttons up by 36, so they overlap the bottom of
      // the 140-high banner above.
      boxLayoutNode.layoutMarginTop = -36;

      for (PolicyType type : lastEntry.getValue()) {
        PolicyFinalButtonView policyFinalButtonView = new PolicyFinalButtonView();
        policyFinalButtonView.setPolicy(type, this, false);
        if (lastEntry.getValue().indexOf(type) != lastEntry.getValue().size() - 1)
          policyFinalButtonView.getSpec().layoutMarginRight = 10;
        boxLayoutNode.addChild(policyFinalButtonView.getSpec());
      }
      outerGroup.addChild(boxLayoutNode);
    }
  }

  @Override
  public void viewLoaded() {
    super.viewLoaded();
    scrollPane = (ScrollPane) getView().findActor("scrollPane");
    // Laying out first gives the pane its content size, so the scroll percent set below applies to
    // the real height. Smooth scrolling is off so the jump happens at once.
    scrollPane.layout();
    scrollPane.setSmoothScrolling(false);
    scrollPane.setScrollPercentY(1);

  }

  @Override
  public String getViewName() {
    return category.getLabel();
  }

  @Override
  public void onEvent(PooledUiEvent event) {
    // Both button event types carry the clicked Policy, which each popup needs in its two-argument
    // init.
    Policy policy = (Policy) event.getData();
    if (event.getType() == UiEventType.POLICY_BUTTON_CLICKED) {
      PolicyNodePopup policyNodePopup = new PolicyNodePopup();
      policyNodePopup.init(new ViewKey("policy/" + "policyPopupViewController"), policy);
      // The node popup is shown on the stage over this view; its allocate listeners rebuild only
      // the popup.
      stage.show(PopupController.createNormal(policyNodePopup));
    } else if (event.getType() == UiEventType.POLICY_FINAL_BUTTON_CLICKED) {
      PolicyFinalPopup policyFinalPopup = new PolicyFinalPopup();
      policyFinalPopup.init(new ViewKey("policy/" + "policyFinalPopupViewController"), policy);
      stage.show(PopupController.createNormal(policyFinalPopup));
    }
  }

  @Override
  public void rebuild() {
    // The scroll amount is captured before the base rebuild replaces the content and is restored
    // afterwards, so the list does not move when it is rebuilt.
    ScrollPaneState state = new ScrollPaneState();
    state.saveScroll(scrollPane);
    super.rebuild();
    state.restoreScroll(scrollPane);
  }

  @Override
  public void resume() {
    super.resume();
    // Rebuilds on each resume through the override above, so the player's points and items are
    // read again.
    rebuild();
  }
}
