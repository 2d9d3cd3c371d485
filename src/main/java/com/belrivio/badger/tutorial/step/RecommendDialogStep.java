/*
 * Shows a dialog that offers a recommended mission and waits for either button. The dialog's
 * confirm action disables recommendations. The dismiss action saves the mission and ends the
 * tutorial. Both set confirmed, which update polls to finish the step. The player, mission and
 * confirmed fields are package-visible so the two listener classes can use them.
 */
package com.belrivio.badger.tutorial.step;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.MissionType;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.dialog.Dialog;
import com.belrivio.badger.dialog.DialogBuilder;
import com.belrivio.badger.tutorial.TutorialManager;

public class RecommendDialogStep extends Step {
  PlayerState player;
  boolean confirmed;
  private Dialog dialog;
  MissionType mission;

  public RecommendDialogStep(MissionType mission) {
    this.mission = mission;
  }

  @Override
  public void start() {
    // The player is stored before the dialog is shown, because the decline listener reads it.
    player = GameContext.getSession().getPlayer();

    TutorialManager.startRecommend(mission);
    dialog = new DialogBuilder()
            .setView(Dialog.DISMISS_VIEW)
            .setTitle(Localizer.translate("ui", "recommend.name"))
            .setMessage(Localizer.translate("enum", "RecommendMissionType." + mission.name() + ".start"))
            .setConfirmText(Localizer.translate("ui", "teleport.yes"))
            .setDismissText(Localizer.translate("ui", "teleport.no"))
            .setConfirmAction(new RecommendDeclineListener(this))
            .setDismissAction(new RecommendAcceptListener(this), true)
            .build();
    TutorialManager.getState().getStage().show(dialog);

    TutorialManager.getState().setActive(true);
  }

  @Override
  public void update() {
    if (confirmed) {
      finish();
    }
  }

  @Override
  public void stop() {
    TutorialManager.getState().restoreTarget();
  }
}
