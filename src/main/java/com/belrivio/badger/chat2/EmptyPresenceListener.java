/*
 * Pusher presence channel listener whose callbacks do nothing. subscribePresence receives a bare
 * instance, and the alliance listeners extend it to override only onEvent, so authentication
 * failures and membership changes are dropped.
 */
package com.belrivio.badger.chat2;

import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.User;

import java.util.Set;

public class EmptyPresenceListener implements PresenceChannelEventListener {
	@Override public void onUsersInformationReceived(String channel, Set<User> users) { }
	@Override public void userSubscribed(String channel, User user) { }
	@Override public void userUnsubscribed(String channel, User user) { }

	@Override
	public void onAuthenticationFailure(String message, Exception e) { }

	@Override
	public void onSubscriptionSucceeded(String channel) { }

	@Override
	public void onEvent(String channelName, String event, String data) {
	}
}
