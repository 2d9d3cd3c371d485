package com.belrivio.badger.actions;

import com.belrivio.badger.App;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Quests.QuestCategory;
import com.belrivio.badger.common.model.Stages.AchievementType;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.core.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;

import java.util.ArrayList;

/**
 * Client-side craft actions. Each one changes the local PlayerState, sends the matching server
 * request and dispatches CraftUpdated, so the UI sees the change before any reply arrives.
 */
public class CraftController { private GameContext context;

    public Callback<EquipmentInstance> callback = new CraftCallback(this);

    CraftController(GameContext context) { this.context = context; }

    private PlayerState getPlayer() { return context.getPlayer(); }

    public void startCraft(Ingredient type, int slotId, ArrayList<Hero> casualties, int amount) {
        // The false flag marks a queued craft, and instantCraft passes true. The returned bundle
        // is the cost that the steps below charge.
        ResourceBundle cost = getPlayer().getInventory().getCraft().startCraft(type, slotId, casualties, false, amount);
        // Missing items are bought before the cost is consumed. Keep this order so consume sees
        // the full bundle.
        ModelHelper.buyMissingItems(getPlayer(), cost);
        getPlayer().getInventory().consume(cost);
        getPlayer().getInventory().release(amount);
        
        getPlayer().getInventory().getCraft().addCraft(type, slotId, cost, casualties);
        // casualties must be non-null because size() is called here before the null test below. An
        // empty list tracks a count of 0.
        getPlayer().getAchievements().track(AchievementType.HERO_ADVISOR, 5, 1, 0, casualties.size());

        App.getGameProvider().getAchievements().unlockAchievements();
        getPlayer().getQuests().advance(QuestCategory.CRAFT, type.getItemId(), slotId);
        // No callback is passed. The craft is already recorded locally by addCraft.
        App.getServerApi().sendRequest("craft/start",
            type.getId(), slotId, ModelHelper.toIdArray(casualties), amount);
        App.getEvents().dispatch(GameEvent.CraftUpdated);

        // The supervisors report is sent only when heroes were given as casualties.
        if(casualties != null && casualties.size() > 0) {
            // The same shared key is relabelled and re-snapshotted on every send.
            ReportKey key = ReportKey.SUPERVISORS;
            key.setLabel(ReportKey.productionKey(5, casualties));
            key.appendSnapshot(getPlayer());
            Services.messageSink.send(key);
        }
    }

    public void instantCraft(Ingredient type, int slotId, ArrayList<Hero> casualties, int amount) {
        ResourceBundle cost = getPlayer().getInventory().getCraft().startCraft(type, slotId, casualties, true, amount);
        ModelHelper.buyMissingItems(getPlayer(), cost);
        getPlayer().getInventory().consume(cost);
        getPlayer().getInventory().release(amount);
        
        // The instant path adds the ingredient at once instead of queuing it with addCraft.
        getPlayer().getInventory().addIngredient(type.getItemId(), slotId);
        getPlayer().getAchievements().track(AchievementType.HERO_ADVISOR, 5, 1, 0, casualties.size());

        App.getGameProvider().getAchievements().unlockAchievements();
        getPlayer().getQuests().advance(QuestCategory.CRAFT, type.getItemId(), slotId);
        // The server reply goes to the shared CraftCallback as an EquipmentInstance.
        App.getServerApi().sendRequest(
                "craft/instant", type.getId(), slotId, ModelHelper.toIdArray(casualties),
                amount, EquipmentInstance.class, callback);
        App.getEvents().dispatch(GameEvent.CraftUpdated);

        if(casualties != null && casualties.size() > 0) {
            ReportKey key = ReportKey.SUPERVISORS;
            key.setLabel(ReportKey.productionKey(5, casualties));
            key.appendSnapshot(getPlayer());
            Services.messageSink.send(key);
        }
    }

    /**
     * Throws when no craft is active. Does nothing when the remaining time is 0 or less. Otherwise
     * it charges the cash price for the whole remaining time.
     */
    public void shortenCraft() {
        if(!getPlayer().getInventory().getCraft().isActive())
            throw ErrorCode.INGREDIENT_CRAFTING_NOT_ON_PROGRESS.toException();

        int seconds = getPlayer().getInventory().getCraft().getRemainingTime();
        if(seconds > 0) {
            int cashCost = ResourceBundle.getTimePrice(seconds);
            getPlayer().getInventory().spendCash(cashCost);
            App.getServerApi().sendRequest("Craft/shorten", seconds);
            getPlayer().getInventory().release(cashCost);
            // The full remaining time is removed, so the craft ends up with none left.
            getPlayer().getInventory().getCraft().reduceTime(seconds);
        }
    }

    /**
     * A craft can be cancelled only while it is active and not yet finished.
     */
    public void cancelCraft() {
        if(!getPlayer().getInventory().getCraft().isActive() ||
                getPlayer().getInventory().getCraft().isFinished())
            throw ErrorCode.INGREDIENT_CRAFTING_NOT_ON_PROGRESS.toException();

        getPlayer().getInventory().getCraft().cancel();

        App.getServerApi().sendRequest("craft/cancel");
        App.getEvents().dispatch(GameEvent.CraftUpdated);
    }

    /**
     * No local guard here. The request is sent before the local craft is marked finished.
     */
    public void finishCraft() {
        App.getServerApi().sendRequest("craft/finish");
        getPlayer().getInventory().getCraft().finish();

        App.getEvents().dispatch(GameEvent.CraftUpdated);
    }
}
