/*
 * Declares an empty package-private class with no members.
 */
package com.belrivio.badger.reinforce;

class ReinforceMessageViewAccess {
}
