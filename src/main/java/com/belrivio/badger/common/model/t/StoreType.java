/*
 * Lists store kinds; getIndex gives the declaration position, so INVALID is 0.
 */
package com.belrivio.badger.common.model.t;

public enum StoreType {
  INVALID, 
  DEVELOPMENT,
  GOOGLE_PLAY,
  APP_STORE;
  
  public int getIndex() {
    return ordinal();
  }
}
