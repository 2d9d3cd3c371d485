/*
 * Applies the outcome of a server receipt verification. The status is first forwarded to the
 * wrapped callback and the platform session is told the purchase finished, whatever the outcome.
 * The model is changed only when the server reports success and a player model exists. It then
 * credits cash plus either a subscription or items, adds VIP points, clears the recorded purchase,
 * fires cash and purchase events, reports the purchase route and checks for a VIP level-up.
 * Carnival progress uses victoryPoints / 100 with integer division, so 250 points count as 2.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.PlayerStatusData;
import com.belrivio.badger.common.model.carnival.CarnivalCategory;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.ui.widgets.ToastPopup;

class ReceiptVerifiedCallback extends ResultCallback<PlayerStatusData> {
  final ReceiptVerifier owner;

  ReceiptVerifiedCallback(ReceiptVerifier owner, Callback callback) {
    super(callback);
    this.owner = owner;
  }

  @Override
  public void onResult(final PlayerStatusData status) {
    super.onResult(status);
    Services.session.finishPurchase(owner.transactionId, status);

    // A failed verification or a missing model leaves the model untouched, although finishPurchase
    // has already run above.
    if (status.success && owner.owner.getModel() != null) {
      // A positive status selects the subscription branch and is passed to subscribe; zero or a
      // negative value takes the one-shot cash branch.
      if (status.status > 0) {
        // VIP subscription product
        owner.owner.getModel().getAcquisitions().getSubscription().subscribe(status.playerId, status.status);
        owner.owner.getModel().getInventory().addCash(status.cash, true);

        // VIP product has instant delivered cash
        ToastPopup.show(Localizer.translate("ui", "transaction.success.monthly.product"));
      } else {
        // One-shot purchase of cash
        owner.owner.getModel().getInventory().addCash(status.cash, true);
        // Only the one-shot branch delivers status.items; the subscription branch adds cash alone.
        owner.owner.getModel().getInventory().addItems(status.items, 1);
        ToastPopup.show(Localizer.translate("ui", "transaction.success", status.cash));
      }

      // Add bonus victory points
      owner.owner.getModel().getGame().addVipPoint(status.victoryPoints);

      // Save purchase details
      owner.owner.getModel().getAcquisitions().clearPurchasing();
      // Clearing the recorded purchase before the events fire means listeners no longer see a
      // purchase in flight.
      owner.owner.getModel().getAcquisitions().addPurchasedCurrency(status.playerId);
      GameContext.getEventDispatcher().dispatch(GameEvent.CashChanged);
      // CashChanged is sent before CurrencyPurchased, and both go out after the model is fully
      // updated.
      GameContext.getEventDispatcher().dispatch(GameEvent.CurrencyPurchased);

      // Analytics - Purchase Routes
      final ReportKey purchaseReport = ReportKey.PURCHASE;
      // ReportKey.PURCHASE is a shared constant, so its label is overwritten on each purchase
      // before it is sent.
      purchaseReport.setLabel(ReportKey.popupKey(status.playerId, ReportKey.purchaseRoute));
      purchaseReport.appendSnapshot(owner.owner.getModel());
      Services.messageSink.sendReportKey(purchaseReport);

      // Purchase completed
      owner.owner.controller.checkVipLevelUp(owner.owner.getModel());

      // Carnival Vip Point
      GameContext.getSession().getCarnival().addProgress(CarnivalCategory.GET_VIP_POINT, 0, status.victoryPoints / 100, owner.owner.getModel().getCount());
    }
  }
}
