/*
 * Selects which stream a chat room view opens on.
 */
package com.belrivio.badger.chat;

public enum ChatChannel {
	PUBLIC, ALLIANCE, WHISPER
}
