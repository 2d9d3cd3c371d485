/*
 * Performs hero and equipment actions for the current player. Summons, evolution and equipment
 * tier-ups validate and charge locally, then give the server a reply handler that finishes the
 * work when results arrive. Dismissal, level-ups, equipment upgrades and locks change local state
 * directly and send the server call without waiting for it. Most actions fire HeroChanged,
 * CashChanged, CrystalChanged or EquipmentChanged so views refresh, and several send a report key
 * with a player snapshot.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.helpers.BuildingLookup;
import com.belrivio.badger.common.helpers.Requirements;
import com.belrivio.badger.common.model.GachaPrice;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.Specialty;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroValidator;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;

import java.util.ArrayList;
import java.util.Set;

public class HeroController { private GameContext context;

    HeroController(GameContext context) { this.context = context; }

    /**
     * Package-private, so the reply handlers in this package reach the player through this
     * controller.
     */
    final PlayerState getPlayer() { return context.getPlayer(); }

    /**
     * Validates a single summon, then pays for it. If a free draw is available for this currency,
     * only the gacha timer is reset. Otherwise the gacha item is auto-purchased and added, and
     * CashChanged or CrystalChanged fires to match the currency. The hero is added only when the
     * server reply reaches SummonHeroCallback.
     */
    public void summonHero(boolean cash, Callback<Hero> callback) {
        HeroValidator.validateSummon(getPlayer(), cash, false);

        Item item = GachaPrice.getGachaItemType(cash);
        if(getPlayer().getInventory().isFreeGachaAvailable(cash)) {
            getPlayer().getInventory().updateGachaTime(cash);
        } else {
            getPlayer().getInventory().autoPurchaseItem(item.getId());
            getPlayer().getInventory().addBonus(item.getId());
            if(cash) { com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.CashChanged);
            } else { com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.CrystalChanged); }
        }

        com.belrivio.badger.GameContext.getServerApi().drawGacha(cash, new SummonHeroCallback(this, callback, cash));
    }

    /**
     * Validates a bulk summon and charges up front: with cash, 2000 is checked and then spent;
     * otherwise the crystal branch runs. The heroes are added later, in SummonHeroBulkCallback.
     */
    public void summonHeroBulk(boolean cash, Callback<Hero[]> callback) {
        HeroValidator.validateSummon(getPlayer(), cash, true);

        if(cash) {
            getPlayer().getInventory().requireCash(2000);
        	getPlayer().getInventory().spendPaidCash(2000);
        	com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.CashChanged);
		}
		else {
            getPlayer().getInventory().spendCrystal(500);
        	getPlayer().getInventory().refundCrystal(500);
        	com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.CrystalChanged);
		}

        com.belrivio.badger.GameContext.getServerApi().drawGachaBulk(cash, new SummonHeroBulkCallback(this, callback, cash));
    }

    /**
     * The hero is removed from buildings before it leaves the army, then the sale is sent without
     * waiting for a reply.
     */
    public void dismissHero(Hero hero) {
        HeroValidator.validateConsumable(hero);

    	BuildingLookup.demolish(getPlayer(), hero);
        getPlayer().getArmy().dismissHero(hero);

        com.belrivio.badger.GameContext.getServerApi().sellHero(hero.getHeroId());

        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.HeroChanged);
    }

    /**
     * The silver cost is the upgrade price times the fodder count, scaled by (100 - policy
     * reduction) over 100 through scaleFloor. For example, a price of 200 with three fodders and a
     * 10 percent reduction scales 600 by 90/100.
     */
    public void levelUpHero(Hero hero, Set<Hero> fodders) {
        HeroValidator.validateUpgrade(hero, fodders);

        ResourceBundle bundle = new ResourceBundle();
    	int silver = bundle.silver = BadgerUtils.scaleFloor(
                hero.getUpgradePrice() * fodders.size(), 100 - getPlayer().getPolicies()
                .getEffectValue(PolicyType.REDUCE_HERO_LEVELUP_SILVER_COST), 100);
    	// The bundle is priced in cash before any silver is taken. consumeAvailable then returns
    	// the silver actually spent, and silver minus that amount goes to levelUpHero together
    	// with the cash price.
    	int cash = ModelHelper.calcPurchaseCost(getPlayer(), bundle, false);
        int spentSilver = getPlayer().getInventory().consumeAvailable(bundle);
        getPlayer().getArmy().levelUpHero(hero, fodders, silver - spentSilver, cash);
        BuildingLookup.relocate(getPlayer(), hero, hero);

        // Fodder ids are collected for the server while each fodder is also removed from its
        // building locally.
        ArrayList<Integer> fodderIds = new ArrayList<>();
        for(Hero fodder : fodders) {
            fodderIds.add(fodder.getHeroId());
            BuildingLookup.demolish(getPlayer(), fodder);
        }
        com.belrivio.badger.GameContext.getSession().getAchievements().unlockAchievements();

        com.belrivio.badger.GameContext.getServerApi().upgradeHero(hero.getHeroId(), fodderIds);

        // The label uses the hero's rank and level after levelUpHero; true marks a level-up, while
        // evolution passes false.
        ReportKey key = ReportKey.HEROES;
        key.setLabel(ReportKey.evolveKey(true, hero.getMetaId(), hero.getRank(), hero.getLevel()));
        key.appendSnapshot(getPlayer());
        Services.messageSink.sendReportKey(key);

        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.HeroChanged);
    }

    /**
     * Only validation and id collection happen here; the local army stays unchanged until
     * EvolveHeroCallback receives the reply.
     */
    public void evolveHero(Hero hero, Set<Hero> fodders, Callback<Hero> callback) {
        HeroValidator.validateEvolve(hero, fodders);

        ArrayList<Integer> fodderIds = new ArrayList<>();

        for(Hero fodder : fodders) fodderIds.add(fodder.getHeroId());

        com.belrivio.badger.GameContext.getServerApi().evolveHero(hero.getHeroId(), fodderIds,
                new EvolveHeroCallback(this, callback, hero, fodders));
    }

    /**
     * main picks the weapon over the armor. isLevel picks between a level upgrade and the
     * QUALITYUP path, which decides the quest advanced, the costs removed and the report type (1
     * for level, 2 otherwise).
     */
    public void upgradeEquipment(int slot, boolean main, boolean isLevel) {
    	Hero hero = getPlayer().getArmy().getHero(slot);
    	if(hero == null)
    		throw ErrorCode.HERO_INVALID_INDEX.toException();

    	EquipmentInstance equipment = main ? hero.getWeaponItem() : hero.getArmorItem();

    	if(!Requirements.checkRequirement(getPlayer(), hero, equipment, isLevel))
    		throw ErrorCode.EQUIPMENT_INVALID_UPGRADE.toException();

    	if(isLevel)
        	getPlayer().getQuests().advanceQuests(QuestCategory.LEVELUP_EQUIPMENT);
    	else getPlayer().getQuests()
                .advanceQuestsById(QuestCategory.QUALITYUP_EQUIPMENT, equipment.getBaseData().getId());

    	getPlayer().getInventory().removeItems(equipment.getCosts(isLevel), 1);
    	getPlayer().getArmy().setHeroFlag(slot, equipment, isLevel);
    	com.belrivio.badger.GameContext.getServerApi().sendArgs("hero/upgradeEquipment", slot, main, isLevel);

        ReportKey key = ReportKey.EQUIPMENTS;
        key.setLabel(ReportKey.upgradeKey(isLevel ? 1 : 2, main, equipment.getRank(), equipment.getLevel()));
        key.appendSnapshot(getPlayer());
        Services.messageSink.sendReportKey(key);

        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.EquipmentChanged);
    }

    /**
     * slotTier must not exceed the equipment's slot count, and the resource or cost check that
     * follows depends on isLevel. Nothing is charged here. The random specialties come back
     * through TierUpEquipmentCallback, which receives the whole context, the equipment, the tier
     * and the flags.
     */
    public void tierUpEquipment(int slot, int slotTier, boolean main, boolean isLevel, Callback<Integer[]> callback) {
    	Hero hero = getPlayer().getArmy().getHero(slot);
    	if(hero == null)
    		throw ErrorCode.HERO_INVALID_INDEX.toException();

    	EquipmentInstance equipment = main ? hero.getWeaponItem() : hero.getArmorItem();
    	if(slotTier > equipment.getSlotCount())
    		throw ErrorCode.EQUIPMENT_INVALID_TIER.toException();
    	if(isLevel) {
    		if(!Requirements.hasResourcesForLevel(getPlayer(), equipment, slotTier))
    			throw ErrorCode.EQUIPMENT_NOT_ENOUGH_COST.toException();
    	} else if(!Requirements.hasCostForLevel(getPlayer(), equipment, slotTier))
    		throw ErrorCode.EQUIPMENT_NOT_ENOUGH_COST.toException();

        com.belrivio.badger.GameContext.getServerApi().getRandomEquipmentSpecialties(slot, slotTier, main, isLevel,
                new TierUpEquipmentCallback(context, callback, isLevel, equipment, slotTier, main));

        // Fired right after the request is sent, before the reply arrives.
        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.EquipmentChanged);
    }

    /**
     * specialty must equal the first or second entry of the army's selected list. That list is
     * cleared as soon as the match passes, even if the type check below then throws.
     */
    public void setEquipmentSpecialty(int slot, int slotTier, boolean main, Integer specialty, Callback<Void> callback) {
    	Hero hero = getPlayer().getArmy().getHero(slot);
    	if(hero == null)
    		throw ErrorCode.HERO_INVALID_INDEX.toException();

    	EquipmentInstance equipment = main ? hero.getWeaponItem() : hero.getArmorItem();
    	Integer[] specialties = getPlayer().getArmy().getSelectedHeroes();
    	if(specialties == null)
    		throw ErrorCode.EQUIPMENT_INVALID_SPECIALTY.toException();
    	if(!specialty.equals(specialties[0]) && !specialty.equals(specialties[1]))
    		throw ErrorCode.EQUIPMENT_INVALID_SPECIALTY.toException();

    	getPlayer().getArmy().clearSelectedHeroes();

    	if(!Requirements.meetsLevelAndType(slotTier, equipment, Specialty.fromId(specialty)))
    		throw ErrorCode.EQUIPMENT_INVALID_SPECIALTY.toException();

    	// The caller's callback goes straight to the server call; the local attribute is set only
    	// after the request and the event.
    	com.belrivio.badger.GameContext.getServerApi().setEquipmentSpecialty(slot, slotTier, main, specialty, callback);

        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.EquipmentChanged);

    	getPlayer().getArmy().setHeroAttribute(slot, equipment, slotTier, specialty);
    }

    /**
     * The lock changes locally before the server call, and the caller's callback receives the
     * server's answer.
     */
    public void setHeroLocked(int slot, boolean on, Callback<Void> callback) {
        Hero hero = getPlayer().getArmy().getHero(slot);
        if(hero == null)
            throw ErrorCode.HERO_INVALID_INDEX.toException();

        hero.setLocked(on);

        // Sync server data
        com.belrivio.badger.GameContext.getServerApi().setHeroLock(slot, on, callback);
    }
}
