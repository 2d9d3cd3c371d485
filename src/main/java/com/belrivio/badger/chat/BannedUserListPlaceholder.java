/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.belrivio.badger.chat;

class BannedUserListPlaceholder {
}
