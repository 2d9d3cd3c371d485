/*
 * Shows the tier slots of a hero's equipment and lets the player fill or redo each one.
 * onModelLoaded builds the hero, equipment and slot labels, and gives each of the three slot
 * groups a button. Slot buttons report through onEvent, which opens a small popup for the chosen
 * slot. Confirming that popup starts a tier-up request with a TierUpPopupCallback, whose
 * completion opens the execute variant of the popup. The execute confirm sets the specialty and
 * rebuilds, and the slot number travels as the event code through every step.
 */
package com.belrivio.badger.equipment.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.helpers.Requirements;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.EquipmentType;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.equipment.tier.EquipmentTierPopup;
import com.belrivio.badger.equipment.tier.EquipmentUpgrade;
import com.belrivio.badger.equipment.view2.EquipmentNoticeButtonView;
import com.belrivio.badger.equipment.view2.EquipmentView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.hero.view.HeroDetailView;
import com.belrivio.badger.navigation.PopupController;
import com.belrivio.badger.navigation.PopupSize;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.GroupNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

import java.util.ArrayList;
import java.util.Locale;

public class EquipmentTierUpController extends ViewController implements PooledEventHandler {
  private PlayerState player;
  private Hero hero;
  /**
   * Package-visible so TierUpPopupCallback can read it when it opens the follow-up popup.
   */
  EquipmentInstance equipment;

  public void initialize(ViewKey viewKey, Hero hero, EquipmentInstance equipment) {
    player = GameContext.getSession().getPlayer();
    this.hero = hero;
    this.equipment = equipment;
    init(viewKey);
  }

  @Override
  protected void onModelLoaded(ViewSpec viewSpec) {
    super.onModelLoaded(viewSpec);
    initView();
    addEquipmentGroups();
    updateLabels();
    updateTierButtons();
  }

  private void initView() {
    HeroDetailView heroDetailView = new HeroDetailView();
    heroDetailView.setHeroes(hero, null, false);
    getViewModel().findGroupNode("heroDetailViewGroup").addChild(heroDetailView.build());
  }

  private void addEquipmentGroups() {
    EquipmentView armorView = new EquipmentView();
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
    getViewModel().findTextNode("describeBaseSpecialty").setText(equipment.getSlotDescription(0));

    // quality required to unlock each tier slot
    int[] tierRankLimits = new int[]{0, 2, 4, 6};
    for (int i=1; i<=3; i++) {
      LabelSpec labelSpec = getViewModel().findTextNode(String.format(Locale.ROOT,"describeTier%dSpecialty", i));
      if (equipment.hasSlot(i)) {
        labelSpec.setText(equipment.getSlotDescription(i));
      } else {
        // Reaching the limit is enough here, e.g. slot 2 with limit 4 is available at quality 4;
        // below it the label shows the lock message.
        if (equipment.getQuality() >= tierRankLimits[i]) {
          labelSpec.color = "FFD144FF";
          labelSpec.setText(Localizer.translate("ui", "equipment.available.message"));
        } else {
          labelSpec.color = "FF0000FF";
          // ItemQuality.fromLevel turns the slot's limit into the quality whose name the lock
          // message shows, e.g. limit 6 for slot 3.
          labelSpec.setText(Localizer.translate("ui", "equipment.lock.message", ItemQuality.fromLevel(tierRankLimits[i]).getDisplayName()));
        }
      }
    }
  }

  private void updateTierButtons() {
    // Listed in slot order, so slot i lands in entry i-1.
    ArrayList<GroupNode> specialtyGroups = new ArrayList<>();
    specialtyGroups.add(getViewModel().findGroupNode("firstSpecialty"));
    specialtyGroups.add(getViewModel().findGroupNode("secondSpecialty"));
    specialtyGroups.add(getViewModel().findGroupNode("thirdSpecialty"));

    for (int i=1; i<=3; i++) {
      EquipmentNoticeButtonView tierUpButton = new EquipmentNoticeButtonView();
      // Slots up to the slot count get a button bound to their index. A filled slot offers
      // RE_TIER_UP, checked against resources, and an empty one offers TIER_UP, checked against
      // cost. With a slot count of 2, slots 1 and 2 get indexed buttons and slot 3 gets a plain
      // TIER_UP with no handler.
      if (i <= equipment.getSlotCount()) {
        if(equipment.hasSlot(i)) {
          if (Requirements.hasResourcesForLevel(player, equipment, i)) {
            tierUpButton.setUpgradeWithIndex(EquipmentUpgrade.RE_TIER_UP,i, true, true, this);
          } else {
            tierUpButton.setUpgradeWithIndex(EquipmentUpgrade.RE_TIER_UP,i, false, true, this);
          }
        } else {
          if (Requirements.hasCostForLevel(player, equipment, i)) {
            tierUpButton.setUpgradeWithIndex(EquipmentUpgrade.TIER_UP, i,true, true, this);
          } else {
            tierUpButton.setUpgradeWithIndex(EquipmentUpgrade.TIER_UP, i,false, true, this);
          }
        }
      } else {
        tierUpButton.setUpgrade(EquipmentUpgrade.TIER_UP);
      }

      specialtyGroups.get(i-1).addChild(tierUpButton.build());
    }
  }

  @Override
  public void onEvent(PooledUiEvent event) {
    switch (event.getType()) {
      case EQUIPMENT_NOTICE_BUTTON_CLICKED: {
        switch ((EquipmentUpgrade) event.getData()) {
          case TIER_UP:
            EquipmentPopup levelUpPopup = new EquipmentPopup();
            // The slot index from the button arrives as the event code and is handed to the popup,
            // with this controller as its listener.
            levelUpPopup.setup(new ViewKey("equipment/equipmentTierUpPopupViewController"), equipment, EquipmentTierPopup.TIER_UP_POPUP, event.getCode(), this);
            stage.show(PopupController.create(levelUpPopup, PopupSize.SMALL));
            break;
          case RE_TIER_UP:
            EquipmentPopup qualityUpPopup = new EquipmentPopup();
            qualityUpPopup.setup(new ViewKey("equipment/equipmentTierUpPopupViewController"), equipment, EquipmentTierPopup.RE_TIER_UP_POPUP, event.getCode(), this);
            stage.show(PopupController.create(qualityUpPopup,  PopupSize.SMALL));
            break;
          case ERROR:
            DialogBuilder dialogBuilder = new DialogBuilder();
            dialogBuilder.setTitle(Localizer.translate("ui", EquipmentUpgrade.byIndex(event.getCode()).getTextKey()) + " " + Localizer.translate("ui", "equipment.upgrade.error.title"));
            dialogBuilder.setMessage(Localizer.translate("ui", "equipment.upgrade.error.message"));
            stage.show(dialogBuilder.build());
            break;
        }
        break;
      }
      case EQUIPMENT_POPUP_BUTTON_CLICKED: {
        // The popup sends the slot back as the code and its popup type as the data; isReTier
        // chooses between a new tier and a re-tier.
        int slotNumber = event.getCode();
        EquipmentTierPopup popupType = (EquipmentTierPopup) event.getData();
        // No rebuild happens here: the callback's onComplete opens the execute popup. This
        // controller serves as the owner, the spinner's view controller and the listener.
        GameContext.getSession().getHero().tierUpEquipment(hero.getHeroId(),  event.getCode(), equipment.getEquipmentType() == EquipmentType.WEAPON, popupType.isReTier(), new TierUpPopupCallback(this,this, popupType, slotNumber, this));
        break;
      }
      case EQUIPMENT_POPUP_EXECUTE_BUTTON_CLICKED: {
        // The Integer in the event data is the choice passed to setEquipmentSpecialty for the slot
        // in the code; the rebuild then shows the result.
        GameContext.getSession().getHero().setEquipmentSpecialty(hero.getHeroId(), event.getCode(), equipment.getEquipmentType() == EquipmentType.WEAPON, (Integer) event.getData(),null);
        rebuild();
        break;
      }
    }
  }

  @Override
  public String getViewName() {
    return Localizer.translate("ui", "equipment.tierUp.title");
  }
}
