/*
 * Orders chat messages by ascending sentTime for HistoryLoader, casting both raw arguments to
 * ChatMessage. Example: 100 versus 250 gives -150, so 100 sorts first.
 */
package com.belrivio.badger.chat2;

import com.belrivio.badger.common.model.chat.ChatMessage;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
	final HistoryLoader historyLoader;
	
	MessageTimeComparator(HistoryLoader historyLoader) { this.historyLoader = historyLoader; }

	@Override
	public int compare(Object o1, Object o2) {
		return compareTime((ChatMessage) o1, (ChatMessage) o2);
	}

	public int compareTime(ChatMessage s1, ChatMessage s2) {
		return s1.sentTime - s2.sentTime;
	}
}
