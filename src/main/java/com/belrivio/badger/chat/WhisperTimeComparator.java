/*
 * Sorts whisper partner ids by the send time of their last message in the adapter's whispers map.
 */
package com.belrivio.badger.chat;

import com.belrivio.badger.common.model.chat.ChatMessage;

import java.util.Comparator;

class WhisperTimeComparator implements Comparator {
	final WhisperListAdapter list;
	final WhisperChatView owner;

	WhisperTimeComparator(final WhisperListAdapter list, WhisperChatView owner) {
		this.list = list;
		this.owner = owner;
	}

	public int compare(Object key1, Object key2) { return compareByTime((Integer) key1, (Integer) key2); }

	// Orders partners by the time of their last message, newest first.
	public int compareByTime(Integer partner1, Integer partner2) {
		// Swapping the lookups reverses the subtraction: partner1 at 200 and partner2 at 100 give
		// 100 - 200 = -100, so partner1 sorts first.
		ChatMessage m1 = list.whispers.get(partner2);
		ChatMessage m2 = list.whispers.get(partner1);
		return m1.sentTime - m2.sentTime;
	}
}
