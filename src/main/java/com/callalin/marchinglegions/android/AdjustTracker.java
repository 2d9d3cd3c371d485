package com.callalin.marchinglegions.android;

import com.adjust.sdk.Adjust;
import com.belrivio.badger.bridge.AdjustEvent;
import com.belrivio.badger.bridge.AnalyticsTracker;

/**
 * Sends funnel events and revenue to Adjust.
 */
public class AdjustTracker implements AnalyticsTracker {
    /** Event token that revenue is reported under. */
    static final String REVENUE_TOKEN = "revenue";

    @Override
    public void trackEvent(AdjustEvent adjustEvent) {
        // getToken throws for events that have no Adjust token.
        Adjust.trackEvent(new com.adjust.sdk.AdjustEvent(adjustEvent.getToken()));
    }

    @Override
    public void trackValue(double value, String currency) {
        com.adjust.sdk.AdjustEvent event = new com.adjust.sdk.AdjustEvent(REVENUE_TOKEN);
        event.setRevenue(value, currency);
        Adjust.trackEvent(event);
    }
}
