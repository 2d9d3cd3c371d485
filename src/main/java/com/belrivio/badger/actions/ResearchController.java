package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.AcademyBuilding;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.ModelHelper;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.time.GameClock;

import java.util.ArrayList;

public class ResearchController {
  private com.belrivio.badger.actions.GameContext controller;

  ResearchController(com.belrivio.badger.actions.GameContext controller) {
    this.controller = controller;
  }

  private PlayerState getModel() {
    return this.controller.getPlayer();
  }

  /**
   * The cost is planned first, missing items are bought, and then the recipe and speedupItem cash
   * are charged before the study begins. heroes is read unconditionally for the achievement, so it
   * must not be null.
   */
  public void startResearch(AcademyBuilding building, ArrayList<Hero> heroes, int speedupItem) {
    // Plan research and deduct resources from inventory
    final ResourceBundle cost = getModel().getResearch().getStudy().startResearch(building, heroes, false, speedupItem);
    ModelHelper.buyMissingItems(getModel(), cost);
    getModel().getInventory().addRecipe(cost);
    // speedupItem is passed to spendCash as the amount and is later sent unchanged to the server.
    getModel().getInventory().spendCash(speedupItem, true);
    getModel().getResearch().getStudy().beginResearch(building, cost, heroes);

    // Achievement modifier - Hero Advisor
    getModel().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 4, 1, 0, heroes.size());

    // Snapshot timers
    getModel().setTime(GameClock.now());
    // The server receives the building id, the hero id array and speedupItem. No result callback
    // is passed, so the local changes above are not rolled back from here.
    GameContext.getServerApi().sendArgs("study/start", building.getId(), ModelHelper.toIdArray(heroes), speedupItem);

    // UI update
    GameContext.getEventDispatcher().dispatch(GameEvent.StudyUpdated);

    // Analytics
    // - Supervisor Quality
    if (heroes != null && heroes.size() > 0) {
      // ReportKey.SUPERVISORS is a shared constant whose label and snapshot are replaced on every
      // send.
      final ReportKey qualityReport = ReportKey.SUPERVISORS;
      // 2 is the production kind passed for research; TrainController passes 3 for the same
      // report.
      qualityReport.setLabel(ReportKey.productionKey(2, heroes));
      qualityReport.appendSnapshot(getModel());
      Services.messageSink.sendReportKey(qualityReport);
    }
  }

  /**
   * Same planning and charging as startResearch, but with the instant flag. The research is
   * completed immediately instead of a timer being started.
   */
  public boolean startInstantResearch(AcademyBuilding building, ArrayList<Hero> heroes, int speedupItem) {
    // Plan research and deduct resources from inventory
    final ResourceBundle cost = getModel().getResearch().getStudy().startResearch(building, heroes, true, speedupItem);
    ModelHelper.buyMissingItems(getModel(), cost);
    getModel().getInventory().addRecipe(cost);
    getModel().getInventory().spendCash(speedupItem, true);
    // Because research completes here, ResearchChanged is dispatched below rather than
    // StudyUpdated.
    getModel().getResearch().completeResearch(building);

    // Achievement modifier - Hero Advisor
    getModel().getAchievements().applySingleSoft(AchievementType.HERO_ADVISOR, 4, 1, 0, heroes.size());

    // Snapshot timers
    getModel().setTime(GameClock.now());
    GameContext.getServerApi().sendArgs("study/instant", building.getId(), ModelHelper.toIdArray(heroes), speedupItem);

    // UI update
    GameContext.getEventDispatcher().dispatch(GameEvent.ResearchChanged);

    // Analytics
    // - Research Productivity
    final ReportKey researchReport = ReportKey.BUILDING_RESEARCHES;
    researchReport.setLabel(ReportKey.buildingKey(false, building.getId()));
    // The payload is the raw building id, while finishResearch sends the building looked up by
    // that id.
    researchReport.appendPayload(String.valueOf(building.getId()));
    Services.messageSink.sendReportKey(researchReport);

    // - Supervisor Quality
    if (heroes != null && heroes.size() > 0) {
      final ReportKey qualityReport = ReportKey.SUPERVISORS;
      qualityReport.setLabel(ReportKey.productionKey(2, heroes));
      qualityReport.appendSnapshot(getModel());
      Services.messageSink.sendReportKey(qualityReport);
    }

    // Returns whatever checkLevelUp reports for the model after the research was applied.
    return this.controller.checkLevelUp(getModel());
  }

  /*
   * Shorten remaining time
   */
  public void shortenResearch() {
    // Shortening needs a study in progress; otherwise it throws before any cash is touched.
    if (!getModel().getResearch().getStudy().isInProgress()) {
      throw ErrorCode.RESEARCH_NOT_ON_PROGRESS.toException();
    }

    final int time = getModel().getResearch().getStudy().getRemainingTime();
    // The whole remaining time is bought at once; with zero or less remaining, nothing is charged,
    // sent or dispatched.
    if (time > 0) {
      // Remove cash from inventory first
      final int cash = ResourceBundle.getTimePrice(time);
      // Called before spendCash, so any shortage check happens before cash is removed.
      getModel().getInventory().requireCash(cash);
      getModel().getInventory().spendCash(cash, true);

      getModel().getResearch().getStudy().reduceTime(time);
      // The same time value is applied locally and sent to the server.
      GameContext.getServerApi().sendArgs("study/shorten", time);
      GameContext.getEventDispatcher().dispatch(GameEvent.StudyUpdated);
    }
  }

  /*
   * Cancel in-progress research
   */
  public void cancelResearch() {
    // Only a running, unfinished study can be cancelled; a finished one throws the same error and
    // must be collected instead.
    if (!getModel().getResearch().getStudy().isInProgress() || getModel().getResearch().getStudy().isFinished()) {
      throw ErrorCode.RESEARCH_NOT_ON_PROGRESS.toException();
    }

    // reset research
    getModel().getResearch().getStudy().cancel();

    // server sync
    GameContext.getServerApi().call("study/cancel", null, null);

    // client sync
    GameContext.getEventDispatcher().dispatch(GameEvent.StudyUpdated);
  }

  /*
   * Collect research
   */
  public boolean finishResearch() {
    // Read before complete(), so the analytics below use the id of the study being collected.
    final int buildingId = getModel().getResearch().getStudy().getResearchId();

    // Collect research results
    getModel().getResearch().getStudy().complete();
    GameContext.getServerApi().call("study/finish", null, null);

    GameContext.getEventDispatcher().dispatch(GameEvent.ResearchChanged);

    // Analytics
    final ReportKey researchReport = ReportKey.BUILDING_RESEARCHES;
    researchReport.setLabel(ReportKey.buildingKey(false, buildingId));
    // AcademyBuilding.getById resolves the id, and String.valueOf turns the result into the
    // payload text.
    researchReport.appendPayload(String.valueOf(AcademyBuilding.getById(buildingId)));
    Services.messageSink.sendReportKey(researchReport);

    return this.controller.checkLevelUp(getModel());
  }
}
