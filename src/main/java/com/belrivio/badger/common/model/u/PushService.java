/*
 * Lists push services; count gives the number of constants, getIndex the position.
 */
package com.belrivio.badger.common.model.u;

public enum PushService {
  INVALID, 
  GOOGLE_CLOUD_MESSAGE,
  APPLE_PUSH_NOTIFICATION_SERVICE;
  
  public static int count() {
    return values().length;
  }
  
  public int getIndex() {
    return ordinal();
  }
}
