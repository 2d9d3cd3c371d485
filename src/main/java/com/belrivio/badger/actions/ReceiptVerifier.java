/*
 * Bridges the platform's receipt lookup to server verification. It holds the store type, the
 * strings and the callback captured at construction. When the platform delivers the receipt string
 * through accept, it sends them all to transaction/verify. ReceiptVerifiedCallback then applies
 * the result using owner and transactionId.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.PlayerStatusData;
import com.belrivio.badger.common.model.t.StoreType;

class ReceiptVerifier implements com.belrivio.badger.common.model.Callback<String> {
  final TransactionController owner;
  final StoreType purchaseRequest;
  final String packageName;
  final String productSku;
  final String orderNumber;
  final String platform;
  final Callback callback;
  /**
   * The platform transaction id that ReceiptVerifiedCallback passes to finishPurchase.
   */
  final String transactionId;

  ReceiptVerifier(TransactionController owner, StoreType purchaseRequest, String packageName, String productSku, String orderNumber, String platform, Callback callback, String transactionId) {
    this.owner = owner;
    this.purchaseRequest = purchaseRequest;
    this.packageName = packageName;
    this.productSku = productSku;
    this.orderNumber = orderNumber;
    this.platform = platform;
    this.callback = callback;
    this.transactionId = transactionId;
  }

  @Override
  public void accept(final String receipt) {
    // The store type goes out as its boxed integer index, followed by the four captured strings
    // and then the receipt as the sixth argument.
    GameContext.getServerApi().callWithSixArgs("transaction/verify", Integer.valueOf(purchaseRequest.getIndex()), packageName, productSku, orderNumber, platform, receipt, PlayerStatusData.class, new ReceiptVerifiedCallback(this, callback));
  }
}
