package com.belrivio.badger.bridge;

import com.belrivio.badger.screen.stack.BadgerStage;

/**
 * One sink for several message kinds: text, alerts, stages, events, codes and report keys.
 */
public interface MessageSink {
	void sendText(String text);

	void sendAlert(AlertType type);

	void sendStage(BadgerStage stage);

	void sendApiEvent(AdjustEvent event);

	void sendCode(int code);

	void sendCodeMessage(int code, String part);

	void sendReportKey(ReportKey key);
}
