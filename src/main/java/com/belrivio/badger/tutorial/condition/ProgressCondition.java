/*
 * Gates on saved progress. It is satisfied unless level equals the target mission's ordinal, and
 * in that case only once the stored recommend id reaches that level.
 */
package com.belrivio.badger.tutorial.condition;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.MissionType;

public class ProgressCondition implements Condition {
  private int level;
  private MissionType target;

  public ProgressCondition(MissionType target, int level) {
    this.target = target;
    this.level = level;
  }

  @Override
  public boolean isSatisfied() {
    boolean satisfied = false;
    // Only the level matching the target mission is gated by the player's progress
    if ( level != target.ordinal() ){
      satisfied = true;
    } else {
      // Example: with target ordinal 3 and level 3, it passes once loadRecId() returns 3 or more;
      // with level 2 and the same target, it passes at once.
      int playerTutorial = GameContext.getPreferences().getGamePrefs().loadRecId();
      if (playerTutorial >= level) {
        satisfied = true;
      }
    }
    return satisfied;
  }
}
