/*
 * Forwards ranking queries to the server API and passes the typed RankedEntry[] result straight to
 * the caller's callback; it keeps no ranking state of its own.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.ranking.RankedEntry;
import com.belrivio.badger.common.model.ranking.RankingType;

public class RankingController {
  private com.belrivio.badger.actions.GameContext controller;

  RankingController(com.belrivio.badger.actions.GameContext controller) {
    this.controller = controller;
  }

  /**
   * Empty; the controller has nothing to set up.
   */
  void initialize() {}

  public void getSummary(Callback<RankedEntry[]> callback) {
    GameContext.getServerApi().call("ranking/getSummary", RankedEntry[].class, callback);
  }

  public void getTopPlaces(RankingType type, Callback<RankedEntry[]> callback) {
    // The ranking type is sent as its boxed integer index rather than as the enum itself.
    GameContext.getServerApi().callWithArg("ranking/getTopPlaces", Integer.valueOf(type.getIndex()), RankedEntry[].class, callback);
  }
}
