package com.belrivio.badger.bridge;

/**
 * Reports whether a provider is enabled and its string identifier.
 */
public interface StatusProvider {
	boolean isEnabled();

	String getIdentifier();
}
