package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.TroopTraining;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;

public class TrainController {
  private com.belrivio.badger.actions.GameContext controller;

  TrainController(com.belrivio.badger.actions.GameContext controller) {
    this.controller = controller;
  }

  private PlayerState getModel() {
    return this.controller.getPlayer();
  }

  /*
   * Start training and deduct resources from inventory
   */
  public void startTraining(Troop troop, int count, ArrayList<Hero> heroes, int speedupItem) {
    // Plan training and deduct resources from inventory
    final ResourceBundle cost = getModel().getArmy().getTrainingQueue().startTraining(troop, count, heroes, false, speedupItem);
    // buyMissingItems runs before addRecipe, so what the cost lacks is bought before the recipe is
    // charged.
    ModelHelper.buyMissingItems(getModel(), cost);
    getModel().getInventory().addRecipe(cost);
    getModel().getInventory().spendCash(speedupItem, true);
    // Starts the timed entry with the planned cost. TRAIN_TOTAL and TRAIN_ONCE are not applied on
    // this path.
    getModel().getArmy().getTrainingQueue().begin(troop, count, cost, heroes);

    // Quest
    getModel().getQuests().advanceQuestsByAmount(QuestCategory.TRAIN, troop.getType().getTypeIndex(), count);

    // Achievement modifier - Hero Advisor
    getModel().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 2, 1, 0, heroes.size());

    // Snapshot timers
    getModel().setTime(GameClock.now());
    // The arguments are sent in the order troop id, count, hero id array and speedupItem, matching
    // train/instant.
    GameContext.getServerApi().sendArgs("train/start", troop.getId(), count, ModelHelper.toIdArray(heroes), speedupItem);

    // UI update
    GameContext.getEventDispatcher().dispatch(GameEvent.TrainUpdated, troop.getId());

    // Analytics
    // - Supervisor Quality
    if (heroes != null && heroes.size() > 0) {
      final ReportKey qualityReport = ReportKey.SUPERVISORS;
      // 3 is the production kind passed for training; ResearchController passes 2.
      qualityReport.setLabel(ReportKey.productionKey(3, heroes));
      qualityReport.appendSnapshot(getModel());
      Services.messageSink.sendReportKey(qualityReport);
    }
  }

  /*
   * Instant troop recruitment
   */
  public void startInstantTraining(Troop troop, int count, ArrayList<Hero> heroes, int speedupItem) {
    // Plan training and deduct resources from inventory
    final ResourceBundle cost = getModel().getArmy().getTrainingQueue().startTraining(troop, count, heroes, true, speedupItem);
    // The instant flag was passed to startTraining above, so the cost here covers finishing at
    // once.
    ModelHelper.buyMissingItems(getModel(), cost);
    getModel().getInventory().addRecipe(cost);
    getModel().getInventory().spendCash(speedupItem, true);
    // The instant path adds the troops directly instead of starting a timer, so TRAIN_TOTAL and
    // TRAIN_ONCE are recorded right here.
    getModel().getArmy().addTroops(troop.getType(), count);

    // Quest
    getModel().getQuests().advanceQuestsByAmount(QuestCategory.TRAIN, troop.getType().getTypeIndex(), count);

    // Achievement modifier - Train Total & train once
    getModel().getAchievements().applySoftDefault(AchievementType.TRAIN_TOTAL, troop.getType().getTypeIndex(), count);
    // The type index is passed both as the second and the fourth argument. With 10 troops of a
    // type at index 1, TRAIN_TOTAL receives (1, 10) and TRAIN_ONCE receives (1, 1, 1, 10).
    getModel().getAchievements().applySingleSoft(AchievementType.TRAIN_ONCE, troop.getType().getTypeIndex(), 1, troop.getType().getTypeIndex(), count);
    // heroes is read unconditionally here, so a null list throws before the server is told; the
    // null check further down only guards analytics.
    getModel().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 2, 1, 0, heroes.size());

    // Snapshot timers
    getModel().setTime(GameClock.now());
    // The server gets the same arguments as train/start; only the endpoint differs.
    GameContext.getServerApi().sendArgs("train/instant", troop.getId(), count, ModelHelper.toIdArray(heroes), speedupItem);

    // UI update
    GameContext.getEventDispatcher().dispatch(GameEvent.TroopChanged, troop.getId());

    // Analytics
    // - Recruitment Productivity
    final ReportKey recruitmentReport = ReportKey.TROOPS;
    // trainKey is called with true on both this path and finishTraining, so both report under the
    // same label form.
    recruitmentReport.setLabel(ReportKey.trainKey(true, troop.getId()));
    // The payload is the troop count as text; for example, 10 troops give "10".
    recruitmentReport.appendPayload(String.valueOf(count));
    Services.messageSink.sendReportKey(recruitmentReport);

    // - Supervisor Quality
    if (heroes != null && heroes.size() > 0) {
      final ReportKey qualityReport = ReportKey.SUPERVISORS;
      qualityReport.setLabel(ReportKey.productionKey(3, heroes));
      qualityReport.appendSnapshot(getModel());
      Services.messageSink.sendReportKey(qualityReport);
    }
  }

  /*
   * Shorten remaining training time
   */
  public void shortenTraining() {
    final TroopTraining training = getModel().getArmy().getTrainingQueue();
    // Unlike cancelTraining, this tests for a null queue and a finished entry, not isInProgress.
    if (training == null || training.isFinished()) {
      throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
    }

    int time = training.getRemainingTime();
    // The full remaining time is bought; with zero or less, nothing is charged, sent or
    // dispatched.
    if (time > 0) {
      // Remove cash from inventory first
      final int cash = ResourceBundle.getTimePrice(time);
      // The check runs before the deduction, so any shortage is caught before cash is removed.
      getModel().getInventory().requireCash(cash);
      getModel().getInventory().spendCash(cash, true);

      // Shorten
      getModel().getArmy().getTrainingQueue().addReduction(time);
      // The same time value is reduced locally and sent to the server.
      GameContext.getServerApi().sendArgs("train/shorten", time);

      // The event is keyed by the troop id read from the queue.
      GameContext.getEventDispatcher().dispatch(GameEvent.TrainUpdated, training.getTroopId());
    }
  }

  /*
   * Cancel in-progress training
   */
  public void cancelTraining() {
    // Only a running, unfinished entry can be cancelled.
    if (!getModel().getArmy().getTrainingQueue().isInProgress() || getModel().getArmy().getTrainingQueue().isFinished()) {
      throw ErrorCode.TROOP_NOT_ON_PROGRESS.toException();
    }

    // Read before cancel(), so the event names the troop whose training stopped.
    final int troopId = getModel().getArmy().getTrainingQueue().getTroopId();
    getModel().getArmy().getTrainingQueue().cancel();
    GameContext.getServerApi().call("train/cancel", null, null);
    GameContext.getEventDispatcher().dispatch(GameEvent.TrainUpdated, troopId);
  }

  public void finishTraining() {
    // The id and count are read before complete(), so the analytics report the troop and amount
    // just collected.
    final int troopId = getModel().getArmy().getTrainingQueue().getTroopId();
    final int count = getModel().getArmy().getTrainingQueue().getTrainingCount();

    // Collect trained troop
    getModel().getArmy().getTrainingQueue().complete();

    // Snapshot timers
    getModel().setTime(GameClock.now());

    // update troop quantities on the server
    GameContext.getServerApi().call("train/finish", null, null);
    // Here TroopChanged carries no troop id, unlike the instant path.
    GameContext.getEventDispatcher().dispatch(GameEvent.TroopChanged);
    GameContext.getEventDispatcher().dispatch(GameEvent.TroopCollected);

    // Analytics - Recruitment Productivity
    final ReportKey recruitmentReport = ReportKey.TROOPS;
    // Reuses the shared ReportKey.TROOPS constant, whose label and payload are overwritten on each
    // send.
    recruitmentReport.setLabel(ReportKey.trainKey(true, troopId));
    recruitmentReport.appendPayload(String.valueOf(count));
    Services.messageSink.sendReportKey(recruitmentReport);
  }
}
