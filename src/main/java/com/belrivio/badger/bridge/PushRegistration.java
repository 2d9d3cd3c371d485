package com.belrivio.badger.bridge;

/**
 * obtainRegistrationId gets a GCM registration id; sendRegistrationId sends it to the game server.
 */
public interface PushRegistration {
	void obtainRegistrationId();

	void sendRegistrationId();
}
