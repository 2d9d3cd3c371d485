/*
 * Sends game analytics events, the user id and level to the Tapjoy SDK, and shows placement
 * content on demand. sendAlert requests a placement keyed by the alert type; this class receives
 * its events, shows content once ready and turns purchase requests into a product lookup that
 * opens a popup on the stage recorded by sendStage.
 */
package com.callalin.marchinglegions.android;

import android.content.Context;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.AlertType;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.bridge.MessageSink;
import com.belrivio.badger.bridge.ReportKey;
import com.belrivio.badger.screen.stack.BadgerStage;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

public class TapjoyTracker implements MessageSink, TJPlacementListener {

    private Context context;
    /**
     * Stage from sendStage; package-visible for PurchaseCallback, and purchase requests are
     * ignored until it is set.
     */
    BadgerStage listener;

    public TapjoyTracker(Context context) {
        this.context = context;
    }

    @Override
    public void sendStage(BadgerStage stage) {
        this.listener = stage;
    }

    @Override
    public void sendReportKey(ReportKey reportKey) {
        // Event category "SL", the key's name, the player's current level as text, and the label
        // concatenated with the payload; needs a session with a loaded player.
        Tapjoy.trackEvent("SL", reportKey.getName(), String.valueOf(GameContext.getSession().getPlayer().getGame().getLevel()), reportKey.getLabel() + reportKey.getPayload());
    }

    @Override
    public void sendApiEvent(AdjustEvent analyticsEvent) {
        Tapjoy.trackEvent(analyticsEvent.getLabel());
    }

    @Override
    public void setUserId(String text) {
        Tapjoy.setUserID(text);
    }

    @Override
    public void setUserLevel(int sh) {
        Tapjoy.setUserLevel(sh);
    }

    @Override
    public void setCohortVariable(int i, String code) {
        Tapjoy.setUserCohortVariable(i, code);
    }

    @Override
    public void sendAlert(AlertType alertType) {
        TJPlacement placement = new TJPlacement(context, alertType.getKey(), this);
        // A new placement for each alert; the request is asynchronous and its outcome arrives
        // through the listener methods below.
        placement.requestContent();
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {

    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {

    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        tjPlacement.showContent();
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {

    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {

    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
        if(listener != null) {
            // s must hold a decimal product id; Integer.valueOf throws NumberFormatException for
            // any other text.
            GameContext.getSession().getTransactions().getProduct(Integer.valueOf(s), new PurchaseCallback(this));
        }
    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

    }
}
