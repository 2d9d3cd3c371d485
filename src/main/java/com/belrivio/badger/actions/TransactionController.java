/*
 * Runs in-app purchases and monthly subscription cash. purchaseProduct clears any leftover tracked
 * purchase, validates the product and asks the server to prepare; PurchasePrepareCallback then
 * records the purchase and starts the platform store flow. purchaseWithReceipt wraps the store
 * details in a ReceiptVerifier, whose receipt is checked by the server and applied by
 * ReceiptVerifiedCallback. Cancelling clears the recorded purchase locally and on the server.
 * acquireDailyCash grants subscription cash locally after its checks pass.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.PlayerStatusData;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.hero.BonusType;
import com.belrivio.badger.common.model.hero.Hero;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.Services;

public class TransactionController {
  com.belrivio.badger.actions.GameContext controller;

  final PlayerState getModel() {
    return this.controller.getPlayer();
  }

  TransactionController(com.belrivio.badger.actions.GameContext controller) {
    this.controller = controller;
  }

  public void getProduct(int productId, Callback<Hero> callback) {
    GameContext.getServerApi().getValidProduct(productId, callback);
  }

  public void getProducts(Callback<Hero[]> callback) {
    GameContext.getServerApi().fetchProducts(callback);
  }

  public void purchaseProduct(Hero product) {
    final int transactionId = getModel().nextClientObjectId();
    // A nonzero refreshTracked result means a purchase is still recorded. If the platform session
    // is mid-purchase this throws; otherwise the stale record is cleared and cancelled on the
    // server.
    if (getModel().getAcquisitions().refreshTracked() != 0) {
      if (Services.session.isPurchasing()) {
        throw ErrorCode.TRANSACTION_ALREADY_PURCHASING.toException();
      }

      getModel().getAcquisitions().clearPurchasing();
      GameContext.getServerApi().call("transaction/cancel", null, null);
    }

    // Hero checks run after the leftover transaction is cleared, so even a rejected product
    // cancels it.
    if (product == null) {
      throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
    }
    if (!product.isActiveAt(getModel().getCount())) {
      throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
    }
    if (!product.isAvailableFor(getModel())) {
      throw ErrorCode.TRANSACTION_BUY_LIMIT.toException();
    }
    // Monthly products are refused while a subscription is active at the current count.
    if (product.getBonusType() == BonusType.MONTHLY) {
      if (getModel().getAcquisitions().getSubscription().isActiveAt(getModel().getCount())) {
        throw ErrorCode.TRANSACTION_ALREADY_SUBSCRIBED.toException();
      }
    }

    // The server gets the transaction id and the hero id. The model marks the purchase only in
    // PurchasePrepareCallback, after this call succeeds.
    GameContext.getServerApi().callWithTwoArgs("transaction/prepare", transactionId, product.getHeroId(), Void.class, new PurchasePrepareCallback(this, transactionId, product));
  }

  public void purchaseWithReceipt(StoreType request, String txId, String package_, String productId, String price, String currencyCode) {
    // Delegates with a null done callback.
    purchaseWithReceipt(request, txId, package_, productId, price, currencyCode, null);
  }

  public void purchaseWithReceipt(StoreType request, String txId, String packageName, String productId, String price, String currencyCode, Callback<PlayerStatusData> done) {
    // The ReceiptVerifier's accept method sends the receipt to the server once the platform
    // supplies it.
    Services.platform.verifyReceipt(new ReceiptVerifier(this, request, packageName, productId, price, currencyCode, done, txId));
  }

  public void cancelPurchase() {
    cancelPendingTransaction(null);
  }

  public void cancelPendingTransaction(Callback<Void> done) {
    // The local clear, the server cancel and the CurrencyCanceled event all happen without waiting
    // for done.
    getModel().getAcquisitions().clearPurchasing();
    GameContext.getServerApi().call("transaction/cancel", Void.class, done);
    GameContext.getEventDispatcher().dispatch(GameEvent.CurrencyCanceled);
  }

  public void acquireDailyCash(Hero product) {
    // The checks run in order: no active subscription, then already acquired at this count, then a
    // missing or non-MONTHLY product.
    if (!getModel().getAcquisitions().getSubscription().isActiveAt(getModel().getCount())) {
      throw ErrorCode.TRANSACTION_NOT_SUBSCRIBED.toException();
    }

    if (!getModel().getAcquisitions().getSubscription().isAcquirableAt(getModel().getCount())) {
      throw ErrorCode.TRANSACTION_ALREADY_ACQUIRED_DAILY_BONUS.toException();
    }

    if (product == null || product.getBonusType() != BonusType.MONTHLY) {
      throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
    }

    // mark as done and give cash
    getModel().getAcquisitions().getSubscription().acquire(getModel().getCount());
    // The product's group id is the cash amount added, and false is passed where the purchase
    // paths pass true.
    getModel().getInventory().addCash(product.getGroupId(), false);

    // Sent with no callback after the local model already holds the cash.
    GameContext.getServerApi().call("transaction/acquireDailyCash", null, null);
    GameContext.getEventDispatcher().dispatch(GameEvent.CashChanged);
  }

  public void getPromotionalProducts(Callback<Hero[]> callback) {
    GameContext.getServerApi().call("transaction/getPromotionalProducts", Hero[].class, callback);
  }
}
