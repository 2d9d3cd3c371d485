/*
 * Private channel listener whose callbacks do nothing; PrivateChatListener extends it for onEvent,
 * and subscribePrivate receives a bare instance.
 */
package com.belrivio.badger.chat2;

import com.pusher.client.channel.PrivateChannelEventListener;

public class EmptyPrivateChannelListener implements PrivateChannelEventListener {

	@Override
	public void onAuthenticationFailure(String message, Exception e) { }

	@Override
	public void onSubscriptionSucceeded(String channelName) { }
	
	@Override
	public void onEvent(String channelName, String eventName, String data) { }
}
