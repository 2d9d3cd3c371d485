/*
 * Holds a store product id and its purchase token as public fields.
 */
package com.belrivio.badger.common.model.t;

import com.belrivio.badger.common.model.RawDataStructure;

public class PurchaseInfo implements RawDataStructure {
  public String productId;
  public String purchaseToken;
}
