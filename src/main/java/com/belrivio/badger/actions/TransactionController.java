package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.PlayerStatusData;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.hero.BonusType;
import com.belrivio.badger.common.model.shop.Product;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.core.event.GameEvent;
import com.belrivio.badger.bridge.Services;

/**
 * Shop, purchase and subscription actions. Purchases are prepared on the server, and a receipt
 * from the platform is then verified.
 */
public class TransactionController {
  GameController controller;

  final PlayerState getModel() {
    return this.controller.getModel();
  }

  TransactionController(GameController controller) {
    this.controller = controller;
  }

  public void getProduct(int productId, Callback<Product> callback) {
    GameContext.api().getProduct(productId, callback);
  }

  public void getProducts(Callback<Product[]> callback) {
    GameContext.api().getProducts(callback);
  }

  public void purchaseProduct(Product product) {
    final int transactionId = Services.session.current().nextTransactionId();
    // A leftover pending transaction is cancelled first. If a purchase is still running, the new
    // purchase is refused instead.
    if (getModel().getAcquisitions().getPendingTransactionId() != 0) {
      if (Services.session.isPurchasing()) {
        throw ErrorCode.TRANSACTION_ALREADY_PURCHASING.toException();
      }

      getModel().getAcquisitions().clearPendingTransaction();
      GameContext.api().call("transaction/cancel");
    }

    // Product checks run after the leftover transaction is cleared, so even a rejected product
    // cancels it.
    if (product == null) {
      throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
    }
    if (!product.isActiveAt(getModel().getCurrentDay())) {
      throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
    }
    if (!product.isAvailableFor(getModel())) {
      throw ErrorCode.TRANSACTION_BUY_LIMIT.toException();
    }
    // A monthly product cannot be bought while a subscription covers the current day.
    if (product.getBonusType() == BonusType.MONTHLY) {
      if (getModel().getAcquisitions().getSubscription().isSubscribedOn(getModel().getCurrentDay())) {
        throw ErrorCode.TRANSACTION_ALREADY_SUBSCRIBED.toException();
      }
    }

    // The transaction is recorded as pending only in PurchasePrepareCallback, after the server
    // accepts the prepare.
    GameContext.api().post("transaction/prepare", transactionId, product.getId(), Void.class, new PurchasePrepareCallback(this, transactionId, product));
  }

  public void purchaseWithReceipt(StoreType request, String txId, String package_, String productId, String price, String currencyCode) {
    // Overload with no completion callback; null is passed on.
    purchaseWithReceipt(request, txId, package_, productId, price, currencyCode, null);
  }

  public void purchaseWithReceipt(StoreType request, String txId, String packageName, String productId, String price, String currencyCode, Callback<PlayerStatusData> done) {
    // Verification starts when the platform hands the receipt to ReceiptVerifier.
    Services.platform.verifyReceipt(new ReceiptVerifier(this, request, packageName, productId, price, currencyCode, done, txId));
  }

  public void cancelPurchase() {
    cancelPendingTransaction(null);
  }

  /**
   * Clears the pending transaction locally and posts CurrencyCanceled without waiting for the
   * server. done may be null.
   */
  public void cancelPendingTransaction(Callback<Void> done) {
    getModel().getAcquisitions().clearPendingTransaction();
    GameContext.api().call("transaction/cancel", Void.class, done);
    GameContext.events().post(GameEvent.CurrencyCanceled);
  }

  public void acquireDailyCash(Product product) {
    // Requires a subscription active today, an unclaimed daily bonus, and a monthly product,
    // checked in that order.
    if (!getModel().getAcquisitions().getSubscription().isSubscribedOn(getModel().getCurrentDay())) {
      throw ErrorCode.TRANSACTION_NOT_SUBSCRIBED.toException();
    }

    if (!getModel().getAcquisitions().getSubscription().canClaimDailyBonus(getModel().getCurrentDay())) {
      throw ErrorCode.TRANSACTION_ALREADY_ACQUIRED_DAILY_BONUS.toException();
    }

    if (product == null || product.getBonusType() != BonusType.MONTHLY) {
      throw ErrorCode.TRANSACTION_INVALID_PRODUCT.toException();
    }

    // mark as done and give cash
    getModel().getAcquisitions().getSubscription().claimDailyBonus(getModel().getCurrentDay());
    // The bonus is marked claimed and the cash credited locally before the server call.
    getModel().getInventory().addCash(product.getCashAmount());

    GameContext.api().call("transaction/acquireDailyCash");
    GameContext.events().post(GameEvent.CashChanged);
  }

  public void getPromotionalProducts(Callback<Product[]> callback) {
    GameContext.api().call("transaction/getPromotionalProducts", Product[].class, callback);
  }
}
