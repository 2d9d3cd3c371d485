/*
 * Runs the player's crafting actions against the local crafting job and inventory, and mirrors
 * each action to the server. Start, instant and cancel change local state before the request is
 * sent. Finish sends first and collects afterwards. Shorten sends between its cash check and the
 * charge. Start, instant, cancel and finish then fire CraftUpdated. The player is read from the
 * shared GameContext on every call, so a player must be set before any method runs.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.equipment.Ingredient;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;

import java.util.ArrayList;

public class CraftController { private GameContext context;

    /**
     * Shared reply handler passed to the server call in instantCraft; one instance is built per
     * controller.
     */
    public Callback<EquipmentInstance> callback = new CraftCallback(this);

    /**
     * Package-private, so only code in this package, such as GameContext, creates the controller.
     */
    CraftController(GameContext context) { this.context = context; }

    private PlayerState getPlayer() { return context.getPlayer(); }

    /**
     * validateAndStart with false returns the cost bundle for a timed craft. Missing items are
     * bought, the bundle is recorded and cash is spent before the job is started with that same
     * bundle.
     */
    public void startCraft(Ingredient type, int slotId, ArrayList<Hero> casualties, int amount) {
        ResourceBundle cost = getPlayer().getInventory().getCraftingJob().validateAndStart(type, slotId, casualties, false, amount);
        ModelHelper.buyMissingItems(getPlayer(), cost);
        getPlayer().getInventory().addRecipe(cost);
        getPlayer().getInventory().spendPaidCash(amount);
        
        getPlayer().getInventory().getCraftingJob().start(type, slotId, cost, casualties);
        // Adds the casualty count as HERO_ADVISOR progress; the session-level unlock check right
        // after must follow it to see the new progress.
        getPlayer().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 5, 1, 0, casualties.size());

        // com.belrivio.badger.GameContext is a different class from this package's GameContext; it
        // supplies the session, server API and event dispatcher statically.
        com.belrivio.badger.GameContext.getSession().getAchievements().unlockAchievements();
        getPlayer().getQuests().advanceQuestsByAmount(QuestCategory.CRAFT, type.getItemId(), slotId);
        // Sent without a reply handler; the heroes travel as an id array built from the casualty
        // list.
        com.belrivio.badger.GameContext.getServerApi().sendArgs("craft/start", type.getId(), slotId, ModelHelper.toIdArray(casualties), amount);
        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.CraftUpdated);

        // Only crafts that used heroes produce a report; the shared SUPERVISORS key is relabelled
        // and given a player snapshot before it is sent.
        if(casualties != null && casualties.size() > 0) {
            ReportKey key = ReportKey.SUPERVISORS;
            key.setLabel(ReportKey.productionKey(5, casualties));
            key.appendSnapshot(getPlayer());
            Services.messageSink.sendReportKey(key);
        }
    }

    /**
     * Same charge sequence as startCraft, but validateAndStart runs with true and the item is
     * added to the inventory at once instead of starting a job. The server's reply goes to the
     * shared callback.
     */
    public void instantCraft(Ingredient type, int slotId, ArrayList<Hero> casualties, int amount) {
        ResourceBundle cost = getPlayer().getInventory().getCraftingJob().validateAndStart(type, slotId, casualties, true, amount);
        ModelHelper.buyMissingItems(getPlayer(), cost);
        getPlayer().getInventory().addRecipe(cost);
        getPlayer().getInventory().spendPaidCash(amount);
        
        getPlayer().getInventory().addItem(type.getItemId(), slotId);
        getPlayer().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 5, 1, 0, casualties.size());

        com.belrivio.badger.GameContext.getSession().getAchievements().unlockAchievements();
        getPlayer().getQuests().advanceQuestsByAmount(QuestCategory.CRAFT, type.getItemId(), slotId);
        com.belrivio.badger.GameContext.getServerApi().callWithFourArgs("craft/instant", type.getId(), slotId, ModelHelper.toIdArray(casualties), amount, EquipmentInstance.class, callback);
        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.CraftUpdated);

        if(casualties != null && casualties.size() > 0) {
            ReportKey key = ReportKey.SUPERVISORS;
            key.setLabel(ReportKey.productionKey(5, casualties));
            key.appendSnapshot(getPlayer());
            Services.messageSink.sendReportKey(key);
        }
    }

    /**
     * Pays cash to remove all remaining time from the running job. getTimePrice turns the
     * remaining seconds into a cash price. requireCash checks that price before the request is
     * sent, and the charge and time reduction follow. With no time left, nothing is charged or
     * sent.
     */
    public void shortenCraft() {
        if(!getPlayer().getInventory().getCraftingJob().isInProgress())
            throw ErrorCode.INGREDIENT_CRAFTING_NOT_ON_PROGRESS.toException();

        int seconds = getPlayer().getInventory().getCraftingJob().getRemainingTime();
        if(seconds > 0) {
            int cashCost = ResourceBundle.getTimePrice(seconds);
            getPlayer().getInventory().requireCash(cashCost);
            com.belrivio.badger.GameContext.getServerApi().sendArgs("Craft/shorten", seconds);
            getPlayer().getInventory().spendPaidCash(cashCost);
            getPlayer().getInventory().getCraftingJob().addReduction(seconds);
        }
    }

    /**
     * Throws unless a job is running and not yet complete, so a completed job cannot be cancelled
     * here.
     */
    public void cancelCraft() {
        if(!getPlayer().getInventory().getCraftingJob().isInProgress() ||
                getPlayer().getInventory().getCraftingJob().isComplete())
            throw ErrorCode.INGREDIENT_CRAFTING_NOT_ON_PROGRESS.toException();

        getPlayer().getInventory().getCraftingJob().cancel();

        // No body or reply handler is passed; the local cancel has already happened, so the view
        // update below does not wait for the server.
        com.belrivio.badger.GameContext.getServerApi().call("craft/cancel", null, null);
        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.CraftUpdated);
    }

    /**
     * No local guard here. The request is sent before the local craft is collected (its
     * ingredients to the inventory).
     */
    public void finishCraft() {
        com.belrivio.badger.GameContext.getServerApi().call("craft/finish", null, null);
        getPlayer().getInventory().getCraftingJob().complete();

        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.CraftUpdated);
    }
}
