/*
 * Checks in order that a player state exists, that the offer exists, and that the player's grace
 * state reports the offer as available, throwing the matching ErrorCode exception on the first
 * failure and returning normally otherwise.
 */
package com.belrivio.badger.common.model.grace;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.player.PlayerState;

public class GraceValidator {
  public static void validatePurchase(PlayerState state, GraceOffer offer) {
    if(state == null) {
      throw ErrorCode.CITY_GENERAL.toException();
    }
    if(offer == null) {
      throw ErrorCode.GRACE_NOT_FOUND.toException();
    }
    if(!state.getGrace().isAvailable(offer)) {
      throw ErrorCode.GRACE_PURCHASE_NOT_AVAILABLE.toException();
    }
  }
}
