/*
 * Drives the player's defense manufacture queue: starting a run, instant production, paying to
 * shorten, cancelling and finishing. Each operation first changes the local queue and inventory,
 * then sends the matching manufacture request to the server, and most also dispatch
 * ManufactureUpdated. Starting a run and instant production also advance MANUFACTURE quests and
 * hero achievements. When heroes are assigned, they also send a supervisors report.
 */
package com.belrivio.badger.actions;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.ManufactureProgress;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.event.GameEvent;

import java.util.ArrayList;

public class ManufactureController {
    private com.belrivio.badger.actions.GameContext game;

    ManufactureController(com.belrivio.badger.actions.GameContext game) {
        this.game = game;
    }

    private PlayerState getPlayer() {
        return game.getPlayer();
    }

    public void startManufacture(Trap troop, int position, ArrayList<Hero> cards, int count) {
        // With instant set to false, startTrap returns the resource bundle for this run. Missing
        // items are bought, the bundle is passed to addRecipe, and then count is spent as cash.
        final ResourceBundle bundle = getPlayer().getDefense().getManufactureQueue().startTrap(troop, position, cards, false, count);


        ModelHelper.buyMissingItems(getPlayer(), bundle);
        getPlayer().getInventory().addRecipe(bundle);
        getPlayer().getInventory().spendCash(count, true);

        final int id = troop.getId();
        // The queue entry is created only after the costs above are taken.
        getPlayer().getDefense().getManufactureQueue().startManufacture(troop, position, bundle, cards);
        // position is passed as the amount for MANUFACTURE quests.
        getPlayer().getQuests().advanceQuestsByAmount(QuestCategory.MANUFACTURE, troop.getTargetType().getTypeIndex(), position);
        getPlayer().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 3, 1, 0, cards.size());
        Gdx.graphics.requestRendering();

        // Hero cards go to the server as an id array built by toIdArray.
        GameContext.getServerApi().sendArgs("manufacture/start", id, position, ModelHelper.toIdArray(cards), count);
        GameContext.getEventDispatcher().dispatch(GameEvent.ManufactureUpdated, id);

        // The report is sent only when heroes are assigned; the SUPERVISORS key is labelled from
        // the hero list and given a player snapshot first.
        if (cards != null && cards.size() > 0) {
            ReportKey report = ReportKey.SUPERVISORS;
            report.setLabel(ReportKey.productionKey(4, cards));
            report.appendSnapshot(getPlayer());
            Services.messageSink.sendReportKey(report);
        }


    }

    public void instantManufacture(Trap troop, int position, ArrayList<Hero> cards, int count) {
        // Follows the same cost path as startManufacture but with instant set to true; no queue
        // entry is made, and the trap count is set directly instead.
        final ResourceBundle bundle = getPlayer().getDefense().getManufactureQueue().startTrap(troop, position, cards, true, count);
        ModelHelper.buyMissingItems(getPlayer(), bundle);
        getPlayer().getInventory().addRecipe(bundle);
        getPlayer().getInventory().spendCash(count, true);

        final int id = troop.getId();
        getPlayer().getDefense().setTrapCount(troop.getTargetType(), position);
        getPlayer().getQuests().advanceQuestsByAmount(QuestCategory.MANUFACTURE, troop.getTargetType().getTypeIndex(), position);


        // Instant runs also count toward the total and single-run manufacture achievements.
        getPlayer().getAchievements().applySoftDefault(AchievementType.MANUFACTURE_TOTAL, troop.getTargetType().getTypeIndex(), position);
        getPlayer().getAchievements().applySingleSoft(AchievementType.MANUFACTURE_ONCE, troop.getTargetType().getTypeIndex(), 1, troop.getTargetType().getTypeIndex(), position);
        getPlayer().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 3, 1, 0, cards.size());
        Gdx.graphics.requestRendering();

        GameContext.getServerApi().sendArgs("manufacture/instant", id, position, ModelHelper.toIdArray(cards), count);
        GameContext.getEventDispatcher().dispatch(GameEvent.ManufactureUpdated, id);

        if (cards != null && cards.size() > 0) {
            ReportKey report = ReportKey.SUPERVISORS;
            report.setLabel(ReportKey.productionKey(4, cards));
            report.appendSnapshot(getPlayer());
            Services.messageSink.sendReportKey(report);
        }

    }

    public void shortenManufacture() {
        final ManufactureProgress progress = getPlayer().getDefense().getManufactureQueue();
        // Throws unless a queue exists and has not finished.
        if (progress == null || progress.isFinished()) {
            throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
        }
        final int time = progress.getRemainingTime();
        // Nothing is charged or sent when no time remains. Otherwise getTimePrice sets the price,
        // requireCash checks it before spendCash, and the whole remaining time is removed.
        if (time > 0) {
            int count = ResourceBundle.getTimePrice(time);
            getPlayer().getInventory().requireCash(count);
            getPlayer().getInventory().spendCash(count, true);
            getPlayer().getDefense().getManufactureQueue().reduceTime(time);

            GameContext.getServerApi().sendArgs("manufacture/shorten", time);

        }
    }


    public void cancelManufacture() {
        // Requires a run that is in progress and not finished.
        if (!getPlayer().getDefense().getManufactureQueue().isInProgress() || getPlayer().getDefense().getManufactureQueue().isFinished()) {
            throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
        }
        // The trap id is read before cancel() and is carried by the event.
        final int id = getPlayer().getDefense().getManufactureQueue().getTrapId();
        getPlayer().getDefense().getManufactureQueue().cancel();
        GameContext.getServerApi().call("manufacture/cancel", null, null);
        GameContext.getEventDispatcher().dispatch(GameEvent.ManufactureUpdated, id);
    }

    public void finishManufacture() {
        // Completes the queue locally before telling the server; this event carries no trap id.
        getPlayer().getDefense().getManufactureQueue().complete();
        Gdx.graphics.requestRendering();
        GameContext.getServerApi().call("manufacture/finish", null, null);
        GameContext.getEventDispatcher().dispatch(GameEvent.ManufactureUpdated);
    }


}
