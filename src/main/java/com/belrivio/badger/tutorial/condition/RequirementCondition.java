/*
 * Answers whether one tutorial requirement, picked by its flag, is met. It reads either saved
 * preferences or live player, city and army state. Flags with no case in the switch are never
 * satisfied.
 */
package com.belrivio.badger.tutorial.condition;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.tutorial.TutorialFlag;
import com.belrivio.badger.tutorial.TutorialStage;

public class RequirementCondition implements Condition {

  private TutorialFlag kind;
  private TutorialStage stage;

  /**
   * This constructor leaves stage null, so it suits every kind except LOAD.
   */
  public RequirementCondition(TutorialFlag kind) {
    this.kind = kind;
  }

  /**
   * LOAD reads stage.ordinal(), so a LOAD condition needs this constructor.
   */
  public RequirementCondition(TutorialFlag kind, TutorialStage stage) {
    this.kind = kind;
    this.stage = stage;
  }

  @Override public boolean isSatisfied() {
    boolean value = false;

    switch (kind) {
      case SKIP_FTE:
        value = GameContext.getPreferences().getGamePrefs().isAcceptFte();
        break;

      case FREE_CONSTRUCT:
      case ITEM_USE_CONSTRUCT:
        value = GameContext.getSession().getPlayer().getCity().getConstruction().isComplete();
        break;

      case SHORTEN_TRAIN:
        value = GameContext.getSession().getPlayer().getArmy().getTrainingQueue().isFinished();
        break;

      case LOAD:
        // Example: a saved step of 4 against a stage of ordinal 3 passes, but against a stage of
        // ordinal 5 it fails.
        if (GameContext.getPreferences().getContextPrefs().loadTutorialSaveStep() >= stage.ordinal()) {
          value = true;
        } else {
          value = false;
        }
        break;
    }
    return value;
  }
}
