package com.belrivio.badger.chat2;

/**
 * Holds the result of the authorization request while the requesting thread waits on the lock.
 */
class ResultHolder {
	/**
	 * Written by the callback and read only after wait returns.
	 */
	public String value;
}
