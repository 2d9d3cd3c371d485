/*
 * Detail screen for one hero. setup stores the hero and the session's player. onModelLoaded then
 * builds the hero and specialty views, the armor and weapon equipment views, and the four action
 * buttons, each wired to a HeroActionListener. Events from child screens come back through
 * onEvent: an evolve result replaces the stored hero and shows the acquired-hero overlay, and an
 * equipment click pushes the equipment detail screen. The view is rebuilt on resume and after lock
 * changes.
 */
package com.belrivio.badger.hero.detail;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.PlainException;
import com.belrivio.badger.common.helpers.Requirements;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.equipment.view.EquipmentDetailController;
import com.belrivio.badger.equipment.view2.EquipmentView;
import com.belrivio.badger.flow.PooledEventHandler;
import com.belrivio.badger.flow.PooledUiEvent;
import com.belrivio.badger.hero.view.HeroDetailView;
import com.belrivio.badger.hero.view.HeroSpecialtyView;
import com.belrivio.badger.screen.stack.ViewController;
import com.belrivio.badger.screen.stack.ViewKey;
import com.belrivio.badger.ui.actors.TextButtonSpec;
import com.belrivio.badger.ui.actors.ViewSpec;

/**
 * Shows a hero's details, specialties and equipment, with buttons to upgrade, evolve, sell or lock it.
 */
public class HeroDetailViewController extends ViewController implements PooledEventHandler {
    /**
     * Package-visible so the action listeners, callbacks and sell runnable can read it; replaced
     * by the evolved hero on HERO_EVOLVED.
     */
    Hero hero;
    private PlayerState player;

    @Override
    public void init(ViewKey viewKey) {
        // The plain key-only init is refused; callers must use setup, which also supplies the
        // hero.
        throw new PlainException();
    }

    public void setup(ViewKey viewKey, Hero hero) {
        super.init(viewKey);
        this.hero = hero;
        this.player = GameContext.getSession().getPlayer();
    }

    @Override
    protected void onModelLoaded(ViewSpec view) {
        super.onModelLoaded(view);

        initView();

        addEquipmentGroups();
        setupButtons();
    }

    private void initView() {
        HeroDetailView heroDetailView = new HeroDetailView();
        heroDetailView.setHeroes(hero, null, false);

        getViewModel().findGroupNode("heroDetailViewGroup").addChild(heroDetailView.build());

        HeroSpecialtyView heroSpecialtyView = new HeroSpecialtyView();
        heroSpecialtyView.setHeroes(hero, null);
        getViewModel().findGroupNode("heroSpecialtyViewGroup").addChild(heroSpecialtyView.build());
    }

    private void addEquipmentGroups() {
        EquipmentView armorView = new EquipmentView();
        // The last argument is true when the player can unlock, upgrade or claim the armor,
        // checked in that order with a short-circuit or; the weapon below uses the same rule.
        armorView.setEquipmentWithTarget(this, hero.getArmorItem(),
                Requirements.canUnlock(player, hero.getArmorItem())
                    || Requirements.canUpgrade(player, hero, hero.getArmorItem())
                    || Requirements.canClaimAny(player, hero.getArmorItem()));

        getViewModel().findGroupNode("armorGroup").addChild(armorView.build());

        EquipmentView weaponView = new EquipmentView();
        weaponView.setEquipmentWithTarget(this, hero.getWeaponItem(),
                Requirements.canUnlock(player, hero.getWeaponItem())
                    || Requirements.canUpgrade(player, hero, hero.getWeaponItem())
                    || Requirements.canClaimAny(player, hero.getWeaponItem()));

        getViewModel().findGroupNode("weaponGroup").addChild(weaponView.build());
    }

    private void setupButtons() {
        TextButtonSpec upgradeButton = getViewModel().findActorNode("upgrade");
        // Upgrade is disabled for heroes that are not consumable and gets a listener only when
        // enabled; evolve below follows the same rule using canEvolve.
        upgradeButton.isDisabled = !hero.isConsumable();
        if (!upgradeButton.isDisabled) {
            upgradeButton.eventListener = new HeroActionListener(this, HeroAction.UPGRADE);
        }

        TextButtonSpec evolveButton = getViewModel().findActorNode("evolve");
        evolveButton.isDisabled = !hero.canEvolve();
        if (!evolveButton.isDisabled) {
            evolveButton.eventListener = new HeroActionListener(this, HeroAction.EVOLVE);
        }

        TextButtonSpec sellButton = getViewModel().findActorNode("sell");
        // Sell is always enabled, and the listener itself handles the locked case.
        sellButton.eventListener = new HeroActionListener(this, HeroAction.SELL);

        TextButtonSpec lockButton = getViewModel().findActorNode("lock");
        // The label names the action a click will perform: unlock for a locked hero, lock
        // otherwise.
        if (hero.isLocked()) {
            lockButton.text = Localizer.translate("ui", "hero.unlock");
        } else {
            lockButton.text = Localizer.translate("ui", "hero.lock");
        }
        getViewModel().findActorNode("lock").eventListener = new HeroActionListener(this, HeroAction.LOCK);
    }

    @Override
    public void onEvent(PooledUiEvent event) {
        switch (event.getType()) {
            case HERO_EVOLVED:
                // The event data is the evolved hero from EvolveSuccessCallback; storing it before
                // rebuild makes the rebuilt view show the evolved hero.
                hero = (Hero) event.getData();
                rebuild();

                HeroAcquiredScreen screen = new HeroAcquiredScreen();
                screen.setup(new ViewKey("hero/acquiredHeroViewController"), (Hero)event.getData());
                // The acquired-hero screen is shown on the stage over this one rather than pushed
                // onto the transition stack.
                stage.show(screen);
                break;
            case EQUIPMENT_DETAIL_CLICKED:
                EquipmentDetailController equipmentDetailController = new EquipmentDetailController();
                // The equipment arrives as the event payload and is opened together with the
                // current hero.
                equipmentDetailController.initialize(new ViewKey("equipment/equipmentViewController"), hero, (EquipmentInstance) event.getData());
                getTransitionHandler().push(equipmentDetailController);
                break;
        }
    }

    @Override
    public String getViewName() {
        return Localizer.translate("ui", "hero.name");
    }

    @Override
    public void resume() {
        super.resume();
        // Rebuilding on return picks up hero changes made while another screen, such as upgrade or
        // equipment detail, was on top.
        rebuild();
    }
}
