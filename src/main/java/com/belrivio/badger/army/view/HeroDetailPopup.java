/*
 * Popup that shows one troop stack's hero: the unit image, an attack and health breakdown, both
 * specialties and the equipment slot texts. Callers must use setHero rather than init, because
 * setHero runs the base init and stores the stack, army and read-only flag that the fill methods
 * read. When the view model loads, onModelLoaded runs initView, fillStats, fillSkills,
 * fillSpecialties and bindCloseButton in that order, writing text and image nodes in the view spec
 * by name. Every bonus row is taken as a percentage of the same base values, so the bonuses do not
 * compound.
 */
package com.belrivio.badger.army.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.army.data.TroopUnitData;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.flow.TimeFormatter.PriceFormatter;
import com.belrivio.badger.flow.UiLoader;
import com.belrivio.badger.flow.WidgetFactory;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.dialog.DialogBase;
import com.belrivio.badger.ui.actors.BoxLayoutNode;
import com.belrivio.badger.ui.actors.ImageNode;
import com.belrivio.badger.ui.actors.LabelSpec;
import com.belrivio.badger.ui.actors.MarginLayoutNode;
import com.belrivio.badger.ui.actors.ViewSpec;
import com.belrivio.badger.ui.align.SizeMode;

public class HeroDetailPopup extends DialogBase {

    /**
     * Stack being shown; its count, troop type and hero supply every value on the popup.
     */
    private TroopStack troop;
    /**
     * Army whose effects supply the policy and item percentages for this troop type.
     */
    private Army policyModel;
    private PlayerState player;
    private boolean readOnly;

    @Override
    public void init(ViewKey key) {
        // Plain init is blocked so the popup cannot be opened without the data that setHero
        // supplies.
        throw new PlainException();
    }

    public void setHero(ViewKey key, Army policyModel, TroopStack hero, boolean readOnly) {
        super.init(key);
        player = GameContext.getSession().getPlayer();
        this.policyModel = policyModel;
        this.troop = hero;
        // Passed only to the unit image in initView.
        this.readOnly = readOnly;
    }

    @Override
    protected void onModelLoaded(ViewSpec viewSpecCopy) {
        super.onModelLoaded(viewSpecCopy);
        initView();
        fillStats();
        fillSkills();
        fillSpecialties();
        bindCloseButton();
    }

    private void initView() {
        // The unit image is placed at a fixed offset inside the popup's root spec.
        ArmyUnitImageView troopImage = new ArmyUnitImageView();

        troopImage.setUnit(new TroopUnitData(troop.getTroopType()), readOnly);
        troopImage.getSpec().x = 181f;
        troopImage.getSpec().y = 22f  - 1f;
        getView().getSpec().addChild(troopImage.getSpec());
    }

    private void fillStats() {
        EquipmentInstance weaponItem = troop.getHero().getWeaponItem();
        EquipmentInstance armorItem = troop.getHero().getArmorItem();
        int count = troop.getCount();

        // Base values grow linearly with stack size; for example, 10 troops with a melee AP of 12
        // give a baseAp of 120.
        int baseAp = count * troop.getTroopType().getMeleeAP();
        int baseHp = count * troop.getTroopType().getHp();
        getView().getSpec().findTextNode("baseAp").text = PriceFormatter.format(baseAp);
        getView().getSpec().findTextNode("baseHp").text = PriceFormatter.format(baseHp);

        // Each bonus passes the base value, a percent and the divisor 100 to scaleFloor, so a zero
        // percent gives a zero bonus row.
        int heroApBoost = BadgerUtils.scaleFloor(baseAp, troop.getHero().getApBoost(), 100);
        int heroHpBoost = BadgerUtils.scaleFloor(baseHp, troop.getHero().getHpBoost(), 100);
        getView().getSpec().findTextNode("heroAp").text = PriceFormatter.format(heroApBoost);
        getView().getSpec().findTextNode("heroHp").text = PriceFormatter.format(heroHpBoost);

        // The weapon's STRENGTHEN stats drive the AP bonus, and the armor's HARDEN stats drive the
        // HP bonus.
        int equipmentApBonusPercent = weaponItem.sumStatsOfType(Specialty.STRENGTHEN);
        int armorBonusApPercent = armorItem.sumStatsOfType(Specialty.HARDEN);
        int equipmentApBoost = BadgerUtils.scaleFloor(baseAp, equipmentApBonusPercent, 100);
        int equipmentHpBoost = BadgerUtils.scaleFloor(baseHp, armorBonusApPercent, 100);
        getView().getSpec().findTextNode("equipmentAp").text = PriceFormatter.format(equipmentApBoost);
        getView().getSpec().findTextNode("equipmentHp").text = PriceFormatter.format(equipmentHpBoost);

        // Policy and item bonuses are both read from the army's effects for this troop's type.
        int policyAp = BadgerUtils.scaleFloor(baseAp, policyModel.getEffects().getStrengthenAllBonus(troop.getTroopType().getType()), 100);
        int policyHp = BadgerUtils.scaleFloor(baseHp, policyModel.getEffects().getHardenAllBonus(troop.getTroopType().getType()), 100);
        getView().getSpec().findTextNode("policyAp").text = PriceFormatter.format(policyAp);
        getView().getSpec().findTextNode("policyHp").text = PriceFormatter.format(policyHp);

        int itemAp = BadgerUtils.scaleFloor(baseAp, policyModel.getEffects().getStrengthenTotal(troop.getTroopType().getType()), 100);
        int itemHp = BadgerUtils.scaleFloor(baseHp, policyModel.getEffects().getHardenTotal(troop.getTroopType().getType()), 100);
        getView().getSpec().findTextNode("itemAp").text = PriceFormatter.format(itemAp);
        getView().getSpec().findTextNode("itemHp").text = PriceFormatter.format(itemHp);

        // The totals are the base plus the four bonus rows, so each shown total equals the sum of
        // the rows above it.
        getView().getSpec().findTextNode("ap").text = PriceFormatter.format(baseAp + heroApBoost + equipmentApBoost + policyAp + itemAp);
        getView().getSpec().findTextNode("hp").text = PriceFormatter.format(baseHp + heroHpBoost + equipmentHpBoost + policyHp + itemHp);
    }

    private void fillSkills() {
        Hero activeHero = troop.getHero();

        // Tier and level together pick the name suffix and the description text for each
        // specialty.
        int battleLevel = activeHero.getData().getBattleSpecialtyTier();
        ImageNode icon = getView().getSpec().findImageNode("battleSkillIcon");
        icon.file = activeHero.getBattleSpecialty().getIconPath();
        getView().getSpec().findTextNode("battleSkillName").text = activeHero.getBattleSpecialty().getNameWithLevel(battleLevel, activeHero.getBattleSpecialtyLevel());
        getView().getSpec().findTextNode("battleSkillDesc").text = activeHero.getBattleSpecialty().getDescription(activeHero.getData().getBattleSpecialtyTier(), activeHero.getBattleSpecialtyLevel());

        // The city specialty is filled the same way as the battle specialty, in its own set of
        // nodes.
        int cityLevel = activeHero.getData().getCitySpecialtyTier();
        icon = getView().getSpec().findImageNode("citySkillIcon");
        icon.file = activeHero.getCitySpecialty().getIconPath();
        getView().getSpec().findTextNode("citySkillName").text = activeHero.getCitySpecialty().getNameWithLevel(cityLevel, activeHero.getCitySpecialtyLevel());
        getView().getSpec().findTextNode("citySkillDesc").text = activeHero.getCitySpecialty().getDescription(activeHero.getData().getCitySpecialtyTier(), activeHero.getCitySpecialtyLevel());
    }

    private void fillSpecialties() {
        Hero activeHero = troop.getHero();
        // Rows are added to the "equipmentSpecialty" box, which also holds the close node.
        BoxLayoutNode specNode = (BoxLayoutNode) getView().getSpec().findNodeOfType("equipmentSpecialty", BoxLayoutNode.class);

        // Slots 1 to 3 are checked, and only filled slots get a row, with an arrow icon and the
        // slot description.
        for (int i = 1; i <= 3; i++) {
            if (activeHero.getWeaponItem().hasSlot(i)) {
                MarginLayoutNode layout = new MarginLayoutNode();
                layout.layoutWidth = SizeMode.wrap;
                layout.layoutHeight = SizeMode.wrap;

                layout.addChild(WidgetFactory.createImage("images_ext/icon/mark_arrow_004.png", 14, 17));

                LabelSpec label = (LabelSpec) UiLoader.loadStyle("UIText/beigeSmall");
                label.width = 348f;
                label.height = 18f;
                label.x = 24f;
                label.text = activeHero.getWeaponItem().getSlotDescription(i);
                layout.addChild(label);

                // Inserting before "close" keeps the close node last; weapon rows come first and
                // armor rows follow, each in slot order.
                specNode.insertChildBefore(layout, "close");
            }
        }
        // Same row layout as the weapon loop, for the armor's slots.
        for (int i = 1; i <= 3; i++) {
            if (activeHero.getArmorItem().hasSlot(i)) {
                MarginLayoutNode layout = new MarginLayoutNode();
                layout.layoutWidth = SizeMode.wrap;
                layout.layoutHeight = SizeMode.wrap;

                layout.addChild(WidgetFactory.createImage("images_ext/icon/mark_arrow_004.png", 14, 17));

                LabelSpec label = (LabelSpec) UiLoader.loadStyle("UIText/beigeSmall");
                label.width = 348f;
                label.height = 18f;
                label.x = 24f;
                label.text = activeHero.getArmorItem().getSlotDescription(i);
                layout.addChild(label);

                specNode.insertChildBefore(layout, "close");
            }
        }
    }

    private void bindCloseButton() {
        // Must run after fillSpecialties has finished inserting rows, which this method leaves in
        // place.
        getView().getSpec().findNode("close").eventListener = new CloseListener(this);
    }
}
