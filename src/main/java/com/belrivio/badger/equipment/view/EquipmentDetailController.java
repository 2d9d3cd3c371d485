/*
 * Shows one piece of a hero's equipment with its level, its tier slot texts, the ingredients for
 * its next level or quality step, and its upgrade buttons. onModelLoaded builds each part from the
 * hero, player and equipment that initialize stores. viewLoaded then attaches click listeners to
 * the ingredient views collected during the build. Button clicks come back through onEvent: level
 * and quality upgrades call the session's hero service and rebuild, the tier button pushes an
 * EquipmentTierUpController, and errors open a dialog. selectedItemId carries an open item tip
 * across a rebuild.
 */
package com.belrivio.badger.equipment.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.helpers.Requirements;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.EquipmentType;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.equipment.tier.EquipmentUpgrade;
import com.belrivio.badger.equipment.view2.EquipmentIngredientView;
import com.belrivio.badger.equipment.view2.EquipmentNoticeButtonView;
import com.belrivio.badger.equipment.view2.EquipmentView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.hero.view.HeroDetailView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.tip.style.ItemDetailType;
import com.belrivio.badger.tip.view.TipView;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.UiNode;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EquipmentDetailController extends ViewController implements PooledEventHandler {
  private PlayerState player;
  private Hero hero;
  private EquipmentInstance equipment;
  /**
   * Null until addIngredients runs, and addIngredientListeners iterates it, so the build has to
   * have filled it first.
   */
  private ArrayList<EquipmentIngredientView> ingredients;
  /**
   * The single tip on screen; showIngredientPopup detaches the previous one before replacing it.
   */
  private TipView ingredientPopup;
  /**
   * Id of the last item whose tip was opened or whose buy click arrived; compared after a rebuild
   * to reopen that item's tip.
   */
  private int selectedItemId;

  /**
   * Every build step reads these fields, so they must be set before onModelLoaded runs.
   */
  public void initialize(ViewKey viewKey, Hero hero, EquipmentInstance equipment) {
    init(viewKey);
    player = GameContext.getSession().getPlayer();
    this.hero = hero;
    this.equipment = equipment;
  }

  @Override
  protected void onModelLoaded(ViewSpec viewSpec) {
    super.onModelLoaded(viewSpec);

    initView();
    addEquipmentGroups();
    updateLabels();
    addIngredients();
    addButtons();
  }

  private void initView() {
    HeroDetailView heroDetailView = new HeroDetailView();
    heroDetailView.setHeroes(hero, null, false);
    getViewModel().findGroupNode("heroDetailViewGroup").addChild(heroDetailView.build());
  }

  private void addEquipmentGroups() {
    EquipmentView armorView = new EquipmentView();
    // The notice is set when the armor can be unlocked, upgraded or has anything to claim for the
    // current player and hero; the weapon below uses the same test.
    armorView.setEquipmentWithNotice(hero.getArmorItem(), Requirements.canUnlock(player, hero.getArmorItem()) || Requirements.canUpgrade(player, hero, hero.getArmorItem()) || Requirements.canClaimAny(player, hero.getArmorItem()));
    getViewModel().findGroupNode("armorGroup").addChild(armorView.build());

    EquipmentView weaponView = new EquipmentView();
    weaponView.setEquipmentWithNotice(hero.getWeaponItem(), Requirements.canUnlock(player, hero.getWeaponItem()) || Requirements.canUpgrade(player, hero, hero.getWeaponItem()) || Requirements.canClaimAny(player, hero.getWeaponItem()));
    getViewModel().findGroupNode("weaponGroup").addChild(weaponView.build());

    EquipmentView itemView = new EquipmentView();
    itemView.setEquipment(equipment, false ,false);
    getViewModel().findGroupNode("itemGroup").addChild(itemView.build());
  }

  private void updateLabels() {
    getViewModel().findTextNode("qualityText").setText(Localizer.translate("ui", "equipment.quality", equipment.getRank().getDisplayName(), equipment.getEquipmentType().getLocalizedName()));
    getViewModel().findTextNode("describeLevel").setText(Localizer.translate("ui", "equipment.level", equipment.getLevel(), equipment.getMaxLevel()));
    // Slot 0 holds the base specialty; slots 1 to 3 are filled by the loop below.
    getViewModel().findTextNode("describeBaseSpecialty").setText(equipment.getSlotDescription(0));
    // quality required to unlock each tier slot
    int[] tierRankLimits = new int[]{0, 2, 4, 6};
    for (int i=1; i<=3; i++) {
      LabelSpec labelSpec = getViewModel().findTextNode(String.format(Locale.ROOT,"describeTier%dSpecialty", i));
      if (equipment.hasSlot(i)) {
        labelSpec.setText(equipment.getSlotDescription(i));
      } else {
        // An empty slot shows the available message only when quality is strictly above its limit,
        // e.g. slot 2 with limit 4 shows it at quality 5 but not at 4; otherwise the label keeps
        // its default text.
        if (equipment.getQuality() > tierRankLimits[i]) {
          labelSpec.color = "FFD144FF";
          labelSpec.setText(Localizer.translate("ui", "equipment.available.message"));
        }
      }
    }
  }

  private void addIngredients() {
    HashMap<Integer, Integer> levelUpIngredients;
    if (equipment.getLevel() == 60) {
      getViewModel().findImageNode("upgradeEffect").visible = false;
    }
    // Below max level the costs are level-up costs; at max level they switch to quality-up costs,
    // matching the button addButtons chooses.
    if (!equipment.isMaxLevel()) {
      levelUpIngredients = equipment.getLevelUpCosts();
    } else {
      levelUpIngredients = equipment.getQualityUpCosts();
    }

    // With no cost map the ingredient container and list stay empty.
    ingredients = new ArrayList<>();
    if (levelUpIngredients != null) {
      GroupNode ingredientsParentGroup = getViewModel().findGroupNode("ingredientContainer");
      // Each entry maps an ingredient id to the amount required and is shown beside the player's
      // current count; HashMap iteration order sets the on-screen order.
      for(Map.Entry<Integer, Integer> entry : levelUpIngredients.entrySet()) {
        Integer ingredientId = entry.getKey();
        EquipmentIngredientView ingredientView = new EquipmentIngredientView();
        ingredientView.setIngredient(ingredientId, player.getInventory().getItemCount(ingredientId), entry.getValue());
        ingredientsParentGroup.addChild(ingredientView.build());
        ingredients.add(ingredientView);
      }
    }
  }

  private void addButtons() {
    GroupNode contentsGroup = getViewModel().findGroupNode("contents");
    EquipmentNoticeButtonView statButton = new EquipmentNoticeButtonView();
    statButton.setUpgradeWithTarget(EquipmentUpgrade.GOTO_TIER_UP, Requirements.canClaimAny(player, equipment), true, this);

    EquipmentNoticeButtonView levelUpButton = new EquipmentNoticeButtonView();
    if (!equipment.isMaxLevel()) {
      if (Requirements.canUnlock(player, equipment)) {
        levelUpButton.setUpgradeWithTarget(EquipmentUpgrade.LEVEL_UP, true, true, this);
      } else {
        levelUpButton.setUpgradeWithTarget(EquipmentUpgrade.LEVEL_UP, false, false, this);
      }
    } else {
      // Quality up gets a handler only while the equipment rank is below the hero's, e.g. rank
      // ordinal 1 and hero rank 3 gives 2 < 3; otherwise setUpgrade is called alone, with no
      // handler.
      if (equipment.getRank().ordinal() + 1 < hero.getRank()) {
        if (Requirements.canUpgrade(player, hero, equipment)) {
          levelUpButton.setUpgradeWithTarget(EquipmentUpgrade.QUALITY_UP, true, true, this);
        } else {
          levelUpButton.setUpgradeWithTarget(EquipmentUpgrade.QUALITY_UP, false, false, this);
        }
      } else {
        levelUpButton.setUpgrade(EquipmentUpgrade.QUALITY_UP);
      }
    }
    contentsGroup.addChild(statButton.build());
    contentsGroup.addChild(levelUpButton.build());
  }

  @Override
  public void viewLoaded() {
    super.viewLoaded();
    addIngredientListeners();
  }

  private void addIngredientListeners() {
    for(EquipmentIngredientView ingredientView : ingredients) {
      // Equipment ingredients and inventory items go to different constructors so
      // showIngredientPopup can tell them apart.
      if (ingredientView.getItem() instanceof  Ingredient) {
        ingredientView.addListener(new DetailIngredientClickListener(this,ingredientView.findActor("frame"), (Ingredient) ingredientView.getItem()));
      } else {
        Item ingredient = (Item) ingredientView.getItem();
        Actor frame = ingredientView.findActor("frame");
        // reopen the tip of the item that was selected before the rebuild
        if (ingredientPopup != null && ingredientPopup.getParent() != null && selectedItemId == ingredient.getId()) {
          showIngredientPopup(null, ingredient, frame);
        }
        ingredientView.addListener(new DetailIngredientClickListener(this, frame, ingredient));
      }
    }
  }

  @Override
  public void onEvent(PooledUiEvent event) {
    switch (event.getType()) {
      case EQUIPMENT_NOTICE_BUTTON_CLICKED: {
        switch ((EquipmentUpgrade) event.getData()) {
          case LEVEL_UP:
            // The first boolean tells whether the equipment is a weapon; the last is true for
            // LEVEL_UP and false for QUALITY_UP. The view is rebuilt right after the call.
            GameContext.getSession().getHero().upgradeEquipment(hero.getHeroId(), equipment.getEquipmentType() == EquipmentType.WEAPON, true);
            rebuild();
            break;
          case QUALITY_UP:
            GameContext.getSession().getHero().upgradeEquipment(hero.getHeroId(), equipment.getEquipmentType() == EquipmentType.WEAPON, false);
            rebuild();
            break;
          case GOTO_TIER_UP:
            EquipmentTierUpController top = new EquipmentTierUpController();
            top.initialize(new ViewKey("equipment/equipmentTierUpViewController"), hero, equipment);
            getTransitionHandler().push(top);
            break;
          case ERROR:
            DialogBuilder dialogBuilder = new DialogBuilder();
            // The event code is an EquipmentUpgrade index here, and its text key forms the first
            // part of the dialog title.
            dialogBuilder.setTitle(Localizer.translate("ui", EquipmentUpgrade.byIndex(event.getCode()).getTextKey()) + " " + Localizer.translate("ui", "equipment.upgrade.error.title"));
            dialogBuilder.setMessage(Localizer.translate("ui", "equipment.upgrade.error.message"));
            stage.show(dialogBuilder.build());
            break;
        }
        break;
      }
      case BUY_ITEM_CLICKED: {
        // The rebuild reopens this item's tip in addIngredientListeners.
        selectedItemId = event.getCode();
        rebuild();
        break;
      }
    }
  }

  @Override
  public void resume() {
    super.resume();
    // The whole view is rebuilt on every resume, so equipment state changed while another view was
    // on top is shown.
    rebuild();
  }

  @Override
  public String getViewName() {
    return Localizer.translate("ui", "equipment.title");
  }

  void showIngredientPopup(Ingredient eIngredient, com.belrivio.badger.common.model.item.Item iItem, Actor ingredientActor) {
    if (ingredientPopup != null) {
      ingredientPopup.remove();
    }
    ingredientPopup = new TipView();
    // An equipment ingredient takes precedence when both arguments are given; only the item branch
    // updates selectedItemId and passes this controller to the tip.
    if (eIngredient != null) {
      ingredientPopup.setIngredient(ItemDetailType.EQUIPMENT_INGREDIENT, eIngredient);
    } else {
      selectedItemId = iItem.getId();
      ingredientPopup.setItem(ItemDetailType.ITEM, iItem, this);
    }
    ingredientPopup.build();
    ingredientPopup.applyLayout(getViewModel());
    getView().addActor(ingredientPopup);
    ingredientPopup.positionRelativeTo(getView(), getView(), ingredientActor);
  }

}
