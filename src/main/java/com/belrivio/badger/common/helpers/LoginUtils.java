/*
 * Parsing helpers for login data: beforeSemicolon keeps the text before the first ';' ("a;b;c"
 * gives "a"), and platformFromId maps four fixed ids to platforms and every other id to OTHER.
 */
package com.belrivio.badger.common.helpers;

import com.belrivio.badger.common.model.player.LoginPlatform;

public class LoginUtils {

	public static String beforeSemicolon(String msg) {
		int ix = msg.indexOf(';');
		if (ix == -1) {
			throw new IllegalArgumentException();
		}

		return msg.substring(0, ix);
	}

	public static LoginPlatform platformFromId(int pid) {
		switch (pid) {
		case 9999:
			return LoginPlatform.NONE;
		case 101:
			return LoginPlatform.FACEBOOK;
		case 102:
			return LoginPlatform.TWITTER;
		case 103:
			return LoginPlatform.GOOGLE;
		default:
			return LoginPlatform.OTHER;
		}
	}
}
