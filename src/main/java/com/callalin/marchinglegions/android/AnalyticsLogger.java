/*
 * Forwards game analytics to the account singleton: named events go to its event logger, and value
 * reports go to its purchase logger.
 */
package com.callalin.marchinglegions.android;

import kr.co.callalin.npaccount.NPAccount;

import com.belrivio.badger.bridge.ValueReporter;

public class AnalyticsLogger implements ValueReporter {

    @Override
    public void logEvent(String name) {
        NPAccount.getInstance().fbLogEvent(name);
    }

    @Override
    public void reportValue(double value, String name) {
        NPAccount.getInstance().fbLogPurchase(value, name, null);
    }
}
