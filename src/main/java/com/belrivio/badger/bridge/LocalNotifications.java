package com.belrivio.badger.bridge;

/**
 * Local notifications, scheduled and cancelled by id; clearNotifications removes those shown.
 */
public interface LocalNotifications {
	void cancelNotification(int id);

	void clearNotifications();

	void scheduleNotification(int id, String title, String text, long time);
}
