/*
 * Runs once the server accepts a purchase preparation: it records the transaction id and the
 * product's hero id as the current purchase in the model, then hands the product to the platform
 * session to start the store flow.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.bridge.Services;

class PurchasePrepareCallback extends Callback<Void> {
  final TransactionController owner;
  final int transactionId;
  final Hero product;

  PurchasePrepareCallback(TransactionController owner, int transactionId, Hero product) {
    super();
    this.owner = owner;
    this.transactionId = transactionId;
    this.product = product;
  }

  @Override
  public void onResult(Void result) {
    super.onResult(result);

    // RPC result
    owner.getModel().getAcquisitions().setPurchasing(transactionId, product.getHeroId());
    Services.session.startPurchase(product);
  }
}
