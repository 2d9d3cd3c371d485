package com.belrivio.badger.bridge;

import com.belrivio.badger.screen.stack.BadgerStage;

/**
 * Tracking sink: the user's id, level and cohort variables, and alerts, stages, events and report keys.
 */
public interface MessageSink {
	void setUserId(String id);

	void sendAlert(AlertType type);

	void sendStage(BadgerStage stage);

	void sendApiEvent(AdjustEvent event);

	void setUserLevel(int level);

	void setCohortVariable(int index, String value);

	void sendReportKey(ReportKey key);
}
